package com.norreza.employer.android.publish;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import apiserver.ApiServer;
import apiserver.TaskArea;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.R;
import com.norreza.employer.android.SupplyTaskAcitvity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SupplyTaskTest {
    /** The supplement screen (as the task list opens it): too short a text is refused, a longer one is added to the task. */
    @Test
    public void theSupplementIsAddedToTheTasksDescription() {
        ApiServer server = AppFlow.server();
        AppFlow.signIn(server.accounts.seed);
        TaskArea.Task task = server.area(TaskArea.class).task("88012");
        SupplyTaskAcitvity supply = AppFlow.open(SupplyTaskAcitvity.class, new Intent()
                .putExtra("task_id", task.id).putExtra("task_name", "开业宣传海报"));
        assertTrue(AppFlow.texts(), AppFlow.texts().contains("开业宣传海报"));
        AppFlow.type(supply.findViewById(R.id.edt_des), "加急");
        supply.findViewById(R.id.btn_submit).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("不得少于5个字"));
        AppFlow.type(supply.findViewById(R.id.edt_des), "易拉宝尺寸改为80x200厘米。");
        supply.findViewById(R.id.btn_submit).performClick();
        AppFlow.runUntil(supply::isFinishing);
        assertTrue(task.desc, task.desc.endsWith("【补充】易拉宝尺寸改为80x200厘米。"));
    }
}
