package com.norreza.employer.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import apiserver.Accounts;
import apiserver.ApiServer;

import com.norreza.employer.android.AboutActivity;
import com.norreza.employer.android.AccountManageActivity;
import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.CheckEmailActivity;
import com.norreza.employer.android.DynamicPassWordActivity;
import com.norreza.employer.android.EmailActivationActivity;
import com.norreza.employer.android.EmailRegisterActivity;
import com.norreza.employer.android.ForgetPwdActivity;
import com.norreza.employer.android.LoginActivity;
import com.norreza.employer.android.MessageCheckActivity;
import com.norreza.employer.android.R;
import com.norreza.employer.android.RegisterActivity;
import com.norreza.employer.android.RegisterSuccessActivity;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.cache.SharedManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The older login screens, registration, the mail address, third-party bindings and logout, and the server's users. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static String token() {
        return SharedManager.getInstance(RuntimeEnvironment.getApplication()).getUser_Access_Token();
    }

    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static void typeInto(String label, String text) {
        AppFlow.type(AppFlow.field(AppFlow.windows(), label), text);
    }

    @Test
    public void oldPasswordLoginChecksThePassword() {
        ApiServer server = AppFlow.server();
        LoginActivity login = AppFlow.open(LoginActivity.class, new Intent());
        typeInto("请输入用户名/手机号/邮箱", Accounts.SEED_MOBILE);
        typeInto("请输入密码", "wrong12");
        AppFlow.tap(login.findViewById(R.id.btn_Login));
        AppFlow.runUntil(() -> "账号或密码错误".equals(toast()));
        assertTrue(token().isEmpty());
        typeInto("wrong12", Accounts.SEED_PASSWORD);
        AppFlow.tap(login.findViewById(R.id.btn_Login));
        AppFlow.runUntil(login::isFinishing);
        assertEquals(server.accounts.seed.token, token());
    }

    @Test
    public void dynamicPasswordLoginSendsTheCodeAndSignsIn() {
        ApiServer server = AppFlow.server();
        LoginActivity login = AppFlow.open(LoginActivity.class, new Intent());
        AppFlow.tap("手机动态密码登录");
        DynamicPassWordActivity dynamic = AppFlow.open(DynamicPassWordActivity.class, AppFlow.started(DynamicPassWordActivity.class));
        typeInto("请输入手机号", "13900000006");
        AppFlow.tap("获取验证码");
        AppFlow.runUntil(() -> dynamic.findViewById(R.id.gridPasswordView).isShown());
        String code = server.accounts.code("13900000006", "login_mobile");
        assertNotNull(code);
        assertFalse(login.isFinishing());
        // The full grid logs in (login action=login_mobile): the new phone is registered and signed in.
        typeInto("请输入验证码", code);
        AppFlow.runUntil(() -> server.accounts.byMobile("13900000006") != null
                && server.accounts.byMobile("13900000006").token.equals(token()));
    }

    @Test
    public void oldForgottenPasswordScreenSetsTheNewPassword() {
        ApiServer server = AppFlow.server();
        AppFlow.open(LoginActivity.class, new Intent());
        AppFlow.tap("忘记密码");
        ForgetPwdActivity forget = AppFlow.open(ForgetPwdActivity.class, AppFlow.started(ForgetPwdActivity.class));
        typeInto("手机号/邮箱", Accounts.SEED_MOBILE);
        AppFlow.tap("获取验证码");
        AppFlow.runUntil(() -> server.accounts.code(Accounts.SEED_MOBILE, "password") != null);
        String code = server.accounts.code(Accounts.SEED_MOBILE, "password");
        String wrong = "000000".equals(code) ? "111111" : "000000";
        typeInto("验证码", wrong);
        typeInto("新密码", "newpass3");
        typeInto("再次输入新密码", "newpass3");
        AppFlow.tap("提交");
        AppFlow.runUntil(() -> "验证码错误".equals(toast()));
        typeInto(wrong, code);
        AppFlow.tap("提交");
        AppFlow.runUntil(forget::isFinishing);
        assertEquals("newpass3", server.accounts.seed.password);
    }

    @Test
    public void registerByPhoneSignsTheNewUserIn() {
        ApiServer server = AppFlow.server();
        RegisterActivity register = AppFlow.open(RegisterActivity.class, new Intent());
        typeInto("请输入手机号", Accounts.SEED_MOBILE);
        AppFlow.tap("下一步");
        AppFlow.runUntil(() -> "该手机号已注册".equals(toast()));
        typeInto(Accounts.SEED_MOBILE, "13900000007");
        AppFlow.tap("下一步");
        finishPhoneRegistration(server, "13900000007", "secret77");
        Accounts.User user = server.accounts.byMobile("13900000007");
        assertEquals("secret77", user.password);
        assertEquals(user.token, token());
        assertFalse(register.isFinishing());
    }

    @Test
    public void registerByPhoneWorksWithAnUnclosedBracketOnTheClipboard() {
        ApiServer server = AppFlow.server();
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", "【周末活动: 报名从今天开始"));
        AppFlow.open(RegisterActivity.class, new Intent());
        typeInto("请输入手机号", "13900000008");
        AppFlow.tap("下一步");
        finishPhoneRegistration(server, "13900000008", "secret88");
        assertEquals("secret88", server.accounts.byMobile("13900000008").password);
    }

    /** Types the code sent to the mobile and the password, submits, and waits for the success page. */
    private static void finishPhoneRegistration(ApiServer server, String mobile, String password) {
        MessageCheckActivity check = AppFlow.open(MessageCheckActivity.class, AppFlow.started(MessageCheckActivity.class));
        typeInto("请输入6位验证码", server.accounts.code(mobile, "register_mobile"));
        typeInto("请输入新密码", password);
        typeInto("请再次输入密码", password);
        AppFlow.tap(check.findViewById(R.id.btnSubmit));
        AppFlow.started(RegisterSuccessActivity.class);
    }

    @Test
    public void registerByMailWaitsForTheActivation() {
        ApiServer server = AppFlow.server();
        // The home page leaves the server's reg_email (mail registration open) where the register screen reads it.
        OtherManager.getInstance(RuntimeEnvironment.getApplication()).setRegEmail("1");
        AppFlow.open(RegisterActivity.class, new Intent());
        AppFlow.tap("邮箱注册");
        AppFlow.open(EmailRegisterActivity.class, AppFlow.started(EmailRegisterActivity.class));
        typeInto("请输入邮箱", "li@example.com");
        typeInto("请输入用户名", "lisi");
        typeInto("请输入密码（6-20位）", "secret88");
        AppFlow.tap("注册");
        Intent activation = AppFlow.started(EmailActivationActivity.class);
        Accounts.User user = server.accounts.byAccount("li@example.com");
        assertEquals(user.id, activation.getStringExtra("uid"));
        assertEquals(2, user.emailState);
        String first = server.accounts.code("li@example.com", "email");
        AppFlow.open(EmailActivationActivity.class, activation);
        AppFlow.tap("重新发送激活邮件");
        AppFlow.runUntil(() -> toast().startsWith("激活邮件已重新发送"));
        assertNotNull(first);
    }

    @Test
    public void aMailAddressIsSubmittedFromAccountManagement() throws Exception {
        ApiServer server = AppFlow.server();
        AppFlow.signInWithInfo(server, server.accounts.seed);
        AccountManageActivity manage = AppFlow.open(AccountManageActivity.class, new Intent());
        AppFlow.tap(manage.findViewById(R.id.email_row));
        CheckEmailActivity check = AppFlow.open(CheckEmailActivity.class, AppFlow.started(CheckEmailActivity.class));
        AppFlow.tap("下一步");
        assertFalse(check.isFinishing());
        typeInto("请输入邮箱", "zhou@example.com");
        AppFlow.tap("下一步");
        AppFlow.open(EmailActivationActivity.class, AppFlow.started(EmailActivationActivity.class));
        assertEquals("zhou@example.com", server.accounts.seed.email);
        assertEquals(2, server.accounts.seed.emailState);
        assertNotNull(server.accounts.code("zhou@example.com", "email"));
        assertTrue(AppFlow.texts(), AppFlow.texts().contains("重新发送激活邮件"));
    }

    @Test
    public void logoutEndsTheSessionEverywhere() throws Exception {
        ApiServer server = AppFlow.server();
        Accounts.User seed = AppFlow.signInWithInfo(server, server.accounts.seed);
        String before = seed.token;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AboutActivity about = AppFlow.open(AboutActivity.class, new Intent());
        AppFlow.tap("退出登录");
        AppFlow.runUntil(about::isFinishing);
        assertNull(server.accounts.byToken(before));
        assertTrue(token().isEmpty());
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.SIGN_OUT,
                RongIM.getInstance().getCurrentConnectionStatus());
    }

    @Test
    public void thirdPartyBindingsShowAndTheWeiboOneIsUnbound() throws Exception {
        ApiServer server = AppFlow.server();
        AppFlow.signInWithInfo(server, server.accounts.seed);
        AccountManageActivity manage = AppFlow.open(AccountManageActivity.class, new Intent());
        TextView weibo = manage.findViewById(R.id.weibo_binding_text);
        AppFlow.runUntil(() -> weibo.isShown() && "已绑定".equals(weibo.getText().toString()));
        // The user info the screen asks for on opening is handled first (a late one would show the binding again).
        AppFlow.settle(200);
        AppFlow.tap(manage.findViewById(R.id.qq_row));
        assertEquals("请安装QQ客户端", toast());
        AppFlow.tap(manage.findViewById(R.id.weibo_row));
        AppFlow.runUntil(() -> AppFlow.texts().contains("确定要解除与微博的绑定吗？"));
        AppFlow.tap("确定");
        AppFlow.runUntil(() -> "解绑成功".equals(toast()) && "未绑定".equals(weibo.getText().toString()));
        assertNull(server.accounts.binding("sina", server.accounts.seed));
    }
}
