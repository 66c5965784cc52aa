package com.norreza.employer.android.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import apiserver.ApiServer;
import apiserver.OrderArea;
import apiserver.TaskArea;
import apiserver.UserArea;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.PaymentActivity;
import com.norreza.employer.android.R;
import com.norreza.employer.android.TaskDetailActivity;
import com.norreza.employer.android.TaskPayActivity;
import com.norreza.employer.android.payrelated.PayOrderDetailActivity;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskPayTest {
    /**
     * A waiting task paid from my tasks' 托管赏金: an extra service ticked, the pay password given, its order asks for
     * both, and paying it from the balance hosts the task.
     */
    @Test
    public void theRewardAndTheTickedExtraArePaidFromTheBalanceAndHostTheTask() throws Exception {
        ApiServer server = AppFlow.server();
        AppFlow.signInWithInfo(server, server.accounts.seed);
        TaskArea.Task task = EditTaskTest.myTasksWithAWaitingTask(server);
        AppFlow.tap("托管赏金");
        TaskPayActivity pay = AppFlow.open(TaskPayActivity.class, AppFlow.started(TaskPayActivity.class));
        AppFlow.runUntil(() -> AppFlow.texts().contains("加急（50元）"));
        AppFlow.tap("加急（50元）");
        AppFlow.run(200);
        AppFlow.tap(pay.findViewById(R.id.btn_pay));
        AppFlow.runUntil(() -> FullPublishTest.field(R.id.dialog_edit) != null);
        AppFlow.type(FullPublishTest.field(R.id.dialog_edit), "135790");
        AppFlow.tap("确定");
        AppFlow.open(PayOrderDetailActivity.class, AppFlow.started(PayOrderDetailActivity.class));
        AppFlow.runUntil(() -> AppFlow.texts().contains("¥650.00"));
        OrderArea.Order order = server.area(OrderArea.class).forTask(task);
        assertEquals(new BigDecimal("650.00"), order.money);
        assertTrue(task.extras.contains("urgent") && !task.paid);

        AppFlow.tap("立即支付");
        PaymentActivity payment = AppFlow.open(PaymentActivity.class, AppFlow.started(PaymentActivity.class));
        AppFlow.runUntil(() -> AppFlow.texts().contains("余额：¥2600.00") && payment.findViewById(R.id.tv_check_state_balance).isSelected());
        AppFlow.tap("确认支付");
        AppFlow.runUntil(() -> FullPublishTest.field(R.id.et_input_psd) != null);
        AppFlow.type(FullPublishTest.field(R.id.et_input_psd), "135790");
        AppFlow.runUntil(() -> task.paid);
        assertEquals(new BigDecimal("1950.00"),
                server.area(UserArea.class).profile(server.accounts.seed.id).balance.setScale(2));
    }

    /** The waiting task's detail, opened from its row, offers 托管赏金 at its foot, which opens the same pay screen. */
    @Test
    public void theWaitingTasksDetailOpensThePayScreen() throws Exception {
        ApiServer server = AppFlow.server();
        AppFlow.signInWithInfo(server, server.accounts.seed);
        TaskArea.Task task = EditTaskTest.myTasksWithAWaitingTask(server);
        AppFlow.tap("类型 " + task.title);
        AppFlow.open(TaskDetailActivity.class, AppFlow.started(TaskDetailActivity.class));
        AppFlow.runUntil(() -> AppFlow.texts().contains(task.desc) && AppFlow.find(AppFlow.windows(), "托管赏金") != null);
        AppFlow.tap("托管赏金");
        assertEquals(task.id, AppFlow.started(TaskPayActivity.class).getStringExtra("task_id"));
    }
}
