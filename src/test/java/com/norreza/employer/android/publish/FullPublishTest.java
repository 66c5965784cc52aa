package com.norreza.employer.android.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import apiserver.ApiServer;
import apiserver.OrderArea;
import apiserver.TaskArea;
import apiserver.UserArea;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.PaymentActivity;
import com.norreza.employer.android.QuickReleaseTaskActivity;
import com.norreza.employer.android.R;
import com.norreza.employer.android.ReleaseTaskFirstActivity;
import com.norreza.employer.android.fragment.TaskPublishFragment;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FullPublishTest {
    private ApiServer server;

    @Before
    public void signIn() {
        server = AppFlow.server();
        AppFlow.signIn(server.accounts.seed);
    }

    @After
    public void closeHome() {
        AppFlow.closeHome();
    }

    /** The full form as the app opens it: home's 发布 (the quick form), then its 切换详细发布. */
    static ReleaseTaskFirstActivity openFromHome() {
        AppFlow.tap(AppFlow.home().get().findViewById(R.id.release_btn));
        AppFlow.open(QuickReleaseTaskActivity.class, AppFlow.started(QuickReleaseTaskActivity.class));
        AppFlow.tap("切换详细发布");
        return AppFlow.open(ReleaseTaskFirstActivity.class, AppFlow.started(ReleaseTaskFirstActivity.class));
    }

    /** The form's first step filled in, then its second step with a category and the reward model chosen. */
    static ReleaseTaskFirstActivity rewardForm(String title) {
        return form(title, "悬赏");
    }

    /** The form's first step filled in, then its second step with a category and this model (悬赏, 比稿) chosen. */
    static ReleaseTaskFirstActivity form(String title, String model) {
        ReleaseTaskFirstActivity form = openFromHome();
        AppFlow.type(AppFlow.field(AppFlow.windows(), "任务标题(2-28个字)"), title);
        AppFlow.type(AppFlow.field(AppFlow.windows(), "请详细描述您的需求"), "需要一张年会主视觉海报，尺寸A1。");
        AppFlow.tap("下一步");
        AppFlow.runUntil(() -> AppFlow.texts().contains("海报合成"));
        AppFlow.tap("海报合成");
        AppFlow.tap("请选择任务类型");
        AppFlow.runUntil(() -> AppFlow.texts().contains(model));
        AppFlow.tap(model);
        AppFlow.runUntil(() -> AppFlow.field(AppFlow.windows(), "赏金不少于100") != null);
        return form;
    }

    @Test
    public void aRewardTaskIsStoredAndItsOrderGoesToPayment() throws Exception {
        ReleaseTaskFirstActivity form = rewardForm("公司年会海报设计");
        AppFlow.type(AppFlow.field(AppFlow.windows(), "赏金不少于100"), "50");
        AppFlow.tap("发布任务");
        AppFlow.runUntil(() -> "赏金不得少于100".equals(ShadowToast.getTextOfLatestToast()));
        AppFlow.type(AppFlow.field(AppFlow.windows(), "50"), "500");
        View step = formStep(form);
        AppFlow.tap(step.findViewById(R.id.tvRewardTaskEnrollCount));
        AppFlow.runUntil(() -> AppFlow.texts().contains("\n3\n"));
        AppFlow.tap("3");
        AppFlow.tap(step.findViewById(R.id.ivRule));
        AppFlow.tap("发布任务");
        Intent payment = AppFlow.started(PaymentActivity.class);
        TaskArea.Task task = server.area(TaskArea.class).task("88017");
        assertEquals("公司年会海报设计", task.title);
        assertEquals("500", task.cash);
        assertEquals("212", task.indusId);
        assertTrue(task.endTime > 0 && task.workCount == 3 && !task.paid);
        // The order is the finance area's: paid from the balance with the pay password, the task is hosted.
        // The order asks for what the form showed as 应付金额: the reward.
        OrderArea.Order order = server.area(OrderArea.class).forTask(task);
        assertEquals(order.id, payment.getStringExtra("order_id"));
        assertEquals("¥500", ((TextView) step.findViewById(R.id.tvPaymentAmount)).getText().toString());
        assertEquals(new BigDecimal("500.00"), order.money);
        UserArea.Profile profile = server.area(UserArea.class).profile(server.accounts.seed.id);
        AppFlow.signInWithInfo(server, server.accounts.seed);
        PaymentActivity pay = AppFlow.open(PaymentActivity.class, payment);
        AppFlow.runUntil(() -> AppFlow.texts().contains("余额：¥2600.00")
                && pay.findViewById(R.id.tv_check_state_balance).isSelected());
        AppFlow.tap("确认支付");
        AppFlow.runUntil(() -> field(R.id.et_input_psd) != null);
        AppFlow.type(field(R.id.et_input_psd), "135790");
        AppFlow.runUntil(() -> task.paid);
        assertEquals(new BigDecimal("2600.00").subtract(order.money), profile.balance.setScale(2));
    }

    /** A tender prepays only its extra services: the form's 应付金额 and the order both ask for 加急 alone. */
    @Test
    public void aTendersOrderIsItsExtrasAsTheFormShows() {
        ReleaseTaskFirstActivity form = form("企业宣传册设计", "比稿");
        AppFlow.tap("请选择任务赏金");
        AppFlow.runUntil(() -> AppFlow.texts().contains("有具体的预算"));
        AppFlow.tap("有具体的预算");
        AppFlow.type(AppFlow.field(AppFlow.windows(), "赏金不少于100"), "2000");
        AppFlow.tap("请选择增值服务");
        AppFlow.runUntil(() -> AppFlow.find(AppFlow.windows(), "加急") != null);
        AppFlow.tap("加急");
        AppFlow.tap("确定");
        View step = formStep(form);
        AppFlow.tap(step.findViewById(R.id.ivRule));
        AppFlow.tap("发布任务");
        AppFlow.started(PaymentActivity.class);
        TaskArea.Task task = server.area(TaskArea.class).task("88017");
        assertEquals("2000", task.cash);
        assertEquals("¥50", ((TextView) step.findViewById(R.id.tvPaymentAmount)).getText().toString());
        assertEquals(new BigDecimal("50.00"), server.area(OrderArea.class).forTask(task).money);
    }

    /** The shown text field with this id in the topmost window that has one, or null. */
    static android.widget.EditText field(int id) {
        for (int i = AppFlow.windows().size() - 1; i >= 0; i--) {
            View view = AppFlow.windows().get(i).findViewById(id);
            if (view != null && view.isShown()) {
                return (android.widget.EditText) view;
            }
        }
        return null;
    }

    /** The form's second step (TaskPublishFragment). */
    static View formStep(ReleaseTaskFirstActivity form) {
        for (Fragment fragment : form.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TaskPublishFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("the form's second step is not shown");
    }

    @Test
    public void anEmptyTitleIsRefused() {
        openFromHome();
        AppFlow.type(AppFlow.field(AppFlow.windows(), "请详细描述您的需求"), "需要一张年会主视觉海报，尺寸A1。");
        AppFlow.tap("下一步");
        AppFlow.run(300);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("标题"));
    }
}
