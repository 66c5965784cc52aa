package com.norreza.employer.android.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import apiserver.ApiServer;
import apiserver.OrderArea;
import apiserver.TaskArea;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.PayLoadDataOrUrlActivity;
import com.norreza.employer.android.PaymentActivity;
import com.norreza.employer.android.payrelated.PayOrderDetailActivity;
import com.unionpay.UPPayCancelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** UnionPay's plugin and the card channel's cashier page both come back unpaid (Alipay: OrderPayTest). */
@RunWith(RobolectricTestRunner.class)
public class PayChannelTest {
    @Test
    public void unionPayAndCardChannelsLeaveTheTaskOrderUnpaid() {
        ApiServer server = AppFlow.server();
        AppFlow.signIn(server.accounts.seed);
        OrderArea.Order order = server.area(OrderArea.class).of(server.accounts.seed.id).get(0);
        AppFlow.open(PayOrderDetailActivity.class, new Intent().putExtra("order_id", order.id));
        AppFlow.runUntil(() -> AppFlow.texts().contains("¥500.00"));
        AppFlow.tap("立即支付");
        PaymentActivity payment = AppFlow.open(PaymentActivity.class, AppFlow.started(PaymentActivity.class));
        AppFlow.runUntil(() -> AppFlow.texts().contains("确认支付") && server.served.contains("legacy:order?view=shopping"));
        AppFlow.settle(300);

        AppFlow.tap("云闪付");
        AppFlow.tap("确认支付");
        Intent plugin = AppFlow.started(UPPayCancelActivity.class);
        Activity pluginPage = AppFlow.open(UPPayCancelActivity.class, plugin);
        shadowOf(payment).receiveResult(plugin, shadowOf(pluginPage).getResultCode(), shadowOf(pluginPage).getResultIntent());
        AppFlow.runUntil(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        String unionCharge = order.chargeId;

        ShadowToast.reset();
        AppFlow.tap("银联支付");
        AppFlow.tap("储蓄卡");
        AppFlow.tap("确认支付");
        Intent cashier = AppFlow.started(PayLoadDataOrUrlActivity.class);
        assertEquals(server.root() + "/pay/card/" + order.chargeId + ".html", cashier.getStringExtra("htmlUrl"));
        shadowOf(payment).receiveResult(cashier, Activity.RESULT_CANCELED, null);
        AppFlow.runUntil(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(order.chargeId.equals(unionCharge));
        assertFalse(order.paid || server.area(TaskArea.class).task("88012").paid);
    }
}
