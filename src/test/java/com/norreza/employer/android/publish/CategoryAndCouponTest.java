package com.norreza.employer.android.publish;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import apiserver.ApiServer;
import apiserver.CouponArea;
import apiserver.TaskArea;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.PaymentActivity;
import com.norreza.employer.android.R;
import com.norreza.employer.android.ReleaseTaskFirstActivity;
import com.norreza.employer.android.SelectCouponActivity;
import com.norreza.employer.android.TaskKindActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryAndCouponTest {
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

    @Test
    public void theCategoryChosenInTaskKindShowsInTheForm() {
        ReleaseTaskFirstActivity form = FullPublishTest.rewardForm("品牌VI设计");
        View step = FullPublishTest.formStep(form);
        AppFlow.tap(step.findViewById(R.id.tvNextTaskKind));
        TaskKindActivity kinds = AppFlow.open(TaskKindActivity.class, AppFlow.started(TaskKindActivity.class));
        GridView groups = kinds.findViewById(R.id.grid);
        AppFlow.runUntil(() -> groups.getChildCount() > 1);
        groups.performItemClick(groups.getChildAt(1), 1, 1);
        // The home page under the form shows 品牌设计 too: wait for the kinds screen's own.
        AppFlow.runUntil(() -> AppFlow.texts(kinds.getWindow().getDecorView()).contains("品牌设计"));
        AppFlow.tap("品牌设计");
        AppFlow.runUntil(() -> AppFlow.texts(kinds.getWindow().getDecorView()).contains("包装设计"));
        AppFlow.tap("VI设计");
        AppFlow.runUntil(() -> "VI设计".equals(((TextView) step.findViewById(R.id.tvNextTaskKind)).getText().toString()));
    }

    /** The chosen coupon is kept with the task; as the form tells, it comes back once the task is finished, so the order asks for the 应付金额 shown. */
    @Test
    public void theChosenCouponIsKeptWithTheTaskAndTheOrderAsksForTheAmountShown() {
        ReleaseTaskFirstActivity form = FullPublishTest.rewardForm("公司年会海报设计");
        View step = FullPublishTest.formStep(form);
        AppFlow.type(AppFlow.field(AppFlow.windows(), "赏金不少于100"), "500");
        AppFlow.tap(step.findViewById(R.id.tvRewardTaskEnrollCount));
        AppFlow.runUntil(() -> AppFlow.texts().contains("\n3\n"));
        AppFlow.tap("3");
        AppFlow.runUntil(() -> step.findViewById(R.id.llCoupon).isShown());
        AppFlow.tap(step.findViewById(R.id.llCoupon));
        SelectCouponActivity coupons = AppFlow.open(SelectCouponActivity.class, AppFlow.started(SelectCouponActivity.class));
        // The usable ones for a reward of 500: not the used, expired or 2000-threshold ones.
        AppFlow.runUntil(() -> AppFlow.texts().contains("新人立减券"));
        String shown = AppFlow.texts();
        assertEquals(false, shown.contains("大额满减券") || shown.contains("春节红包券") || shown.contains("首单立减券"));
        AppFlow.tap("九折券");
        AppFlow.tap("新人立减券");
        AppFlow.tap(coupons.findViewById(R.id.confirm_button));
        AppFlow.runUntil(() -> ((TextView) step.findViewById(R.id.tvCoupon)).getText().toString().contains("新人立减券"));
        assertEquals("¥500", ((TextView) step.findViewById(R.id.tvPaymentAmount)).getText().toString());
        AppFlow.tap(step.findViewById(R.id.ivRule));
        AppFlow.tap("发布任务");
        AppFlow.started(PaymentActivity.class);
        TaskArea.Task task = server.area(TaskArea.class).task("88017");
        assertEquals("500.00", task.toPay);
        assertEquals(server.area(CouponArea.class).of(server.accounts.seed.id).get(4).id, task.couponId);
        assertEquals(CouponArea.USED, server.area(CouponArea.class).of(server.accounts.seed.id).get(4).status);
    }
}
