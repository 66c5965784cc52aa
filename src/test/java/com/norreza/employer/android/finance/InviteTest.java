package com.norreza.employer.android.finance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import apiserver.ApiServer;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.HomeActivity;
import com.norreza.employer.android.InvitationPosterActivity;
import com.norreza.employer.android.MyInviteListActivity;
import com.norreza.employer.android.PromotActivity;
import com.norreza.employer.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class InviteTest {
    private static ActivityController<HomeActivity> home;

    @After
    public void closeHome() {
        AppFlow.closeHome();
    }

    /** The promotion page asks the app, through its JS bridge, to run this handler. */
    private static void pageCalls(WebView page, String handler) {
        Object bridge = shadowOf(page).getJavascriptInterface("AndroidBridgeNative");
        ReflectionHelpers.callInstanceMethod(bridge, "postMessage",
                ReflectionHelpers.ClassParameter.from(String.class, "{\"handlerName\":\"" + handler + "\"}"));
        AppFlow.run(100);
    }

    @Test
    public void promotionPageOpensThePosterAndTheInvitationRecords() {
        ApiServer server = AppFlow.server();
        AppFlow.signIn(server.accounts.seed);
        home = AppFlow.home();
        AppFlow.run(200);
        AppFlow.tap("我的");
        AppFlow.run(300);
        AppFlow.tap("邀请好友");
        PromotActivity promotion = AppFlow.open(PromotActivity.class, AppFlow.started(PromotActivity.class));
        WebView page = promotion.findViewById(R.id.webView);

        pageCalls(page, "gotoInvite");
        AppFlow.open(InvitationPosterActivity.class, AppFlow.started(InvitationPosterActivity.class));
        AppFlow.runUntil(() -> server.served.contains("json:invite/poster"));

        pageCalls(page, "gotoInviteRecord");
        MyInviteListActivity records = AppFlow.open(MyInviteListActivity.class, AppFlow.started(MyInviteListActivity.class));
        AppFlow.runUntil(() -> AppFlow.texts().contains("5.00元"));
        android.widget.ListView list = records.findViewById(R.id.lv_list);
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        AppFlow.runUntil(() -> AppFlow.texts().contains("lixiaohua") && AppFlow.texts().contains("zhaoqiang"));
    }
}
