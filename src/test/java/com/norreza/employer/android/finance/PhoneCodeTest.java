package com.norreza.employer.android.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import apiserver.Accounts;
import apiserver.ApiServer;
import apiserver.FinanceArea;
import apiserver.TaskArea;
import apiserver.UserArea;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.PayPhoneActivity;
import com.norreza.employer.android.R;
import com.norreza.employer.android.TxBindPhoneActivity;
import com.norreza.employer.android.WithdrawMoneyCheckActivity;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A payment and a withdrawal confirmed by the code sent to the user's phone. */
@RunWith(RobolectricTestRunner.class)
public class PhoneCodeTest {
    @Test
    public void taskOrderIsPaidWithTheCodeSentToThePhone() {
        ApiServer server = AppFlow.server();
        Accounts.User seed = AppFlow.signIn(server.accounts.seed);
        String orderId = server.area(apiserver.OrderArea.class).of(seed.id).get(0).id;
        PayPhoneActivity screen = AppFlow.open(PayPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayPhoneActivity.class)
                        .putExtra("mobile", seed.mobile).putExtra("order_id", orderId).putExtra("is_auth_mobile", 1));
        AppFlow.tap("确认支付");
        AppFlow.runUntil(() -> "请输入验证码".equals(ShadowToast.getTextOfLatestToast()));
        AppFlow.tap("获取验证码");
        AppFlow.runUntil(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        String code = server.accounts.code(seed.mobile, "verify_mobile_send");
        AppFlow.type(screen.findViewById(R.id.ClearEdt_code), code.equals("000000") ? "111111" : "000000");
        AppFlow.tap("确认支付");
        // A refused code (status false) closes the progress silently and keeps the screen open.
        AppFlow.runUntil(() -> server.served.contains("json:my/pay_verify_code"));
        AppFlow.settle(300);
        assertFalse(screen.isFinishing() || server.area(TaskArea.class).task("88012").paid);

        AppFlow.type(screen.findViewById(R.id.ClearEdt_code), code);
        AppFlow.tap("确认支付");
        AppFlow.runUntil(screen::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.area(TaskArea.class).task("88012").paid);
        assertEquals(new BigDecimal("2100.00"), server.area(UserArea.class).profile(seed.id).balance.setScale(2));
    }

    @Test
    public void withdrawalGoesOutWithTheCodeSentToTheBoundPhone() {
        ApiServer server = AppFlow.server();
        Accounts.User seed = AppFlow.signIn(server.accounts.seed);
        UserArea.Profile profile = server.area(UserArea.class).profile(seed.id);
        BankNativeTest.verifiedCard(profile, "7001");
        TxBindPhoneActivity screen = AppFlow.open(TxBindPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TxBindPhoneActivity.class).putExtra("mobile", seed.mobile)
                        .putExtra("authBankId", "7001").putExtra("money", "100").putExtra("fee", "2"));
        AppFlow.tap("获取验证码");
        AppFlow.runUntil(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        EditText code = screen.findViewById(R.id.edt_code);
        AppFlow.type(code, server.accounts.code(seed.mobile, "withdraw_mobile"));
        AppFlow.tap("确认提现");
        Intent result = AppFlow.started(WithdrawMoneyCheckActivity.class);
        assertTrue(result != null && screen.isFinishing());
        assertEquals(new BigDecimal("2500.00"), profile.balance.setScale(2));
        assertEquals(FinanceArea.OUT, server.area(FinanceArea.class).of(seed.id).get(0).kind);
    }
}
