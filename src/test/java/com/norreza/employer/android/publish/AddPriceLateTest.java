package com.norreza.employer.android.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import apiserver.ApiServer;
import apiserver.OrderArea;
import apiserver.TaskArea;

import com.norreza.employer.android.AddPriceLateActivity;
import com.norreza.employer.android.AddPriceLatePayActivity;
import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.PayActivity;
import com.norreza.employer.android.PaymentActivity;
import com.norreza.employer.android.R;
import com.norreza.employer.android.TaskDetailActivity;
import com.norreza.employer.android.payrelated.PayOrderDetailActivity;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddPriceLateTest {
    private ApiServer server;
    private TaskArea.Task logo;

    @Before
    public void signIn() throws Exception {
        server = AppFlow.server();
        logo = server.area(TaskArea.class).task("88010");
        AppFlow.signInWithInfo(server, server.accounts.seed);
    }

    /** The task detail's button (加价: type 1; 加价延期: type 0, with days) and its form, up to the order's payment screen. */
    private PaymentActivity addAndOpenPayment(String button, String days, String cash) {
        AppFlow.open(TaskDetailActivity.class, new Intent().putExtra("taskid", logo.id));
        AppFlow.runUntil(() -> AppFlow.find(AppFlow.windows(), button) != null);
        AppFlow.tap(button);
        AddPriceLateActivity add = AppFlow.open(AddPriceLateActivity.class, AppFlow.started(AddPriceLateActivity.class));
        AppFlow.run(300);
        if (days != null) {
            AppFlow.type(add.findViewById(R.id.et_input), days);
        }
        AppFlow.type(add.findViewById(R.id.et_cash), cash);
        AppFlow.tap(add.findViewById(R.id.btn_next_step));
        AddPriceLatePayActivity pay = AppFlow.open(AddPriceLatePayActivity.class, AppFlow.started(AddPriceLatePayActivity.class));
        assertTrue(AppFlow.texts(), AppFlow.texts().contains(cash));
        AppFlow.tap(pay.findViewById(R.id.add_task_price_late_pay_button));
        AppFlow.open(PayOrderDetailActivity.class, AppFlow.started(PayOrderDetailActivity.class));
        AppFlow.runUntil(() -> AppFlow.texts().contains("¥" + cash + ".00"));
        AppFlow.tap("立即支付");
        PaymentActivity payment = AppFlow.open(PaymentActivity.class, AppFlow.started(PaymentActivity.class));
        AppFlow.runUntil(() -> AppFlow.texts().contains("余额：¥2600.00") && payment.findViewById(R.id.tv_check_state_balance).isSelected());
        return payment;
    }

    /** The added reward paid from the balance with the pay password: the task's reward is raised, as its detail shows. */
    @Test
    public void theAddedRewardPaidFromTheBalanceRaisesTheTasksReward() {
        addAndOpenPayment("加价", null, "200");
        AppFlow.tap("确认支付");
        AppFlow.runUntil(() -> FullPublishTest.field(R.id.et_input_psd) != null);
        AppFlow.type(FullPublishTest.field(R.id.et_input_psd), "135790");
        AppFlow.runUntil(() -> "1000.00".equals(logo.cash));
        AppFlow.open(TaskDetailActivity.class, new Intent().putExtra("taskid", logo.id));
        AppFlow.runUntil(() -> AppFlow.texts().contains("赏金：￥1000.00"));
    }

    /** Days and a reward through a pay channel: nothing changes while the charge is unpaid; its report raises and extends. */
    @Test
    public void aChannelsChargeRaisesAndExtendsOnlyOncePaid() throws Exception {
        long end = logo.endTime;
        PaymentActivity payment = addAndOpenPayment("加价延期", "3", "300");
        AppFlow.tap("支付宝支付");
        AppFlow.tap("确认支付");
        shadowOf(payment).receiveResult(AppFlow.started(PayActivity.class), Activity.RESULT_CANCELED, null);
        AppFlow.runUntil(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        OrderArea.Order order = server.area(OrderArea.class).forTask(logo);
        assertTrue(!order.paid && "800.00".equals(logo.cash) && logo.endTime == end);
        server.area(OrderArea.class).markPaid(order.chargeId);
        assertEquals("1100.00", logo.cash);
        assertTrue(logo.endTime >= System.currentTimeMillis() / 1000 + 3 * 86400L - 60);
        assertEquals(new BigDecimal("300.00"), order.money);
    }
}
