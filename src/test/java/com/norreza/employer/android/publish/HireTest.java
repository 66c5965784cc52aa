package com.norreza.employer.android.publish;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import apiserver.ApiServer;
import apiserver.TaskArea;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.PaymentActivity;
import com.norreza.employer.android.R;
import com.norreza.employer.android.ReleaseTaskFirstActivity;
import com.norreza.employer.android.bean.TaskBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HireTest {
    private ApiServer server;

    @Before
    public void signIn() {
        server = AppFlow.server();
        AppFlow.signIn(server.accounts.seed);
    }

    @Test
    public void hiringAServicePublishesAHireTaskToIt() {
        // As the service page's hire button starts the form: the shop's uid, the service's category and id.
        TaskBean hire = new TaskBean();
        hire.setStatus(1);
        hire.setTitle("20004");
        hire.setCategory("12");
        hire.setName("122");
        hire.setDescription("3004");
        ReleaseTaskFirstActivity form = AppFlow.open(ReleaseTaskFirstActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReleaseTaskFirstActivity.class)
                        .putExtra("title", "雇佣服务").putExtra("intent_data", hire));
        AppFlow.type(AppFlow.field(AppFlow.windows(), "任务标题(2-28个字)"), "会员小程序开发");
        AppFlow.type(AppFlow.field(AppFlow.windows(), "请详细描述您的需求"), "开发一个会员积分小程序，含商城。");
        AppFlow.type(AppFlow.field(AppFlow.windows(), "任务赏金(元)"), "8000");
        AppFlow.type(AppFlow.field(AppFlow.windows(), "完成周期(天)"), "30");
        form.findViewById(R.id.ivRule).performClick();
        AppFlow.run(500);
        AppFlow.tap("发布");
        AppFlow.started(PaymentActivity.class);
        TaskArea.Task task = server.area(TaskArea.class).task("88017");
        assertEquals(TaskArea.HIRE, task.taskType);
        assertEquals("3004", task.serviceId);
        assertEquals("20004", task.tuid);
        assertEquals("8000", task.cash);
        assertEquals("122", task.indusId);
    }
}
