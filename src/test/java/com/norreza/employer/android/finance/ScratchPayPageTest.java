package com.norreza.employer.android.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import apiserver.Accounts;
import apiserver.ApiServer;
import apiserver.WebArea;

import cn.sharesdk.sina.weibo.SinaWeibo;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.PayLoadDataOrUrlActivity;
import com.norreza.employer.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The activity pay page loads the scratch card's share, and its bridge opens the share panel. */
@RunWith(RobolectricTestRunner.class)
public class ScratchPayPageTest {
    @Test
    public void scratchPageSharesThroughItsBridgeAndAShareEarnsAScratch() {
        ApiServer server = AppFlow.server();
        Accounts.User seed = AppFlow.signIn(server.accounts.seed);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayLoadDataOrUrlActivity.class)
                .putExtra("htmlUrl", server.root() + "/scratch/index.html").putExtra("title", "刮刮卡");
        PayLoadDataOrUrlActivity screen = AppFlow.open(PayLoadDataOrUrlActivity.class, intent);
        WebView page = screen.findViewById(R.id.webView);
        assertEquals(server.root() + "/scratch/index.html", shadowOf(page).getLastLoadedUrl());
        AppFlow.runUntil(() -> server.served.contains("legacy:public_ajax?view=scratch_share"));
        AppFlow.settle(300);

        // The ShareSDK stand-in reports Weibo's client missing: the share failed and earns nothing.
        ((PayLoadDataOrUrlActivity.JsInterface) shadowOf(page).getJavascriptInterface("android")).showShareViewThreeJs();
        AppFlow.run(100);
        AppFlow.tap("新浪微博");
        AppFlow.runUntil(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.area(WebArea.class).of(seed.id).isEmpty());

        screen.shareSuccess(SinaWeibo.NAME);
        AppFlow.runUntil(() -> "分享成功，获得1次刮奖机会，共1次".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(SinaWeibo.NAME, server.area(WebArea.class).of(seed.id).get(0).platform);
        assertEquals(1, shadowOf(page).getReloadInvocations());
    }
}
