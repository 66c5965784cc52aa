package com.norreza.employer.android.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import apiserver.ApiServer;
import apiserver.OrderArea;
import apiserver.TaskArea;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.MySendTaskActivity;
import com.norreza.employer.android.PaymentActivity;
import com.norreza.employer.android.QuickReleseTaskActivity;
import com.norreza.employer.android.R;
import com.norreza.employer.android.ReleaseTaskFirstActivity;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EditTaskTest {
    private ApiServer server;

    @Before
    public void signIn() {
        server = AppFlow.server();
        AppFlow.signIn(server.accounts.seed);
    }

    /** My tasks as the user tab's 我发布的任务 opens it, with the seed employer's 88013 left unpaid (waiting). */
    static TaskArea.Task myTasksWithAWaitingTask(ApiServer server) {
        TaskArea.Task copy = server.area(TaskArea.class).task("88013");
        copy.paid = false;
        AppFlow.open(MySendTaskActivity.class, new Intent(RuntimeEnvironment.getApplication(), MySendTaskActivity.class)
                .putExtra("showPosition", 1));
        AppFlow.runUntil(() -> AppFlow.texts().contains("待托管 2024-05-07"));
        return copy;
    }

    @Test
    public void aWaitingTaskEditedFromMyTasksIsSavedAndItsOrderIsTheFormsAmount() {
        TaskArea.Task copy = myTasksWithAWaitingTask(server);
        AppFlow.tap("编辑");
        ReleaseTaskFirstActivity form = AppFlow.open(ReleaseTaskFirstActivity.class, AppFlow.started(ReleaseTaskFirstActivity.class));
        AppFlow.runUntil(() -> AppFlow.field(AppFlow.windows(), "新品上市推广软文") != null);
        AppFlow.type(AppFlow.field(AppFlow.windows(), "新品上市推广软文"), "新品上市推广软文五篇");
        AppFlow.tap("下一步");
        AppFlow.runUntil(() -> AppFlow.texts().contains("应付金额"));
        AppFlow.tap("发布任务");
        AppFlow.started(PaymentActivity.class);
        assertEquals("新品上市推广软文五篇", copy.title);
        assertEquals(0, new BigDecimal(copy.cash).compareTo(new BigDecimal(600)));
        assertNull(server.area(TaskArea.class).task("88017"));
        TextView amount = FullPublishTest.formStep(form).findViewById(R.id.tvPaymentAmount);
        assertEquals("¥600", amount.getText().toString());
        assertEquals(new BigDecimal("600.00"), server.area(OrderArea.class).forTask(copy).money);
    }

    /** The older quick form started to edit a quick request (is_edit, task_id): release2 with its id changes that request. */
    @Test
    public void anEditedQuickRequestIsChangedNotPublishedAgain() throws Exception {
        AppFlow.signInWithInfo(server, server.accounts.seed);
        QuickReleseTaskActivity form = AppFlow.open(QuickReleseTaskActivity.class,
                new Intent().putExtra("is_edit", 1).putExtra("task_id", "88012"));
        AppFlow.runUntil(() -> AppFlow.field(AppFlow.windows(), "语音需求：想做一套开业宣传海报和易拉宝。") != null);
        AppFlow.type(AppFlow.field(AppFlow.windows(), "语音需求：想做一套开业宣传海报和易拉宝。"), "想做一套开业宣传海报、易拉宝和传单。");
        AppFlow.type(AppFlow.field(AppFlow.windows(), "500.00"), "800");
        AppFlow.tap("发布");
        AppFlow.runUntil(form::isFinishing);
        TaskArea.Task quick = server.area(TaskArea.class).task("88012");
        assertEquals("想做一套开业宣传海报、易拉宝和传单。", quick.desc);
        assertEquals("800", quick.cash);
        assertNull(server.area(TaskArea.class).task("88017"));
    }
}
