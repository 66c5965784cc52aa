package com.norreza.employer.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import apiserver.Accounts;
import apiserver.ApiServer;
import apiserver.UserArea;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.HomeActivity;
import com.norreza.employer.android.R;
import com.norreza.employer.android.RealNameActivity;
import com.norreza.employer.android.RestrictionActivity;
import com.norreza.epwk_lib.util.UIHelperUtil;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserTabTest {
    private static ActivityController<HomeActivity> home;

    /** Home stops listening to the preferences once paused, so the next test's AppFlow.server() may empty them. */
    @After
    public void closeHome() {
        AppFlow.closeHome();
    }

    /** Opens home with the API roots the splash screen stores, and taps the tab that shows UserFragment. */
    private static HomeActivity openUserTab() {
        home = AppFlow.home();
        AppFlow.run(200);
        AppFlow.tap("我的");
        return home.get();
    }

    /** The first activity the app started of this class, or null. */
    private static Intent started(Class<?> type) {
        for (Intent intent; (intent = AppFlow.nextStarted()) != null; ) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void signedInUserSeesTheirNameBalanceAndShopLevel() {
        ApiServer server = AppFlow.server();
        Accounts.User user = AppFlow.signIn(server, "13800000001", "zhangsan");
        UserArea.Profile profile = server.area(UserArea.class).profile(user.id);
        profile.balance = new BigDecimal("1280.5");
        profile.shopId = "88";
        profile.shopStatus = 1;
        profile.vipName = "金牌雇主";

        HomeActivity home = openUserTab();
        AppFlow.runUntil(() -> AppFlow.texts().contains("余额：1280.50元"));

        androidx.fragment.app.Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof UserFragment && shown.isVisible());
        String texts = AppFlow.texts();
        assertTrue(texts, texts.contains("zhangsan") && texts.contains("金牌雇主"));
        assertTrue(texts, !texts.contains("马上登录"));
    }

    @Test
    public void signedOutTabAsksToLogInAndItsItemsOpenTheLoginPage() {
        AppFlow.server();
        openUserTab();
        AppFlow.run(500);
        assertTrue(AppFlow.texts(), AppFlow.texts().contains("马上登录") && !AppFlow.texts().contains("余额"));

        AppFlow.tap("充值");

        assertTrue(started(com.norreza.employer.android.account.AppPhoneLoginActivity.class) != null);
    }

    @Test
    public void withdrawWithoutRealNameOpensRealNameVerification() {
        ApiServer server = AppFlow.server();
        AppFlow.signIn(server, "13800000002", "lisi");
        openUserTab();
        AppFlow.run(500);

        AppFlow.tap("提现");
        AppFlow.runUntil(() -> server.served.contains("legacy:realauth?view=authinfo") && ShadowToast.getLatestToast() != null);
        AppFlow.settle(200);

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.qsetreal), ShadowToast.getTextOfLatestToast());
        assertTrue(started(RealNameActivity.class) != null);
    }

    @Test
    public void openSurveyOpensTheQuestionnairePage() {
        ApiServer server = AppFlow.server();
        Accounts.User user = AppFlow.signIn(server, "13800000003", "wangwu");
        server.area(UserArea.class).profile(user.id).survey = true;

        openUserTab();
        AppFlow.runUntil(() -> server.served.contains("json:common/setting"));
        AppFlow.settle(500);

        Intent survey = started(RestrictionActivity.class);
        assertEquals(UIHelperUtil.THE_QUESTIONNAIRE_SURVEY_COM_LINK, survey.getStringExtra("url"));
    }
}
