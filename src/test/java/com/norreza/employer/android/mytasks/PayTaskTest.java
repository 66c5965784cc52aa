package com.norreza.employer.android.mytasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import apiserver.ApiServer;
import apiserver.CouponArea;
import apiserver.TaskArea;
import apiserver.UserArea;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.CheckPayActivity;
import com.norreza.employer.android.EmptyActivity;
import com.norreza.employer.android.MySendTaskActivity;
import com.norreza.employer.android.PayMentPassWordActivity;
import com.norreza.employer.android.R;
import com.norreza.employer.android.TaskDetailActivity;

import com.norreza.epwk_lib.cache.SharedManager;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A hire in progress (task 88014): the employer pays the chosen talent from the hire list, or gives the hire up. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PayTaskTest {

    private static TaskDetailActivity openDetail(String taskId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity.class);
        intent.putExtra("taskid", taskId);
        TaskDetailActivity detail = AppFlow.open(TaskDetailActivity.class, intent);
        AppFlow.runUntil(() -> AppFlow.texts().contains("工作中"));
        return detail;
    }

    @Test
    public void checkAndPayFromTheHireListPaysTheTalentAndFinishesTheTask() {
        ApiServer server = MyTasksTest.signedIn();
        TaskArea.Task task = server.area(TaskArea.class).task("88014");
        UserArea.Profile talent = server.area(UserArea.class).profile(String.valueOf(task.bids.get(0).shop.uid));
        // The login stores whether the user has a pay password (user info's is_security_code).
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).setIs_security_code("1");
        MySendTaskActivity list = MyTasksTest.openMyTasks();
        AppFlow.tap("雇佣任务");
        AppFlow.runUntil(() -> AppFlow.texts().contains(task.title));

        // The list first asks for the coupons kept with the task (none here), then opens the check-and-pay form.
        AppFlow.tap("确认付款");
        AppFlow.runUntil(() -> server.served.contains("legacy:coupon?view=coupon_task"));
        Intent payIntent = AppFlow.started(CheckPayActivity.class);
        CheckPayActivity pay = AppFlow.open(CheckPayActivity.class, payIntent);
        AppFlow.runUntil(() -> AppFlow.texts().contains("最大可支付9800.00元"));
        AppFlow.type(AppFlow.field(AppFlow.windows(), "请输入支付金额"), "9800");
        AppFlow.tap("获取验证码");
        AppFlow.runUntil(() -> server.accounts.code(server.accounts.seed.mobile, "task_pay_mobile") != null);
        AppFlow.type(AppFlow.field(AppFlow.windows(), "请输入验证码"), server.accounts.code(server.accounts.seed.mobile, "task_pay_mobile"));

        // A wrong pay password shows the server's message and pays nothing.
        AppFlow.type(AppFlow.field(AppFlow.windows(), "请输入支付密码"), "111111");
        AppFlow.tap("确认付款");
        AppFlow.runUntil(() -> ShadowToast.showedToast("支付密码错误"));
        assertEquals(TaskArea.IN_PROGRESS, task.status);

        AppFlow.type(AppFlow.field(AppFlow.windows(), "111111"), "135790");
        AppFlow.tap("确认付款");
        AppFlow.runUntil(pay::isFinishing);
        assertEquals(TaskArea.FINISHED, task.status);
        assertEquals(0, new BigDecimal("9800").compareTo(talent.balance));
        assertEquals(0, new BigDecimal("2600").compareTo(server.area(UserArea.class).profile(task.uid).balance));

        // Back on the list, the row is read again: the task is finished and offers its evaluation.
        shadowOf(list).receiveResult(payIntent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        AppFlow.runUntil(() -> AppFlow.texts().contains("已完成 2024-04-24"));
        assertTrue(AppFlow.texts(), AppFlow.texts().contains("评价"));
    }

    @Test
    public void aTaskWithACouponWarnsBeforeItsPayment() {
        ApiServer server = MyTasksTest.signedIn();
        CouponArea.Coupon coupon = server.area(CouponArea.class).of(server.accounts.seed.id).get(0);
        coupon.status = CouponArea.USED;
        coupon.taskId = "88014";
        MyTasksTest.openMyTasks();
        AppFlow.tap("雇佣任务");
        AppFlow.runUntil(() -> AppFlow.texts().contains("确认付款"));
        AppFlow.tap("确认付款");
        AppFlow.runUntil(() -> AppFlow.texts().contains("本任务使用的优惠券“" + coupon.name + "”有效期至"));
        assertTrue(AppFlow.texts(), AppFlow.texts().contains("任务完成后优惠金额返还到余额"));
        AppFlow.tap("继续支付");
        AppFlow.started(CheckPayActivity.class);
    }

    @Test
    public void withoutAPayPasswordCheckAndPayAsksToSetOne() {
        MyTasksTest.signedIn();
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).setIs_security_code("0");
        TaskDetailActivity detail = openDetail("88014");

        AppFlow.tap(detail.findViewById(R.id.btn_task_pay));
        AppFlow.open(CheckPayActivity.class, AppFlow.started(CheckPayActivity.class));
        AppFlow.open(EmptyActivity.class, AppFlow.started(EmptyActivity.class));
        AppFlow.runUntil(() -> AppFlow.texts().contains("您未设置支付密码"));

        AppFlow.tap("去设置");
        AppFlow.started(PayMentPassWordActivity.class);
    }

    @Test
    public void givingUpTheHireClosesTheTaskAndRefundsTheReward() {
        ApiServer server = MyTasksTest.signedIn();
        openDetail("88014");

        AppFlow.tap("放弃雇佣");
        AppFlow.tap("确定");
        AppFlow.runUntil(() -> AppFlow.texts().contains("已关闭"));

        assertEquals(TaskArea.CLOSED, server.area(TaskArea.class).task("88014").status);
        assertEquals(0, new BigDecimal("12400").compareTo(server.area(UserArea.class).profile(server.accounts.seed.id).balance));
        assertTrue(AppFlow.texts(), !AppFlow.texts().contains("验收付款"));
    }
}
