package com.norreza.employer.android.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import apiserver.ApiServer;
import apiserver.TaskArea;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.QuickReleseTaskActivity;
import com.norreza.employer.android.ReleaseTaskFirstActivity;
import com.norreza.employer.android.TaskDetailActivity;
import com.norreza.employer.android.bean.TaskBean;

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

    @Test
    public void anEditedTaskIsSavedAndItsDetailOpens() {
        // As the my-task list's edit action starts the form: the task's id in the TaskBean's remark.
        TaskBean task = new TaskBean();
        task.setRemark("88010");
        task.setCount(2);
        AppFlow.open(ReleaseTaskFirstActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReleaseTaskFirstActivity.class)
                .putExtra("title", "编辑任务").putExtra("intent_data", task));
        AppFlow.runUntil(() -> AppFlow.field(AppFlow.windows(), "连锁餐饮品牌标志设计") != null);
        AppFlow.type(AppFlow.field(AppFlow.windows(), "连锁餐饮品牌标志设计"), "连锁餐饮品牌标志及VI设计");
        AppFlow.tap("下一步");
        AppFlow.runUntil(() -> AppFlow.texts().contains("发布任务"));
        AppFlow.tap("发布任务");
        AppFlow.started(TaskDetailActivity.class);
        TaskArea.Task saved = server.area(TaskArea.class).task("88010");
        assertEquals("连锁餐饮品牌标志及VI设计", saved.title);
        assertEquals(0, new java.math.BigDecimal(saved.cash).compareTo(new java.math.BigDecimal(800)));
        assertNull(server.area(TaskArea.class).task("88017"));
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
