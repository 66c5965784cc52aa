package com.norreza.employer.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import apiserver.ApiServer;
import apiserver.StartArea;

import com.norreza.epwk_lib.cache.SplashManager;
import com.norreza.epwk_lib.util.YSPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start path: privacy dialog, guide, home; a later launch; declining the privacy rules. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static Intent launcher() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private static WebView ruleView() {
        for (View window : AppFlow.windows()) {
            WebView found = find(window);
            if (found != null && shadowOf(found).getLastLoadDataWithBaseURL() != null) {
                return found;
            }
        }
        return null;
    }

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void rulesAcceptedAtAnEarlierLaunch() {
        SplashManager splash = SplashManager.getInstance(RuntimeEnvironment.getApplication());
        splash.saveIsShowRule(false);
        splash.saveIsFistLoading(false);
        splash.saveVersionNum(String.valueOf(BuildConfig.VERSION_CODE));
    }

    private static void assertNext(Class<? extends Activity> type) {
        Intent[] next = new Intent[1];
        AppFlow.runUntil(() -> (next[0] = AppFlow.nextStarted()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void firstLaunchShowsStoredRulesThenGuideThenHome() {
        ApiServer server = AppFlow.server();
        String rule = server.area(StartArea.class).rule("yinsixieyi");
        SplashActivity splash = AppFlow.open(SplashActivity.class, launcher());
        AppFlow.runUntil(() -> ruleView() != null);
        assertTrue(shadowOf(ruleView()).getLastLoadDataWithBaseURL().data.contains(rule));
        AppFlow.tap("同意");
        assertNext(GuideActivity.class);
        assertTrue(splash.isFinishing());

        GuideActivity guide = AppFlow.open(GuideActivity.class, new Intent(splash, GuideActivity.class));
        AppFlow.tap("立即体验");
        assertNext(HomeActivity.class);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void draggingOnTheLastGuidePageOpensHome() {
        AppFlow.server();
        GuideActivity guide = AppFlow.open(GuideActivity.class, new Intent());
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        AppFlow.run(100);
        assertNull(AppFlow.nextStarted());
        pager.beginFakeDrag();
        pager.endFakeDrag();
        assertNext(HomeActivity.class);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void laterLaunchGoesStraightHome() {
        AppFlow.server();
        rulesAcceptedAtAnEarlierLaunch();
        AppFlow.open(SplashActivity.class, launcher());
        assertFalse(AppFlow.texts().contains("同意"));
        assertNext(HomeActivity.class);
    }

    @Test
    public void decliningTwiceEndsTheApp() {
        AppFlow.server();
        SplashActivity splash = AppFlow.open(SplashActivity.class, launcher());
        AppFlow.runUntil(() -> ruleView() != null);
        AppFlow.tap("不同意");
        AppFlow.runUntil(() -> AppFlow.texts().contains("退出应用"));
        assertEquals(0, AppFlow.exitStatus(() -> AppFlow.tap("退出应用")));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aPolicyLinkInTheConsentTextDoesNotAccept() {
        AppFlow.server();
        rulesAcceptedAtAnEarlierLaunch();
        YSPUtils.putBoolean("isShowWXTS", true);
        AppFlow.open(SplashActivity.class, launcher());
        TextView content = (TextView) AppFlow.find(AppFlow.windows(), "《隐私政策》《隐私政策》");
        // the link's own span, as a screen reader's link action reaches it
        for (ClickableSpan link : ((Spanned) content.getText()).getSpans(0, 1, ClickableSpan.class)) {
            if (!(link instanceof URLSpan)) {
                link.onClick(content);
            }
        }
        AppFlow.run(1500);
        assertTrue(YSPUtils.getBoolean("isShowWXTS", false));
        for (Intent next; (next = AppFlow.nextStarted()) != null; ) {
            assertFalse(next.getComponent().getClassName().equals(HomeActivity.class.getName()));
        }
        AppFlow.tap("同意");
        AppFlow.started(HomeActivity.class);
    }
}
