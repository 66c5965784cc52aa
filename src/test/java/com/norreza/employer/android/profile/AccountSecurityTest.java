package com.norreza.employer.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import apiserver.Accounts;
import apiserver.ApiServer;
import apiserver.UserArea;

import com.norreza.employer.android.AccountManageActivity;
import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.HomeActivity;
import com.norreza.employer.android.PhoneAuthModifyActivity;
import com.norreza.employer.android.PhoneAuthenticationActivity;
import com.norreza.employer.android.R;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.util.TimeCountManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The account and security screen's states, binding a phone, and changing it. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {
    private static ActivityController<HomeActivity> home;

    @After
    public void closeHome() {
        AppFlow.closeHome();
    }

    /** The code countdown the phone screens keep lives in a singleton that outlives an earlier test's app. */
    private static void freshCountdown() {
        ReflectionHelpers.setStaticField(TimeCountManager.class, "instance", null);
    }

    private static String shown(android.app.Activity activity) {
        return String.join("\n", AppFlow.texts(activity.getWindow().getDecorView()));
    }

    @Test
    public void accountScreenShowsTheStatesTheServerHolds() {
        ApiServer server = AppFlow.server();
        AppFlow.signIn(server.accounts.seed);
        UserArea.Profile stored = server.area(UserArea.class).profile(server.accounts.seed.id);
        stored.securityCode = 0; // no pay password yet (the seed has one)
        home = AppFlow.home();
        AppFlow.run(200);
        AppFlow.tap("我的");
        AppFlow.run(500);
        AppFlow.tap("账户管理");
        AccountManageActivity account = AppFlow.open(AccountManageActivity.class, AppFlow.started(AccountManageActivity.class));
        AppFlow.runUntil(() -> shown(account).contains("139****8888") && shown(account).contains("设置安全码"));
        assertTrue(shown(account), shown(account).contains("周*"));

        // The security code set and a bank card verified on the server: the screen opened again shows them.
        stored.securityCode = 1;
        stored.bankStatus = 1;
        stored.cardNum = "6222020200112233";
        AccountManageActivity again = AppFlow.open(AccountManageActivity.class, new Intent());
        AppFlow.runUntil(() -> shown(again).contains("修改安全码") && shown(again).contains("找回安全码")
                && !shown(again).contains("设置安全码") && shown(again).contains("233"));
    }

    @Test
    public void phoneIsBoundWithTheLoginPasswordAndTheCodeSent() {
        ApiServer server = AppFlow.server();
        freshCountdown();
        Accounts.User user = AppFlow.signIn(server.accounts.register("", "secret1", "吴雇主"));
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).set_Auth_mobile(0);
        AccountManageActivity account = AppFlow.open(AccountManageActivity.class, new Intent());
        AppFlow.tap("手机认证");
        PhoneAuthenticationActivity bind = AppFlow.open(PhoneAuthenticationActivity.class,
                AppFlow.started(PhoneAuthenticationActivity.class));
        AppFlow.type(bind.findViewById(R.id.pwd_edt), "secret1");
        AppFlow.type(bind.findViewById(R.id.mobile_edit), "13900000111");
        AppFlow.tap("获取验证码");
        AppFlow.runUntil(() -> server.accounts.code("13900000111", "rephone") != null && !bind.findViewById(R.id.pwd_edt).isEnabled());

        AppFlow.type(bind.findViewById(R.id.phone_code_edt), "000000".equals(server.accounts.code("13900000111", "rephone")) ? "111111" : "000000");
        AppFlow.tap(bind.findViewById(R.id.nav_right2));
        AppFlow.runUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", user.mobile);

        AppFlow.type(bind.findViewById(R.id.phone_code_edt), server.accounts.code("13900000111", "rephone"));
        AppFlow.tap(bind.findViewById(R.id.nav_right2));
        AppFlow.runUntil(bind::isFinishing);
        assertEquals("13900000111", user.mobile);
        assertEquals("手机绑定成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void boundPhoneIsChangedWithCodesToTheOldAndTheNewPhone() {
        ApiServer server = AppFlow.server();
        freshCountdown();
        Accounts.User seed = AppFlow.signIn(server.accounts.seed);
        AppFlow.open(AccountManageActivity.class, new Intent());
        AppFlow.tap("手机认证");
        PhoneAuthenticationActivity verify = AppFlow.open(PhoneAuthenticationActivity.class,
                AppFlow.started(PhoneAuthenticationActivity.class));
        assertTrue(shown(verify).contains("139****8888"));
        AppFlow.tap("获取验证码");
        AppFlow.runUntil(() -> server.accounts.code(Accounts.SEED_MOBILE, "reauth_code") != null);
        String oldCode = server.accounts.code(Accounts.SEED_MOBILE, "reauth_code");
        AppFlow.type(verify.findViewById(R.id.phone_code_edt2), oldCode.equals("123456") ? "654321" : "123456");
        AppFlow.tap("更换手机号");
        AppFlow.runUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        AppFlow.type(verify.findViewById(R.id.phone_code_edt2), oldCode);
        AppFlow.tap("更换手机号");
        Intent next = AppFlow.started(PhoneAuthModifyActivity.class);
        assertEquals(oldCode, next.getStringExtra("code"));

        // The new phone's screen keeps the same countdown: another code may be sent once the minute is over.
        TimeCountManager.getInstance(verify).save_accCodeTime(System.currentTimeMillis() - 61000);
        PhoneAuthModifyActivity modify = AppFlow.open(PhoneAuthModifyActivity.class, next);
        AppFlow.type(modify.findViewById(R.id.edit_phone), "13900000222");
        AppFlow.tap(modify.findViewById(R.id.bt_send));
        AppFlow.runUntil(() -> !modify.findViewById(R.id.edit_phone).isEnabled());
        AppFlow.type(modify.findViewById(R.id.edit_code), server.accounts.code("13900000222", "reauth_code"));
        AppFlow.tap("确定");
        AppFlow.runUntil(modify::isFinishing);
        assertEquals("13900000222", seed.mobile);
        assertEquals("13900000222", SharedManager.getInstance(RuntimeEnvironment.getApplication()).get_phone());
    }
}
