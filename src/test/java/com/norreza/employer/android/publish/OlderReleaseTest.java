package com.norreza.employer.android.publish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import apiserver.ApiServer;
import apiserver.OrderArea;
import apiserver.TaskArea;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.R;
import com.norreza.employer.android.ReleaseTaskFirstAcitvity;
import com.norreza.employer.android.ReleaseTaskSecondAcitvity;
import com.norreza.employer.android.TaskDetailActivity;
import com.norreza.employer.android.TaskSortActivity;
import com.norreza.employer.android.payrelated.PayOrderDetailActivity;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OlderReleaseTest {
    /**
     * The older two-step form (started directly): title, description, type and category (TaskSortActivity), then
     * the reward with its best coupon; the task is stored and its order asks for the reward less the coupon.
     */
    @Test
    public void theTaskIsStoredAndItsOrderAsksForTheRewardLessTheCoupon() throws Exception {
        ApiServer server = AppFlow.server();
        AppFlow.signInWithInfo(server, server.accounts.seed);
        ReleaseTaskFirstAcitvity first = AppFlow.open(ReleaseTaskFirstAcitvity.class, new Intent().putExtra("title", "发布任务"));
        AppFlow.type(AppFlow.field(AppFlow.windows(), "任务标题"), "企业宣传册设计");
        AppFlow.type(AppFlow.field(AppFlow.windows(), "任务描述（不少于5个字）"), "需要设计一本二十页的企业宣传册。");
        AppFlow.tap("任务类型");
        AppFlow.runUntil(() -> AppFlow.texts().contains("单人悬赏"));
        AppFlow.tap("单人悬赏");
        AppFlow.tap("任务分类");
        Intent pick = AppFlow.started(TaskSortActivity.class);
        TaskSortActivity sort = AppFlow.open(TaskSortActivity.class, pick);
        AppFlow.runUntil(() -> AppFlow.texts().contains("创意设计任务"));
        AppFlow.tap("创意设计任务");
        AppFlow.runUntil(() -> AppFlow.texts().contains("品牌设计"));
        AppFlow.tap("品牌设计");
        AppFlow.runUntil(() -> AppFlow.texts().contains("VI设计"));
        AppFlow.tap("VI设计");
        shadowOf(first).receiveResult(pick, shadowOf(sort).getResultCode(), shadowOf(sort).getResultIntent());
        assertEquals("VI设计", ((TextView) first.findViewById(R.id.task_classify_tx)).getText().toString());
        AppFlow.tap("下一步");
        Intent next = AppFlow.started(ReleaseTaskSecondAcitvity.class);
        ReleaseTaskSecondAcitvity second = AppFlow.open(ReleaseTaskSecondAcitvity.class, next);
        AppFlow.type(AppFlow.field(AppFlow.windows(), "请输入赏金（元）"), "500");
        AppFlow.type(AppFlow.field(AppFlow.windows(), "请输入天数"), "7");
        AppFlow.runUntil(() -> second.findViewById(R.id.coupons_value).isShown());
        String saving = ((TextView) second.findViewById(R.id.coupon_amount_value)).getText().toString();
        AppFlow.tap("发布并支付");
        AppFlow.runUntil(() -> server.area(TaskArea.class).task("88017") != null);
        Intent pay = AppFlow.started(PayOrderDetailActivity.class);
        TaskArea.Task task = server.area(TaskArea.class).task("88017");
        assertEquals("企业宣传册设计", task.title);
        assertEquals("112", task.indusId);
        assertEquals(TaskArea.TASK, task.taskType);
        OrderArea.Order order = server.area(OrderArea.class).forTask(task);
        assertEquals(order.id, pay.getStringExtra("order_id"));
        assertEquals(new BigDecimal("500").subtract(new BigDecimal(saving)).setScale(2), order.money);
        // The first step then opens the published task.
        shadowOf(first).receiveResult(next, shadowOf(second).getResultCode(), shadowOf(second).getResultIntent());
        assertEquals("88017", AppFlow.started(TaskDetailActivity.class).getStringExtra("taskid"));
    }

    /** The category picker reopened with the earlier choice shows that group opened at it; an empty title is refused. */
    @Test
    public void theEarlierCategoryIsOpenedAndAnEmptyTitleIsRefused() throws Exception {
        ApiServer server = AppFlow.server();
        AppFlow.signInWithInfo(server, server.accounts.seed);
        ReleaseTaskFirstAcitvity first = AppFlow.open(ReleaseTaskFirstAcitvity.class, new Intent().putExtra("title", "发布任务"));
        AppFlow.tap("下一步");
        assertEquals("请填写任务标题", ShadowToast.getTextOfLatestToast());
        TaskSortActivity sort = AppFlow.open(TaskSortActivity.class, new Intent()
                .putExtra("g_id", "1").putExtra("indus_pid", "11").putExtra("indus_id", "112"));
        AppFlow.runUntil(() -> sort.findViewById(R.id.elistview).isShown() && AppFlow.texts().contains("VI设计"));
        assertEquals(false, sort.findViewById(R.id.grid).isShown());
    }
}
