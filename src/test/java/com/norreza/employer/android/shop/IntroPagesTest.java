package com.norreza.employer.android.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import apiserver.ApiServer;
import apiserver.ShopArea;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.EpMallActivity;
import com.norreza.employer.android.HomeActivity;
import com.norreza.employer.android.IntegrityIntroduceActivity;
import com.norreza.employer.android.R;
import com.norreza.employer.android.ShopHomepageActivity;
import com.norreza.employer.android.WitkeyActivity;
import com.norreza.employer.android.WitkeyDetailActivity;
import com.norreza.epwk_lib.cache.SplashManager;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The integrity introduction, the witkey pages and the mall intro. */
@RunWith(RobolectricTestRunner.class)
public class IntroPagesTest {

    /** Opens home and declines its prompts. */
    private static void openHome() {
        AppFlow.open(HomeActivity.class, new Intent());
        AppFlow.runUntil(() -> AppFlow.texts().contains("应用需要开启悬浮窗权限"));
        AppFlow.tap("取消");
        AppFlow.tap("取消");
        AppFlow.run(300);
    }

    private static String shown(android.app.Activity screen) {
        return String.join("\n", AppFlow.texts(screen.getWindow().getDecorView()));
    }

    @Test
    public void integrityIntroductionFromAShopShowsOneTabAtATime() {
        AppFlow.server();
        SplashManager.getInstance(RuntimeEnvironment.getApplication()).saveGuidShop(2);
        AppFlow.open(ShopHomepageActivity.class, new Intent().putExtra("shop_id", "3001"));
        AppFlow.runUntil(() -> AppFlow.texts().contains("412次"));
        AppFlow.tap("诚信保障");
        IntegrityIntroduceActivity page = AppFlow.open(IntegrityIntroduceActivity.class,
                AppFlow.started(IntegrityIntroduceActivity.class));
        assertTrue(shown(page), shown(page).contains("诚信卫士：") && !shown(page).contains("首席设计师："));
        AppFlow.tap("首席设计师");
        assertTrue(shown(page), shown(page).contains("首席设计师：") && !shown(page).contains("诚信卫士："));
        AppFlow.tap("实佳商家");
        assertTrue(shown(page), shown(page).contains("实佳商家：") && !shown(page).contains("首席设计师："));
    }

    @Test
    public void witkeyPagesFromHomeOpenTheirUrlsWithTheStoredCategories() throws Exception {
        AppFlow.server();
        Context app = RuntimeEnvironment.getApplication();
        // The list page's address, as SplashActivity saves it on every start.
        String list = app.getString(com.norreza.epwk_lib.R.string.witkey_list_url, "com");
        SplashManager.getInstance(app).saveWitkeyListUrl(list);
        openHome();
        AppFlow.tap("找威客");
        WitkeyActivity page = AppFlow.open(WitkeyActivity.class, AppFlow.started(WitkeyActivity.class));
        BridgeWebView web = page.findViewById(R.id.webview);
        AppFlow.runUntil(() -> (list + "art_type=1").equals(shadowOf(web).getLastLoadedUrl()));

        AppFlow.tap("全部");
        AppFlow.run(300);
        AppFlow.tap("接单技巧");
        assertEquals(list + "art_type=2", shadowOf(web).getLastLoadedUrl());

        // The page asks for an article: its bridge call opens the detail screen with the article's address.
        String article = "https://m.taskhub-com.example/witkey/detail?id=7";
        Object bridge = shadowOf(web).getJavascriptInterface("AndroidBridgeNative");
        java.lang.reflect.Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
        postMessage.setAccessible(true);
        postMessage.invoke(bridge,
                ApiServer.json("handlerName", "getUrl", "data", ApiServer.json("art_url", article).toString()).toString());
        Intent detail = AppFlow.started(WitkeyDetailActivity.class);
        assertEquals(article, detail.getStringExtra("detail_url"));
        WitkeyDetailActivity detailPage = AppFlow.open(WitkeyDetailActivity.class, detail);
        assertEquals(article, shadowOf((BridgeWebView) detailPage.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void mallIntroKeepsTheVoteAndTheFeedback() {
        ApiServer server = AppFlow.server();
        AppFlow.signIn(server.accounts.seed);
        openHome();
        AppFlow.tap("商城");
        Intent intent = AppFlow.started(EpMallActivity.class);
        EpMallActivity page = AppFlow.open(EpMallActivity.class, intent);
        TextView good = page.findViewById(R.id.ep_mall_good_count);
        AppFlow.runUntil(() -> "0".equals(good.getText().toString()));

        AppFlow.tap("喜欢");
        AppFlow.runUntil(() -> "1".equals(good.getText().toString()));
        assertFalse(page.findViewById(R.id.ep_mall_bad).isEnabled());
        // Another visit shows the stored vote, and no second one.
        EpMallActivity again = AppFlow.open(EpMallActivity.class, intent);
        View like = again.findViewById(R.id.ep_mall_be_good);
        AppFlow.runUntil(() -> !like.isEnabled());
        assertEquals("1", ((TextView) again.findViewById(R.id.ep_mall_good_count)).getText().toString());

        AppFlow.tap("提交");
        assertEquals("请输入您的意见", String.valueOf(ShadowToast.getTextOfLatestToast()));
        AppFlow.type(AppFlow.field(AppFlow.windows(), "请输入您的意见"), "希望多些设计类服务");
        AppFlow.tap("提交");
        AppFlow.runUntil(() -> server.area(ShopArea.class).mallFeedback.equals(Collections.singletonList("希望多些设计类服务")));
    }
}
