package com.norreza.employer.android.profile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import apiserver.Accounts;
import apiserver.ApiServer;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.DuanShiPingActivity;
import com.norreza.employer.android.InviteActivity;
import com.norreza.employer.android.MyInviteListActivity;
import com.norreza.employer.android.R;
import com.norreza.employer.android.account.AppPhoneLoginActivity;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Screens that nothing opens: the invitation by QR code, and the video page. */
@RunWith(RobolectricTestRunner.class)
public class InviteAndVideoTest {

    /** Whether the app asked for the promotion share (public_ajax, view promote_share: the finance part serves it). */
    private static boolean asksShare(ApiServer server) {
        return server.served.stream().anyMatch(request -> request.startsWith("legacy:public_ajax"));
    }

    @Test
    public void invitationAsksForTheShareOnlyWhenSignedIn() {
        ApiServer server = AppFlow.server();
        InviteActivity signedOut = AppFlow.open(InviteActivity.class, new Intent());
        assertTrue(AppFlow.texts(signedOut.getWindow().getDecorView()).contains("登录后即可邀请好友"));
        AppFlow.tap("立即登录");
        AppFlow.started(AppPhoneLoginActivity.class);
        assertTrue(!asksShare(server));

        AppFlow.signIn(server.accounts.seed);
        InviteActivity invite = AppFlow.open(InviteActivity.class, new Intent());
        AppFlow.runUntil(() -> asksShare(server));
        assertTrue(AppFlow.texts(invite.getWindow().getDecorView()).contains("二维码"));

        // Its list of the people invited shows each with the reward, and the sum.
        AppFlow.tap("推广名单");
        MyInviteListActivity list = AppFlow.open(MyInviteListActivity.class, AppFlow.started(MyInviteListActivity.class));
        AppFlow.runUntil(() -> String.join("\n", AppFlow.texts(list.getWindow().getDecorView()))
                .contains("5.00元\nlixiaohua\n5.00元\n2024-04-24"));
        assertTrue(list.findViewById(R.id.lv_list).isShown());
    }

    @Test
    public void videoPageCarriesTheTokenAndItsLoginLinkOpensTheLogin() throws Exception {
        ApiServer server = AppFlow.server();
        Accounts.User seed = AppFlow.signIn(server.accounts.seed);
        DuanShiPingActivity page = AppFlow.open(DuanShiPingActivity.class, new Intent());
        WebView web = page.findViewById(R.id.bridgeWebView);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.endsWith("voideAd.html?os=android&access_token=" + seed.token));

        // The page's login link reaches the app through the bridge.
        Object bridge = shadowOf(web).getJavascriptInterface("AndroidBridgeNative");
        Method post = bridge.getClass().getDeclaredMethod("postMessage", String.class);
        post.setAccessible(true);
        post.invoke(bridge, "{\"handlerName\":\"gotoLogin\",\"data\":\"\"}");
        AppFlow.started(AppPhoneLoginActivity.class);
    }

    @Test
    public void invitationLeftBeforeItsCodeIsReadyShowsNoCode() {
        ApiServer server = AppFlow.server();
        AppFlow.signIn(server.accounts.seed);
        ActivityController<InviteActivity> invite = Robolectric.buildActivity(InviteActivity.class, new Intent()).setup();
        AppFlow.runUntil(() -> asksShare(server));
        AppFlow.settle(200);
        AppFlow.tap("二维码");
        invite.pause().stop().destroy();
        AppFlow.run(1000);
        assertTrue(AppFlow.windows().stream().noneMatch(window -> window.findViewById(R.id.img_close) != null));
    }
}
