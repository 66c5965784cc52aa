package com.norreza.employer.android.mytasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import apiserver.ApiServer;
import apiserver.FinanceArea;
import apiserver.OrderArea;
import apiserver.ProfileArea;
import apiserver.TaskArea;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.CommentsActivity;
import com.norreza.employer.android.FinanceDetailActivity;
import com.norreza.employer.android.MyFeedbackActivity;
import com.norreza.employer.android.MySendTaskActivity;
import com.norreza.employer.android.MyTaskActivity;
import com.norreza.employer.android.PaymentActivity;
import com.norreza.employer.android.R;
import com.norreza.employer.android.TaskDetailActivity;
import com.norreza.employer.android.TaskDetailsActivity;
import com.norreza.employer.android.WantFeedbackActivity;
import com.norreza.employer.android.payrelated.PayOrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The seed employer's published tasks: the my-task lists and the task detail, served by TaskArea. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MyTasksTest {

    /** The seed employer signed in, with the server's first state. */
    static ApiServer signedIn() {
        ApiServer server = AppFlow.server();
        AppFlow.signIn(server.accounts.seed);
        return server;
    }

    /** MySendTaskActivity as the user tab's "我发布的任务" starts it (the task list shown). */
    static MySendTaskActivity openMyTasks() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MySendTaskActivity.class);
        intent.putExtra("showPosition", 1);
        return AppFlow.open(MySendTaskActivity.class, intent);
    }

    @Test
    public void myTasksListEachListsTasksWithTheirState() {
        signedIn();
        openMyTasks();
        AppFlow.runUntil(() -> AppFlow.texts().contains("企业官网改版开发"));
        String texts = AppFlow.texts();
        assertTrue(texts, texts.contains("连锁餐饮品牌标志设计") && texts.contains("投稿中 2024-05-06")
                && texts.contains("选稿中 2024-04-29") && texts.contains("2人参与"));
        assertTrue(texts, !texts.contains("会员积分小程序开发"));

        AppFlow.tap("雇佣任务");
        AppFlow.runUntil(() -> AppFlow.texts().contains("会员积分小程序开发"));
        assertTrue(AppFlow.texts(), AppFlow.texts().contains("确认付款"));

        AppFlow.tap("快速发布");
        AppFlow.runUntil(() -> AppFlow.texts().contains("语音需求：想做一套开业宣传海报和易拉宝。"));
        // The row shows the request's publish time as the server words it (a date).
        assertTrue(AppFlow.texts(), AppFlow.texts().contains("2024-05-03"));
    }

    @Test
    public void detailOfABiddingTaskShowsItAndItsWorks() {
        ApiServer server = signedIn();
        openMyTasks();
        AppFlow.runUntil(() -> AppFlow.texts().contains("查看稿件"));

        AppFlow.tap("查看稿件");
        Intent detail = AppFlow.started(TaskDetailActivity.class);
        AppFlow.open(TaskDetailActivity.class, detail);
        TaskArea.Task task = server.area(TaskArea.class).task("88010");
        AppFlow.runUntil(() -> AppFlow.texts().contains(task.bids.get(1).desc));

        String texts = AppFlow.texts();
        assertTrue(texts, texts.contains("已有2人投稿"));
        assertTrue(texts, texts.contains(task.bids.get(0).desc) && texts.contains(task.bids.get(1).desc));
        assertTrue(texts, texts.contains("已查看") && texts.contains("未查看"));
        assertTrue(server.served.contains("json:task/detail"));
        assertTrue(server.served.contains("legacy:task?view=image_work_list"));
    }

    @Test
    public void detailCommentButtonOpensTheTasksComments() {
        ApiServer server = signedIn();
        TaskArea.Task logo = server.area(TaskArea.class).task("88010");
        TaskDetailActivity detail = AppFlow.open(TaskDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity.class).putExtra("taskid", logo.id));
        AppFlow.runUntil(() -> AppFlow.texts().contains(logo.title) && AppFlow.texts().contains("我要反馈"));

        // The bottom bar's comment button is shown and opens the task's comments.
        android.view.View comment = detail.findViewById(R.id.btn_task_comment);
        assertTrue("comment button hidden", comment.isShown());
        AppFlow.tap(comment);
        AppFlow.open(CommentsActivity.class, AppFlow.started(CommentsActivity.class));
        AppFlow.runUntil(() -> AppFlow.texts().contains(logo.comments.get(0).content));
    }

    @Test
    public void feedbackOpensFromATaskAtWorkAndFromOneTakingBidsInTheList() {
        ApiServer server = signedIn();
        // A hire at work offers it in its detail.
        AppFlow.open(TaskDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity.class).putExtra("taskid", "88014"));
        AppFlow.runUntil(() -> AppFlow.texts().contains("我要反馈"));
        AppFlow.tap("我要反馈");
        assertEquals("88014", AppFlow.started(WantFeedbackActivity.class).getStringExtra("task_id"));

        openMyTasks();
        AppFlow.runUntil(() -> AppFlow.texts().contains("投稿中 2024-05-06"));
        // The first row offering it is the logo task, taking bids (the newer ones are finished or under review).
        AppFlow.tap("我要反馈");
        Intent form = AppFlow.started(WantFeedbackActivity.class);
        assertEquals("88010", form.getStringExtra("task_id"));
        AppFlow.open(WantFeedbackActivity.class, form);
        AppFlow.runUntil(() -> AppFlow.find(AppFlow.windows(), "稿件与需求不符") != null);
        AppFlow.tap("稿件与需求不符");
        // The sent feedback is listed under the form.
        AppFlow.runUntil(() -> AppFlow.texts().contains("任务编码：88010") && AppFlow.texts().contains("待处理"));
        assertEquals(1, server.area(ProfileArea.class).feedback.size());
    }

    @Test
    public void myTaskScreenListsTheTasksWhoseRewardIsNotHosted() {
        ApiServer server = signedIn();
        TaskArea.Task copy = server.area(TaskArea.class).task("88013");
        copy.paid = false;
        AppFlow.open(MyTaskActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyTaskActivity.class));
        AppFlow.runUntil(() -> AppFlow.texts().contains(copy.title));
        String texts = AppFlow.texts();
        assertTrue(texts, texts.contains("我的任务") && texts.contains("语音需求：想做一套开业宣传海报和易拉宝。")
                && texts.contains("快捷发布") && texts.contains("¥600.00"));
        assertTrue(texts, texts.indexOf(copy.title) < texts.indexOf("语音需求") && !texts.contains("连锁餐饮品牌标志设计"));

        // A tap checks that the task may still be paid (a task hosted meanwhile is refused), then opens the order
        // hosting its reward.
        copy.paid = true;
        AppFlow.tap(copy.title);
        AppFlow.runUntil(() -> ShadowToast.showedToast("赏金已托管，不能修改或付款"));
        copy.paid = false;
        AppFlow.tap(copy.title);
        Intent pay = AppFlow.started(PayOrderDetailActivity.class);
        assertEquals(copy.id, pay.getStringExtra("task_id"));
        assertEquals(server.area(OrderArea.class).forTask(copy).id, pay.getStringExtra("order_id"));
        AppFlow.open(PayOrderDetailActivity.class, pay);
        AppFlow.runUntil(() -> AppFlow.texts().contains(copy.title) && AppFlow.texts().contains("600.00"));
    }

    @Test
    public void cancellingAHireFromTheTaskListClosesTheTask() {
        ApiServer server = signedIn();
        TaskArea.Task task = server.area(TaskArea.class).task("88010");
        task.bids.get(0).status = TaskArea.WON;
        task.status = TaskArea.IN_PROGRESS;
        openMyTasks();
        AppFlow.runUntil(() -> AppFlow.texts().contains("取消雇佣"));
        AppFlow.tap("取消雇佣");
        AppFlow.tap("确定");
        // The answer reaches the fragment that asked (its own hash code tags the request), which drops the row.
        AppFlow.runUntil(() -> "已取消雇佣".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(TaskArea.CLOSED, task.status);
        assertTrue(AppFlow.texts(), !AppFlow.texts().contains("取消雇佣") && !AppFlow.texts().contains("工作中 2024-05-06"));
    }

    @Test
    public void olderDetailScreenShowsTheStoredTaskAndItsWorks() {
        ApiServer server = signedIn();
        TaskArea.Task logo = server.area(TaskArea.class).task("88010");
        AppFlow.open(TaskDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), TaskDetailsActivity.class)
                .putExtra("taskid", logo.id));
        AppFlow.runUntil(() -> AppFlow.texts().contains("任务编号：88010") && AppFlow.texts().contains(logo.bids.get(1).desc));
        String texts = AppFlow.texts();
        assertTrue(texts, texts.contains("任务详情") && texts.contains(logo.title) && texts.contains(logo.bids.get(1).desc));

        // Its comment button opens the task's comments.
        AppFlow.tap("评论");
        AppFlow.open(CommentsActivity.class, AppFlow.started(CommentsActivity.class));
        AppFlow.runUntil(() -> AppFlow.texts().contains(logo.comments.get(0).content));
    }

    /** The pay password prompt's field, once shown. */
    private static android.widget.EditText password() {
        android.view.View top = AppFlow.windows().get(AppFlow.windows().size() - 1);
        android.view.View field = top.findViewById(R.id.et_input_psd);
        return field != null && field.isShown() ? (android.widget.EditText) field : null;
    }

    /** The task id TaskDetailActivity was started with. */
    private static String detailTask() {
        return AppFlow.started(TaskDetailActivity.class).getStringExtra("taskid");
    }

    @Test
    public void taskDetailOpensFromAFinanceRecordAFeedbackReplyAndAPayment() throws Exception {
        ApiServer server = signedIn();
        String seed = server.accounts.seed.id;
        // A finance record of a task, as the records' row opens it: its task row opens the task.
        FinanceArea.Record hosted = null;
        for (FinanceArea.Record record : server.area(FinanceArea.class).of(seed)) {
            hosted = "88013".equals(record.taskId) ? record : hosted;
        }
        AppFlow.open(FinanceDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), FinanceDetailActivity.class)
                .putExtra("type", "detail").putExtra("id", hosted.id));
        AppFlow.runUntil(() -> AppFlow.texts().contains("#88013(新品上市推广软文)"));
        AppFlow.tap("#88013(新品上市推广软文)");
        assertEquals("88013", detailTask());

        // Feedback on a task, answered by the site: the reply's task link opens the task.
        AppFlow.open(WantFeedbackActivity.class, new Intent().putExtra("task_id", "88010"));
        AppFlow.runUntil(() -> AppFlow.find(AppFlow.windows(), "稿件与需求不符") != null);
        AppFlow.tap("稿件与需求不符");
        ProfileArea profiles = server.area(ProfileArea.class);
        AppFlow.runUntil(() -> profiles.feedback.size() == 1);
        profiles.answer(profiles.feedback.get(0), "已联系服务商按需求修改稿件。");
        MyFeedbackActivity mine = AppFlow.open(MyFeedbackActivity.class, new Intent());
        AppFlow.runUntil(() -> AppFlow.texts().contains("已联系服务商按需求修改稿件。 #88010"));
        TextView reply = mine.findViewById(R.id.deal_feedback_text);
        ((Spanned) reply.getText()).getSpans(0, reply.length(), ClickableSpan.class)[0].onClick(reply);
        assertEquals("88010", detailTask());

        // A task's order paid from the balance, as the order detail starts the payment: 查看任务 opens the task.
        TaskArea.Task voice = server.area(TaskArea.class).task("88012");
        AppFlow.signInWithInfo(server, server.accounts.seed);
        PaymentActivity payment = AppFlow.open(PaymentActivity.class, new Intent()
                .putExtra("order_id", server.area(OrderArea.class).forTask(voice).id).putExtra("task_id", voice.id));
        AppFlow.runUntil(() -> AppFlow.texts().contains("余额：¥2600.00")
                && payment.findViewById(R.id.tv_check_state_balance).isSelected());
        AppFlow.tap("确认支付");
        AppFlow.runUntil(() -> password() != null);
        AppFlow.type(password(), "135790");
        AppFlow.runUntil(() -> voice.paid && payment.findViewById(R.id.tvCheckTask).isShown());
        AppFlow.tap(payment.findViewById(R.id.tvCheckTask));
        assertEquals("88012", detailTask());
    }
}
