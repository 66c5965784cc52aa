package com.norreza.employer.android.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.HomeActivity;
import com.norreza.employer.android.SuccessCaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A success case opened from the home page shows the finished task, its winning work and shops to hire. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class SuccessCaseTest {

    @Test
    public void homeCaseShowsTheTaskTheWorkAndRecommendedShops() {
        AppFlow.server();
        AppFlow.open(HomeActivity.class, new Intent());
        AppFlow.runUntil(() -> AppFlow.texts().contains("¥900.00 服装店铺主图精修"));
        AppFlow.tap("¥900.00 服装店铺主图精修");
        Intent started = AppFlow.started(SuccessCaseActivity.class);
        assertEquals("88004", started.getStringExtra("taskid"));

        SuccessCaseActivity page = Robolectric.buildActivity(SuccessCaseActivity.class, started).setup().get();
        AppFlow.runUntil(() -> AppFlow.texts(page.getWindow().getDecorView()).contains("光影修图社交付的服装店铺主图精修"));
        String texts = String.join("\n", AppFlow.texts(page.getWindow().getDecorView()));
        // The task (its employer is the one who marked the case), then the shop's winning work.
        assertTrue(texts, texts.contains("类型 服装店铺主图精修") && texts.contains("林女士") && texts.contains("照片精修")
                && texts.contains("guangying") && texts.contains("银牌店铺") && texts.contains("北京市"));
        // The recommended shops: those working in the case's industry.
        AppFlow.runUntil(() -> AppFlow.texts(page.getWindow().getDecorView()).contains("光影修图社"));
    }
}
