package com.norreza.employer.android.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import apiserver.ApiServer;
import apiserver.TaskArea;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.MySendTaskActivity;
import com.norreza.employer.android.QuickReleaseTaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuickReleaseListTest {
    /** My published tasks' quick tab lists the quick request; its edit opens the quick form, its delete removes it. */
    @Test
    public void theQuickRequestIsListedEditedAndDeleted() {
        ApiServer server = AppFlow.server();
        AppFlow.signIn(server.accounts.seed);
        AppFlow.open(MySendTaskActivity.class, new Intent().putExtra("showPosition", 0));
        AppFlow.runUntil(() -> AppFlow.texts().contains("想做一套开业宣传海报和易拉宝"));
        AppFlow.tap("编辑");
        Intent edit = AppFlow.started(QuickReleaseTaskActivity.class);
        assertEquals("88012", edit.getStringExtra("task_id"));

        AppFlow.tap("删除");
        AppFlow.runUntil(() -> AppFlow.texts().contains("确定"));
        AppFlow.tap("确定");
        AppFlow.runUntil(() -> server.area(TaskArea.class).task("88012") == null);
        AppFlow.run(300);
        assertFalse(AppFlow.texts().contains("想做一套开业宣传海报和易拉宝"));
    }
}
