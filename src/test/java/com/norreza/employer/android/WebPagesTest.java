package com.norreza.employer.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import apiserver.Accounts;
import apiserver.ApiServer;
import apiserver.StartArea;
import apiserver.WebArea;

import cn.sharesdk.sina.weibo.SinaWeibo;

import com.norreza.epwk_lib.WebActivity;
import com.norreza.epwk_lib.cache.OtherManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The web pages: the rules page, the ad and activity page (RestrictionActivity) with its scratch card, and WebActivity. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private ActivityController<HomeActivity> home;

    @After
    public void closeHome() {
        if (home != null) {
            home.pause().stop().destroy();
            home = null;
        }
    }

    @Test
    public void publishRuleLinkShowsTheServersRuleText() {
        ApiServer server = AppFlow.server();
        AppFlow.open(QuickReleaseTaskActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuickReleaseTaskActivity.class));
        AppFlow.tap("《发布规则》");
        RuleActivity rule = AppFlow.open(RuleActivity.class, AppFlow.started(RuleActivity.class));
        WebView page = rule.findViewById(R.id.article_webview);
        String text = server.area(StartArea.class).rule("release");
        AppFlow.runUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains(text));
        assertTrue(AppFlow.texts().contains("任务发布协议"));
        assertFalse(AppFlow.texts().contains(rule.getString(R.string.wk_state_loading)));
    }

    @Test
    public void unknownRuleTypeShowsTheNetworkErrorState() {
        AppFlow.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RuleActivity.class);
        intent.putExtra("title", "规则");
        intent.putExtra("type", "no_such_rule");
        RuleActivity rule = AppFlow.open(RuleActivity.class, intent);
        AppFlow.runUntil(() -> AppFlow.texts().contains(rule.getString(R.string.wk_state_net_error)));
        assertNull(shadowOf((WebView) rule.findViewById(R.id.article_webview)).getLastLoadDataWithBaseURL());
    }

    @Test
    public void adPageLoadsItsLinkAndASharedScratchCardEarnsAChance() {
        ApiServer server = AppFlow.server();
        Accounts.User user = AppFlow.signIn(server, "13800000002", "lisi");
        OtherManager ads = OtherManager.getInstance(RuntimeEnvironment.getApplication());
        ads.setAdLink("https://m.example.com/scratch");
        ads.setAdName("刮刮卡活动");
        Intent fromSplash = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        fromSplash.putExtra("show_ad", 1);
        home = Robolectric.buildActivity(HomeActivity.class, fromSplash).setup();

        RestrictionActivity adPage = AppFlow.open(RestrictionActivity.class, AppFlow.started(RestrictionActivity.class));
        WebView page = adPage.findViewById(R.id.my_web);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://m.example.com/scratch?source=android,") && url.endsWith("&access_token=" + user.token));
        assertTrue(AppFlow.texts().contains("刮刮卡活动"));
        AppFlow.runUntil(() -> server.served.contains("legacy:public_ajax?view=scratch_share"));
        AppFlow.settle(300);

        // The page asks for the share panel; Weibo needs no client check, and the ShareSDK stand-in reports that
        // its client is missing: the share failed and earns nothing.
        ((RestrictionActivity.js) shadowOf(page).getJavascriptInterface("android")).showShareViewThreeJs();
        AppFlow.run(100);
        AppFlow.tap("新浪微博");
        AppFlow.runUntil(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.area(WebArea.class).of(user.id).isEmpty());

        // A share the panel reports done (as the SDK does when a client is there) earns a scratch.
        adPage.shareSuccess(SinaWeibo.NAME);
        AppFlow.runUntil(() -> "分享成功，获得1次刮奖机会，共1次".equals(ShadowToast.getTextOfLatestToast()));
        WebArea.Share share = server.area(WebArea.class).of(user.id).get(0);
        assertEquals(SinaWeibo.NAME, share.platform);
        assertEquals(1, shadowOf(page).getReloadInvocations());
    }

    @Test
    public void pageThatFailsToLoadOffersAReload() {
        AppFlow.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RestrictionActivity.class);
        intent.putExtra("url", "https://m.example.com/banner");
        intent.putExtra("title", "活动");
        intent.putExtra("isHtml", "333");
        RestrictionActivity adPage = AppFlow.open(RestrictionActivity.class, intent);
        WebView page = adPage.findViewById(R.id.my_web);
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "net::ERR_NAME_NOT_RESOLVED", "https://m.example.com/banner");
        assertTrue(AppFlow.texts().contains("加载失败"));
        assertFalse(page.isShown());

        AppFlow.tap("重新加载");
        shadowOf(page).getWebViewClient().onPageStarted(page, "https://m.example.com/banner", null);
        assertTrue(page.isShown());
        assertFalse(AppFlow.texts().contains("加载失败"));
        assertEquals("https://m.example.com/banner", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void webActivityLoadsItsUrlUnderItsTitle() {
        AppFlow.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra("title", "隐私政策");
        intent.putExtra("web_url", "https://m.example.com/privacy.html");
        WebActivity web = AppFlow.open(WebActivity.class, intent);
        assertEquals("https://m.example.com/privacy.html",
                shadowOf((WebView) web.findViewById(com.norreza.epwk_lib.R.id.webview)).getLastLoadedUrl());
        assertTrue(AppFlow.texts().contains("隐私政策"));
    }
}
