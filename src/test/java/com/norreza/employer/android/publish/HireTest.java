package com.norreza.employer.android.publish;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import apiserver.ApiServer;
import apiserver.OrderArea;
import apiserver.TaskArea;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.PaymentActivity;
import com.norreza.employer.android.R;
import com.norreza.employer.android.ReleaseTaskFirstActivity;
import com.norreza.employer.android.ServiceDetailActivity;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HireTest {
    private ApiServer server;

    @Before
    public void signIn() {
        server = AppFlow.server();
        AppFlow.signIn(server.accounts.seed);
    }

    @Test
    public void hiringAServicePublishesAHireTaskToItWhoseOrderIsTheFormsAmount() {
        // The service's page, as a service row opens it, and its 雇佣TA.
        AppFlow.open(ServiceDetailActivity.class, new Intent().putExtra("service_id", "3001"));
        AppFlow.runUntil(() -> AppFlow.texts().contains("青柠品牌设计工作室"));
        AppFlow.tap("雇佣TA");
        ReleaseTaskFirstActivity form = AppFlow.open(ReleaseTaskFirstActivity.class,
                AppFlow.started(ReleaseTaskFirstActivity.class));
        AppFlow.type(AppFlow.field(AppFlow.windows(), "任务标题(2-28个字)"), "品牌标志设计");
        AppFlow.type(AppFlow.field(AppFlow.windows(), "请详细描述您的需求"), "为新品牌设计标志，含标准色。");
        AppFlow.type(AppFlow.field(AppFlow.windows(), "任务赏金(元)"), "8000");
        AppFlow.type(AppFlow.field(AppFlow.windows(), "完成周期(天)"), "30");
        // The extras open once the form has loaded them (a tap before does nothing, as the form's code says).
        AppFlow.runUntil(() -> org.robolectric.util.ReflectionHelpers.getField(form, "extraServicePopup") != null);
        AppFlow.tap("增值服务");
        AppFlow.runUntil(() -> AppFlow.find(AppFlow.windows(), "加急") != null);
        AppFlow.tap("加急");
        AppFlow.tap("确定");
        // A hire prepays only its extras: the form shows 50, and the order asks for that.
        TextView amount = form.findViewById(R.id.tvPaymentAmount);
        AppFlow.runUntil(() -> amount.getText().toString().contains("50"));
        AppFlow.tap("同意协议");
        AppFlow.tap("发布");
        AppFlow.started(PaymentActivity.class);
        TaskArea.Task task = server.area(TaskArea.class).task("88017");
        assertEquals(TaskArea.HIRE, task.taskType);
        assertEquals("3001", task.serviceId);
        assertEquals("20011", task.tuid);
        assertEquals("8000", task.cash);
        assertEquals("111", task.indusId);
        assertEquals("¥50", amount.getText().toString());
        assertEquals(new BigDecimal("50.00"), server.area(OrderArea.class).forTask(task).money);
    }
}
