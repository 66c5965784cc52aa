package com.norreza.employer.android.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;

import apiserver.ApiServer;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.HomeActivity;
import com.norreza.employer.android.InterestActivity;
import com.norreza.employer.android.R;
import com.norreza.employer.android.RcFwActivity;
import com.norreza.employer.android.RecommendTalentListActivity;
import com.norreza.employer.android.ShopHomepageActivity;
import com.norreza.employer.android.TalentListActivity;
import com.norreza.employer.android.TalentListForHotClassifyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** Talents by category, from the talent tab to a shop, and the interest category. */
@RunWith(RobolectricTestRunner.class)
public class TalentListsTest {
    private ActivityController<HomeActivity> home;

    @After
    public void closeHome() {
        if (home != null) {
            home.pause().stop().destroy();
        }
    }

    /** Home as the splash screen leaves it, with storage allowed, past the overlay and location prompts. */
    private HomeActivity openHome() {
        AppFlow.server();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        AppFlow.runUntil(() -> AppFlow.texts().contains("应用需要开启悬浮窗权限"));
        AppFlow.tap("取消");
        AppFlow.tap("取消");
        return home.get();
    }

    @Test
    public void talentsOfACategoryNarrowToTheChosenIndustry() {
        AppFlow.tap(openHome().findViewById(R.id.tv_indus4));
        TalentListActivity list = AppFlow.open(TalentListActivity.class, AppFlow.started(TalentListActivity.class));
        AppFlow.runUntil(() -> AppFlow.texts(list.getWindow().getDecorView()).contains("墨白视觉"));
        assertTrue(AppFlow.texts(list.getWindow().getDecorView()).contains("青柠品牌设计工作室"));

        AppFlow.tap("网站开发");
        AppFlow.runUntil(() -> AppFlow.texts(list.getWindow().getDecorView()).contains("极客代码工坊"));
        assertFalse(AppFlow.texts(list.getWindow().getDecorView()).contains("墨白视觉"));

        Intent recommend = new Intent(RuntimeEnvironment.getApplication(), RecommendTalentListActivity.class)
                .putExtra("cat_id", "2").putExtra("title", "设计软件");
        RecommendTalentListActivity best = AppFlow.open(RecommendTalentListActivity.class, recommend);
        AppFlow.runUntil(() -> AppFlow.texts(best.getWindow().getDecorView()).contains("光影修图社"));
        String texts = AppFlow.texts(best.getWindow().getDecorView()).toString();
        assertTrue(texts, texts.indexOf("光影修图社") < texts.indexOf("匠心效果图") && !texts.contains("墨白视觉"));

        Intent hot = new Intent(RuntimeEnvironment.getApplication(), TalentListForHotClassifyActivity.class)
                .putExtra("indus_id", "231").putExtra("title", "室内效果图");
        TalentListForHotClassifyActivity classify = AppFlow.open(TalentListForHotClassifyActivity.class, hot);
        AppFlow.runUntil(() -> AppFlow.texts(classify.getWindow().getDecorView()).contains("匠心效果图"));
        assertFalse(AppFlow.texts(classify.getWindow().getDecorView()).contains("光影修图社"));
    }

    @Test
    public void aTalentOfTheTalentTabOpensItsShop() {
        AppFlow.tap(openHome().findViewById(R.id.talent_tab));
        AppFlow.runUntil(() -> AppFlow.find(AppFlow.windows(), "青柠品牌设计工作室") != null);
        while (AppFlow.nextStarted() != null) {
            // screens the home tabs opened themselves
        }
        AppFlow.tap("青柠品牌设计工作室");
        assertEquals("3001", AppFlow.started(ShopHomepageActivity.class).getStringExtra("shop_id"));
    }

    @Test
    public void theChosenInterestOpensItsList() {
        AppFlow.tap(openHome().findViewById(R.id.tv_industry_more));
        InterestActivity interest = AppFlow.open(InterestActivity.class, AppFlow.started(InterestActivity.class));
        AppFlow.runUntil(() -> AppFlow.texts(interest.getWindow().getDecorView()).contains("设计软件"));
        AppFlow.tap("设计软件");
        AppFlow.tap("确定");

        Intent list = AppFlow.started(RcFwActivity.class);
        assertEquals("2", list.getStringExtra("g_id"));
        assertEquals("设计软件", list.getStringExtra("indus_name"));
        assertTrue(interest.isFinishing());
    }
}
