package com.norreza.employer.android.finance;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import apiserver.Accounts;
import apiserver.ApiServer;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.BankUpdateActivity;
import com.norreza.employer.android.FwtgActivity;
import com.norreza.employer.android.JfscActivity;
import com.norreza.employer.android.NewBankRzActivity;
import com.norreza.employer.android.R;
import com.norreza.employer.android.RealNameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The points-mall and recruit pages load with the user's token and send a user without a real name to it,
 * and the bank card verification pages.
 */
@RunWith(RobolectricTestRunner.class)
public class FinanceWebPagesTest {
    /** The page asks the app, through its JS bridge, to run this handler with this data. */
    private static void pageCalls(WebView page, String handler, String data) {
        Object bridge = shadowOf(page).getJavascriptInterface("AndroidBridgeNative");
        ReflectionHelpers.callInstanceMethod(bridge, "postMessage", ReflectionHelpers.ClassParameter.from(String.class,
                "{\"handlerName\":\"" + handler + "\",\"data\":" + org.json.JSONObject.quote(data) + "}"));
        AppFlow.run(100);
    }

    @Test
    public void pointsMallPageSendsTheRealNameLinkToTheRealNameScreen() {
        ApiServer server = AppFlow.server();
        Accounts.User user = AppFlow.signIn(server, "13800000032", "zhaoliu");
        JfscActivity mall = AppFlow.open(JfscActivity.class, new Intent(RuntimeEnvironment.getApplication(), JfscActivity.class)
                .putExtra("url", "https://m.site.example/jfsc/index.html"));
        WebView page = mall.findViewById(R.id.web_v);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://m.site.example/jfsc/index.html?os=android&app_type=z&access_token=" + user.token));

        pageCalls(page, "redirect", "{\"url\":\"/member/authname/index.html\"}");
        assertTrue(AppFlow.started(RealNameActivity.class) != null && mall.isFinishing());
    }

    @Test
    public void recruitPageAsksForTheRealNameBeforeAWithdrawal() {
        ApiServer server = AppFlow.server();
        Accounts.User user = AppFlow.signIn(server, "13800000033", "sunqi");
        FwtgActivity recruit = AppFlow.open(FwtgActivity.class, new Intent(RuntimeEnvironment.getApplication(), FwtgActivity.class));
        WebView page = recruit.findViewById(R.id.wb_fwtg_webview);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/promote/recruit/?os=android&access_token=" + user.token));

        pageCalls(page, "gotoWithdrawal", "");
        assertTrue(AppFlow.started(RealNameActivity.class) != null);
        assertTrue(server.served.contains("json:my/realname"));
    }

    @Test
    public void bankVerificationPagesLoadTheCardsPageAndGoBackToTheCard() {
        ApiServer server = AppFlow.server();
        Accounts.User user = AppFlow.signIn(server, "13800000035", "zhoujiu");
        NewBankRzActivity verify = AppFlow.open(NewBankRzActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewBankRzActivity.class).putExtra("id", "7001"));
        WebView page = verify.findViewById(R.id.webview);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://m.site.example/member/authbank/index.html?os=android&app_type=e&access_token="
                + user.token) && url.endsWith("&bankId=7001"));
        // A page the site names by its path opens in a new page, with the user's token.
        pageCalls(page, "redirect", "{\"url\":\"/member/authbank/step2.html\",\"isPush\":true}");
        String next = AppFlow.started(NewBankRzActivity.class).getStringExtra("url");
        assertTrue(next, next.startsWith("https://m.site.example/member/authbank/step2.html?os=android&app_type=e&access_token=" + user.token));

        BankUpdateActivity update = AppFlow.open(BankUpdateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BankUpdateActivity.class).putExtra("id", "7001"));
        WebView updatePage = update.findViewById(R.id.bridgeWebView);
        url = shadowOf(updatePage).getLastLoadedUrl();
        assertTrue(url, url.contains("/member/authbank/updateInfo.html?os=android&app_type=e&access_token=" + user.token)
                && url.endsWith("&bankId=7001"));
        pageCalls(updatePage, "gotoBankDetail", "");
        assertTrue(update.isFinishing());
    }
}
