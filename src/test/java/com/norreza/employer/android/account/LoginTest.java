package com.norreza.employer.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.ImageView;

import apiserver.Accounts;
import apiserver.ApiServer;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.HomeActivity;
import com.norreza.employer.android.R;
import com.norreza.epwk_lib.cache.SharedManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The login screens (SMS code, one-key, third-party, phone binding, password, forgotten password) and the server's users. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static ActivityController<HomeActivity> home;

    @After
    public void closeHome() {
        AppFlow.closeHome();
    }

    private static String token() {
        return SharedManager.getInstance(RuntimeEnvironment.getApplication()).getUser_Access_Token();
    }

    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Opens the SMS login as the "my" tab does for a user who is signed out, and switches to the SMS form. */
    private static AppPhoneLoginActivity openSmsLogin() {
        home = AppFlow.home();
        AppFlow.run(200);
        AppFlow.tap("我的");
        AppFlow.runUntil(() -> AppFlow.find(AppFlow.windows(), "马上登录") != null);
        AppFlow.tap("马上登录");
        AppPhoneLoginActivity login = AppFlow.open(AppPhoneLoginActivity.class, AppFlow.started(AppPhoneLoginActivity.class));
        AppFlow.runUntil(() -> AppFlow.find(AppFlow.windows(), "其他手机号登录") != null);
        AppFlow.tap("其他手机号登录");
        return login;
    }

    @Test
    public void smsLoginSignsInAndTheMyTabShowsTheUser() {
        ApiServer server = AppFlow.server();
        AppPhoneLoginActivity login = openSmsLogin();
        AppFlow.type(AppFlow.field(AppFlow.windows(), "请输入手机号"), "13900000002");
        AppFlow.tap("获取验证码");
        AppFlow.runUntil(() -> server.accounts.code("13900000002", "login_mobile") != null);
        AppFlow.tap("登录");
        assertEquals("请输入验证码", toast());
        AppFlow.type(AppFlow.field(AppFlow.windows(), "请输入验证码"), "000000".equals(server.accounts.code("13900000002", "login_mobile")) ? "111111" : "000000");
        AppFlow.tap(login.findViewById(R.id.iv_check));
        AppFlow.tap("登录");
        AppFlow.run(1000);
        assertTrue("a wrong code signs nobody in", token().isEmpty() && !login.isFinishing());

        AppFlow.type(AppFlow.field(AppFlow.windows(), "请输入验证码"), server.accounts.code("13900000002", "login_mobile"));
        AppFlow.tap("登录");
        AppFlow.runUntil(login::isFinishing);
        Accounts.User user = server.accounts.byMobile("13900000002");
        assertEquals(user.token, token());
        home.restart().resume();
        AppFlow.runUntil(() -> AppFlow.texts().contains(user.name) && !AppFlow.texts().contains("马上登录"));
    }

    @Test
    public void theLoginCodeNeedsTheCaptchaWhenTheConfigAsks() {
        ApiServer server = AppFlow.server();
        server.accounts.config.sendCodeNeedGraphics = 1;
        AppPhoneLoginActivity login = AppFlow.open(AppPhoneLoginActivity.class, new Intent());
        AppFlow.runUntil(() -> AppFlow.find(AppFlow.windows(), "其他手机号登录") != null);
        AppFlow.tap("其他手机号登录");
        ImageView captcha = login.findViewById(R.id.iv_code);
        AppFlow.runUntil(() -> captcha.isShown() && captcha.getDrawable() != null);
        AppFlow.type(AppFlow.field(AppFlow.windows(), "请输入手机号"), "13900000008");
        AppFlow.tap("获取验证码");
        assertEquals("请输入图形验证码", toast());
        String shown = server.accounts.lastCode();
        AppFlow.type(AppFlow.field(AppFlow.windows(), "请输入图形验证码"), "0000".equals(shown) ? "1111" : "0000");
        AppFlow.tap("获取验证码");
        // A wrong captcha sends no code, and the screen shows a new captcha.
        AppFlow.runUntil(() -> !shown.equals(server.accounts.lastCode()));
        assertNull(server.accounts.code("13900000008", "login_mobile"));
        String next = server.accounts.lastCode();
        AppFlow.run(500);
        AppFlow.type(login.findViewById(R.id.cet_graphics_code), next);
        AppFlow.tap("获取验证码");
        AppFlow.runUntil(() -> server.accounts.code("13900000008", "login_mobile") != null);
    }

    @Test
    public void oneKeyLoginIsUnavailableAndTheSmsFormRemains() {
        AppFlow.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppPhoneLoginActivity login = AppFlow.open(AppPhoneLoginActivity.class, new Intent());
        AppFlow.runUntil(() -> AppFlow.find(AppFlow.windows(), "本机号码一键登录") != null);
        AppFlow.tap("本机号码一键登录");
        assertEquals("请同意《一品威客网服务协议》", toast());
        AppFlow.tap(login.findViewById(R.id.iv_akey_login_check));
        AppFlow.tap("本机号码一键登录");
        AppFlow.runUntil(() -> "本机号码一键登录不可用，请使用验证码登录".equals(toast()));
        AppFlow.tap("其他手机号登录");
        assertTrue(login.findViewById(R.id.cet_phone).isShown());
    }

    @Test
    public void thirdPartyLoginShowsThatTheClientIsMissing() {
        AppFlow.server();
        AppPhoneLoginActivity phoneLogin = AppFlow.open(AppPhoneLoginActivity.class, new Intent());
        AppFlow.runUntil(() -> phoneLogin.findViewById(R.id.iv_qq).isShown());
        AppFlow.tap(phoneLogin.findViewById(R.id.iv_akey_login_check));
        AppFlow.tap(phoneLogin.findViewById(R.id.iv_qq));
        assertEquals("请安装QQ客户端", toast());
        AppFlow.tap(phoneLogin.findViewById(R.id.tv_username_login));
        AppLoginActivity login = AppFlow.open(AppLoginActivity.class, AppFlow.started(AppLoginActivity.class));
        AppFlow.tap(login.findViewById(R.id.iv_check));
        AppFlow.tap(login.findViewById(R.id.iv_wechat));
        assertEquals("请安装微信客户端", toast());
        AppFlow.tap(login.findViewById(R.id.iv_weibo));
        AppFlow.runUntil(() -> "授权失败".equals(toast()));
    }

    @Test
    public void aThirdPartySignInBindsAPhoneAndSignsIn() {
        ApiServer server = AppFlow.server();
        Accounts.Binding wechat = server.accounts.bindings.get(1);
        AppPhoneBindActivity bind = AppFlow.open(AppPhoneBindActivity.class,
                new Intent().putExtra("oauth_token", wechat.oauthToken));
        AppFlow.type(AppFlow.field(AppFlow.windows(), "请输入手机号"), "13900000005");
        AppFlow.tap("获取验证码");
        AppFlow.runUntil(() -> server.accounts.code("13900000005", "appwap_bind_oauth") != null);
        AppFlow.type(AppFlow.field(AppFlow.windows(), "请输入验证码"), server.accounts.code("13900000005", "appwap_bind_oauth"));
        AppFlow.tap("绑定");
        AppFlow.runUntil(bind::isFinishing);
        assertEquals(server.accounts.byMobile("13900000005"), wechat.user);
        assertEquals(wechat.user.token, token());
    }

    @Test
    public void passwordLoginAsksForTheCaptchaAfterAWrongPassword() {
        ApiServer server = AppFlow.server();
        AppLoginActivity login = AppFlow.open(AppLoginActivity.class, new Intent());
        AppFlow.type(AppFlow.field(AppFlow.windows(), "手机号/用户名/邮箱"), Accounts.SEED_MOBILE);
        AppFlow.tap("登录");
        assertEquals("请输入密码", toast());
        AppFlow.type(AppFlow.field(AppFlow.windows(), "请输入密码"), "wrong1");
        AppFlow.tap(login.findViewById(R.id.iv_check));
        AppFlow.tap("登录");
        ImageView captcha = login.findViewById(R.id.iv_code);
        AppFlow.runUntil(() -> captcha.isShown() && captcha.getDrawable() != null);
        assertTrue(token().isEmpty());

        AppFlow.type(AppFlow.field(AppFlow.windows(), "请输入密码"), Accounts.SEED_PASSWORD);
        AppFlow.type(AppFlow.field(AppFlow.windows(), "请输入图形验证码"), server.accounts.lastCode());
        AppFlow.tap("登录");
        AppFlow.runUntil(login::isFinishing);
        assertEquals(server.accounts.seed.token, token());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheCode() {
        ApiServer server = AppFlow.server();
        AppLoginActivity login = AppFlow.open(AppLoginActivity.class, new Intent());
        AppFlow.tap("忘记密码");
        AppForgetPasswordActivity forget = AppFlow.open(AppForgetPasswordActivity.class, AppFlow.started(AppForgetPasswordActivity.class));
        AppFlow.type(AppFlow.field(AppFlow.windows(), "请输入手机号"), Accounts.SEED_MOBILE);
        AppFlow.tap("获取验证码");
        AppFlow.runUntil(() -> server.accounts.code(Accounts.SEED_MOBILE, "get_password") != null);
        String code = server.accounts.code(Accounts.SEED_MOBILE, "get_password");
        AppFlow.type(AppFlow.field(AppFlow.windows(), "请输入验证码"), code.equals("000000") ? "111111" : "000000");
        AppFlow.type(AppFlow.field(AppFlow.windows(), "请输入新密码6-20位"), "newpass2");
        AppFlow.type(AppFlow.field(AppFlow.windows(), "请再次输入新密码"), "newpass2");
        AppFlow.tap("提交");
        AppFlow.run(1000);
        assertTrue(Accounts.SEED_PASSWORD.equals(server.accounts.seed.password) && !forget.isFinishing());

        AppFlow.type(AppFlow.field(AppFlow.windows(), "000000".equals(code) ? "111111" : "000000"), code);
        AppFlow.tap("提交");
        AppFlow.runUntil(forget::isFinishing);
        assertEquals("newpass2", server.accounts.seed.password);

        AppFlow.type(AppFlow.field(AppFlow.windows(), "手机号/用户名/邮箱"), Accounts.SEED_MOBILE);
        AppFlow.type(AppFlow.field(AppFlow.windows(), "请输入密码"), "newpass2");
        AppFlow.tap(login.findViewById(R.id.iv_check));
        AppFlow.tap("登录");
        AppFlow.runUntil(login::isFinishing);
        assertEquals(server.accounts.seed.token, token());
    }
}
