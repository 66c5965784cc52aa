package com.norreza.employer.android.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import apiserver.ApiServer;
import apiserver.TaskArea;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.MySendTaskActivity;
import com.norreza.employer.android.QuickReleaseTaskActivity;
import com.norreza.employer.android.R;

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

    /** With two quick requests, after the first is deleted and the other edited, that other one's delete removes it. */
    @Test
    public void theRowLeftAfterADeleteIsTheOneEditedAndDeleted() {
        ApiServer server = AppFlow.server();
        AppFlow.signIn(server.accounts.seed);
        TaskArea.Task cup = server.area(TaskArea.class).publish(server.accounts.seed.id, TaskArea.QUICK, 1, "",
                "需要设计一款奶茶杯贴纸。", "300.00", "212");
        MySendTaskActivity list = AppFlow.open(MySendTaskActivity.class, new Intent().putExtra("showPosition", 0));
        AppFlow.runUntil(() -> AppFlow.texts().contains("奶茶杯贴纸") && AppFlow.texts().contains("易拉宝"));
        AppFlow.tap("删除");
        AppFlow.runUntil(() -> AppFlow.texts().contains("确定"));
        AppFlow.tap("确定");
        AppFlow.runUntil(() -> server.area(TaskArea.class).task(cup.id) == null && !AppFlow.texts().contains("奶茶杯贴纸"));

        AppFlow.tap("编辑");
        Intent edit = AppFlow.started(QuickReleaseTaskActivity.class);
        QuickReleaseTaskActivity form = AppFlow.open(QuickReleaseTaskActivity.class, edit);
        EditText need = form.findViewById(R.id.etDescribe);
        AppFlow.runUntil(() -> need.getText().toString().contains("易拉宝"));
        AppFlow.type(need, "想做一套开业宣传海报、易拉宝和传单");
        AppFlow.tap("发布");
        AppFlow.runUntil(form::isFinishing);
        shadowOf(list).receiveResult(edit, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());

        AppFlow.tap("删除");
        AppFlow.runUntil(() -> AppFlow.texts().contains("确定"));
        int asked = server.served.size();
        AppFlow.tap("确定");
        AppFlow.runUntil(() -> server.served.size() > asked);
        assertNull("the delete went to another task", server.area(TaskArea.class).task("88012"));
    }
}
