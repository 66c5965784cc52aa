package com.norreza.employer.android.publish;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import apiserver.ApiServer;
import apiserver.TaskArea;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.MySendTaskActivity;
import com.norreza.employer.android.QuickReleseTaskActivity;
import com.norreza.employer.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuickReleseTaskTest {
    /** The older quick form (started directly): the request is stored as a quick task, then my tasks open. */
    @Test
    public void theRequestIsStoredAndMyTasksOpen() throws Exception {
        ApiServer server = AppFlow.server();
        AppFlow.signInWithInfo(server, server.accounts.seed);
        AppFlow.open(QuickReleseTaskActivity.class, new Intent());
        AppFlow.type(AppFlow.field(AppFlow.windows(), "请描述您的需求"), "想做一个宠物店的门头招牌设计。");
        AppFlow.type(AppFlow.field(AppFlow.windows(), "预算（元）"), "300");
        AppFlow.tap("发布");
        AppFlow.runUntil(() -> AppFlow.texts().contains("需求已提交，小帮手将尽快与您联系"));
        TaskArea.Task task = server.area(TaskArea.class).task("88017");
        assertEquals("想做一个宠物店的门头招牌设计。", task.desc);
        assertEquals(TaskArea.QUICK, task.taskType);
        AppFlow.tap(AppFlow.windows().get(AppFlow.windows().size() - 1).findViewById(R.id.custom1_dialog_positiveButton));
        AppFlow.started(MySendTaskActivity.class);
    }
}
