package com.norreza.employer.android.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import android.content.Intent;

import apiserver.ApiServer;
import apiserver.OrderArea;
import apiserver.TaskArea;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.R;
import com.norreza.employer.android.TaskPayActivity;
import com.norreza.employer.android.payrelated.PayOrderDetailActivity;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskPayTest {
    /** A task waiting for its reward: an extra service ticked, the pay password given, its order asks for both. */
    @Test
    public void theRewardAndTheTickedExtraGoToTheTasksOrder() throws Exception {
        ApiServer server = AppFlow.server();
        TaskArea.Task task = server.area(TaskArea.class).task("88012");
        AppFlow.signInWithInfo(server, server.accounts.seed);
        // As the task detail's pay check starts it (TaskPayActivity.start).
        Intent start = new Intent().putExtra("task_id", task.id).putExtra("task_type", 1).putExtra("task_staus", 0)
                .putExtra("modelId", 1).putExtra("indus_id", "212");
        TaskPayActivity pay = AppFlow.open(TaskPayActivity.class, start);
        AppFlow.runUntil(() -> AppFlow.texts().contains("加急（50元）"));
        AppFlow.tap("加急（50元）");
        AppFlow.run(200);
        pay.findViewById(R.id.btn_pay).performClick();
        AppFlow.runUntil(() -> FullPublishTest.field(R.id.dialog_edit) != null);
        AppFlow.type(FullPublishTest.field(R.id.dialog_edit), "135790");
        AppFlow.tap("确定");
        AppFlow.runUntil(() -> server.served.contains("legacy:release3?ac=pub_task"));
        AppFlow.open(PayOrderDetailActivity.class, AppFlow.started(PayOrderDetailActivity.class));
        AppFlow.runUntil(() -> AppFlow.texts().contains("¥550.00"));
        OrderArea.Order order = server.area(OrderArea.class).forTask(task);
        assertEquals(new BigDecimal("550.00"), order.money);
        assertTrue(task.extras.contains("urgent") && !task.paid);
    }
}
