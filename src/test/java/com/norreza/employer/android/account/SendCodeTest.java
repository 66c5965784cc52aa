package com.norreza.employer.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;

import apiserver.ApiServer;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.ForgetPwdActivity;
import com.norreza.employer.android.MessageCheckActivity;
import com.norreza.employer.android.R;
import com.norreza.employer.android.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The screens that ask the API server to send a verification code, and the code it keeps for each. */
@RunWith(RobolectricTestRunner.class)
public class SendCodeTest {

    @Test
    public void smsLoginSendsACodeToTheTypedPhone() {
        ApiServer server = AppFlow.server();
        AppFlow.open(AppPhoneLoginActivity.class, new Intent());
        AppFlow.runUntil(() -> AppFlow.find(AppFlow.windows(), "其他手机号登录") != null);
        AppFlow.tap("其他手机号登录");
        AppFlow.type(AppFlow.field(AppFlow.windows(), "请输入手机号"), "13900000002");
        AppFlow.tap("获取验证码");
        AppFlow.runUntil(() -> server.accounts.code("13900000002", "login_mobile") != null
                && "验证码已发送".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void registerWaitsTheSecondsTheServerGives() {
        ApiServer server = AppFlow.server();
        RegisterActivity register = AppFlow.open(RegisterActivity.class, new Intent());
        AppFlow.type(register.findViewById(R.id.register_phone_input), "13900000003");
        AppFlow.tap(register.findViewById(R.id.register_next_btn));
        Intent[] next = new Intent[1];
        AppFlow.runUntil(() -> (next[0] = AppFlow.nextStarted()) != null);
        assertNotNull(server.accounts.code("13900000003", "register_mobile"));
        assertEquals(MessageCheckActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("60000", next[0].getStringExtra("spacetime"));
    }

    @Test
    public void forgottenPasswordSendsToTheEncodedAccount() {
        ApiServer server = AppFlow.server();
        AppFlow.open(ForgetPwdActivity.class, new Intent());
        EditText account = AppFlow.field(AppFlow.windows(), "手机号/邮箱");
        AppFlow.type(account, "13900000004");
        AppFlow.tap("获取验证码");
        AppFlow.runUntil(() -> server.accounts.code("13900000004", "password") != null);
    }
}
