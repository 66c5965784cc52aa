package com.norreza.employer.android.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import apiserver.ApiServer;
import apiserver.FinanceArea;
import apiserver.OrderArea;
import apiserver.TaskArea;
import apiserver.UserArea;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.DepositAcitvity;
import com.norreza.employer.android.HomeActivity;
import com.norreza.employer.android.PayActivity;
import com.norreza.employer.android.PaymentActivity;
import com.norreza.employer.android.R;
import com.norreza.employer.android.payrelated.PayOrderActivity;
import com.norreza.employer.android.payrelated.PayOrderDetailActivity;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {

    @After
    public void closeHome() {
        AppFlow.closeHome();
    }

    @Test
    public void topUpThroughAlipayStaysUnpaidUntilTheChannelReportsIt() throws Exception {
        ApiServer server = AppFlow.server();
        FinanceFlowTest.seedOnUserTab(server);
        UserArea.Profile profile = server.area(UserArea.class).profile(server.accounts.seed.id);
        AppFlow.tap("充值");
        DepositAcitvity deposit = FinanceFlowTest.follow(DepositAcitvity.class);
        AppFlow.runUntil(() -> server.served.contains("legacy:order?view=config"));
        AppFlow.settle(200);
        AppFlow.type(deposit.findViewById(R.id.edit_amount), "100");
        AppFlow.tap("我已阅读并同意");
        AppFlow.tap("确定充值");
        FinanceFlowTest.follow(PayOrderDetailActivity.class);
        AppFlow.runUntil(() -> AppFlow.texts().contains("¥100.00"));
        assertTrue(AppFlow.texts(), AppFlow.texts().contains("余额充值"));

        AppFlow.tap("立即支付");
        PaymentActivity payment = FinanceFlowTest.follow(PaymentActivity.class);
        AppFlow.runUntil(() -> server.served.contains("legacy:order?view=shopping") && AppFlow.texts().contains("确认支付"));
        AppFlow.settle(300);
        AppFlow.tap("确认支付");
        Intent page = AppFlow.started(PayActivity.class);
        shadowOf(payment).receiveResult(page, Activity.RESULT_CANCELED, null);
        AppFlow.runUntil(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(new BigDecimal("2600.00"), profile.balance.setScale(2));
        // The home screen it returns to shows the "my" tab.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                AppFlow.started(HomeActivity.class)).setup();
        AppFlow.runUntil(() -> AppFlow.texts(home.get().getWindow().getDecorView()).contains("余额：2600.00元"));
        home.pause().stop().destroy();

        // Only the channel's own report (here the test's call) pays the charge: the balance then rises.
        OrderArea orders = server.area(OrderArea.class);
        OrderArea.Order topUp = orders.of(server.accounts.seed.id).get(1);
        assertTrue(topUp.task == null && !topUp.paid);
        orders.markPaid(topUp.chargeId);
        assertEquals(new BigDecimal("2700.00"), profile.balance.setScale(2));
        assertEquals(FinanceArea.CHARGE, server.area(FinanceArea.class).of(server.accounts.seed.id).get(0).kind);
    }

    @Test
    public void pendingTaskOrderIsPaidFromTheBalanceWithThePayPassword() {
        ApiServer server = AppFlow.server();
        UserArea.Profile profile = server.area(UserArea.class).profile(server.accounts.seed.id);
        profile.securityCode = 1;
        profile.securityCodeText = "135790";
        FinanceFlowTest.seedOnUserTab(server);
        AppFlow.tap("订单支付");
        FinanceFlowTest.follow(PayOrderActivity.class);
        AppFlow.runUntil(() -> AppFlow.texts().contains("继续支付"));
        assertTrue(AppFlow.texts(), AppFlow.texts().contains("您有1笔待支付订单") && AppFlow.texts().contains("¥500.00"));
        AppFlow.tap("继续支付");
        FinanceFlowTest.follow(PayOrderDetailActivity.class);
        AppFlow.runUntil(() -> AppFlow.texts().contains("¥500.00"));
        AppFlow.tap("立即支付");
        PaymentActivity payment = FinanceFlowTest.follow(PaymentActivity.class);
        // The balance comes with the cash request, the channel once the order is read.
        AppFlow.runUntil(() -> AppFlow.texts().contains("余额：¥2600.00")
                && payment.findViewById(R.id.tv_check_state_balance).isSelected());
        AppFlow.tap("确认支付");
        AppFlow.runUntil(() -> field(R.id.et_input_psd) != null);
        AppFlow.type(field(R.id.et_input_psd), "135791");
        AppFlow.runUntil(() -> AppFlow.texts().contains("支付密码错误"));
        assertFalse(server.area(TaskArea.class).task("88012").paid);

        AppFlow.tap("重新输入");
        AppFlow.runUntil(() -> field(R.id.et_input_psd) != null);
        AppFlow.type(field(R.id.et_input_psd), "135790");
        AppFlow.runUntil(() -> server.area(TaskArea.class).task("88012").paid);
        assertEquals(new BigDecimal("2100.00"), profile.balance.setScale(2));
        FinanceArea.Record last = server.area(FinanceArea.class).of(server.accounts.seed.id).get(0);
        assertEquals("88012", last.taskId);
        assertEquals(FinanceArea.OUT, last.kind);
    }

    /** The shown text field with this id in the topmost window that has one, or null. */
    private static EditText field(int id) {
        for (int i = AppFlow.windows().size() - 1; i >= 0; i--) {
            View view = AppFlow.windows().get(i).findViewById(id);
            if (view != null && view.isShown()) {
                return (EditText) view;
            }
        }
        return null;
    }
}
