package com.norreza.employer.android.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import apiserver.ApiServer;
import apiserver.OrderArea;
import apiserver.TaskArea;

import com.norreza.employer.android.AddPriceLateActivity;
import com.norreza.employer.android.AddPriceLatePayActivity;
import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.R;
import com.norreza.employer.android.payrelated.PayOrderDetailActivity;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddPriceLateTest {
    /** A reward added to a hosted task (as the task list's add-reward button opens it) goes to an order for it. */
    @Test
    public void theAddedRewardIsAskedForByTheTasksOrder() throws Exception {
        ApiServer server = AppFlow.server();
        TaskArea.Task logo = server.area(TaskArea.class).task("88010");
        AppFlow.signInWithInfo(server, server.accounts.seed);
        AddPriceLateActivity add = AppFlow.open(AddPriceLateActivity.class, new Intent().putExtra("type", 1)
                .putExtra("taskId", logo.id).putExtra("task_cash", logo.cash));
        AppFlow.run(300);
        AppFlow.type(add.findViewById(R.id.et_cash), "200");
        add.findViewById(R.id.btn_next_step).performClick();
        AddPriceLatePayActivity pay = AppFlow.open(AddPriceLatePayActivity.class, AppFlow.started(AddPriceLatePayActivity.class));
        assertTrue(AppFlow.texts(), AppFlow.texts().contains("200"));
        pay.findViewById(R.id.add_task_price_late_pay_button).performClick();
        AppFlow.runUntil(() -> server.served.contains("legacy:task_info?op=task_delay"));
        AppFlow.open(PayOrderDetailActivity.class, AppFlow.started(PayOrderDetailActivity.class));
        AppFlow.runUntil(() -> AppFlow.texts().contains("¥200.00"));
        OrderArea.Order order = server.area(OrderArea.class).forTask(logo);
        assertEquals(new BigDecimal("200.00"), order.money);
        assertTrue(!order.paid && logo.paid);
    }
}
