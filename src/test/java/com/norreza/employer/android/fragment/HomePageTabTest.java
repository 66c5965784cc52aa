package com.norreza.employer.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import apiserver.ApiServer;
import apiserver.HomeArea;
import apiserver.TaskArea;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.HomeActivity;
import com.norreza.employer.android.R;
import com.norreza.employer.android.adapter.HomePageAdapter;
import com.norreza.epwk_lib.cache.SharedManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomePageTabTest {

    /** The server, with the root URL that SplashActivity saves before it opens home. */
    private static ApiServer server() {
        return AppFlow.server();
    }

    /** Opens home (its first tab), declines the overlay and location prompts, and scrolls to the service list. */
    private static ListView openHome() {
        HomeActivity home = AppFlow.open(HomeActivity.class, new Intent());
        AppFlow.runUntil(() -> AppFlow.texts().contains("应用需要开启悬浮窗权限"));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomePageFragment);
        AppFlow.tap("取消");
        AppFlow.tap("取消");
        ListView list = home.findViewById(R.id.homepage_listview);
        AppFlow.runUntil(() -> services(list).getCount() > 0);
        list.setSelection(2);
        AppFlow.run(300);
        return list;
    }

    private static HomePageAdapter services(ListView list) {
        return (HomePageAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The shown list row whose title is this. */
    private static View row(ListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.title);
            if (text != null && title.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title + " in " + AppFlow.texts());
    }

    /** What the list shows scrolled to its top, where the header's figures are. */
    private static String top(ListView list) {
        list.setSelection(0);
        AppFlow.run(300);
        return String.join("\n", AppFlow.texts(list));
    }

    private static long figure(String texts, String pattern) {
        java.util.regex.Matcher found = java.util.regex.Pattern.compile(pattern).matcher(texts);
        assertTrue(texts, found.find());
        return Long.parseLong(found.group(1));
    }

    @Test
    public void homeTabShowsStoredServicesStatisticsAndIndustries() {
        ApiServer server = server();
        server.area(HomeArea.class).addService("会员积分小程序", "122", "", "6000", "个", 3);

        ListView list = openHome();
        list.setSelection(list.getCount() - 1);
        AppFlow.run(300);
        row(list, "会员积分小程序");
        list.setSelection(2);
        AppFlow.run(300);
        String texts = AppFlow.texts();
        assertTrue(texts, texts.contains("企业标志设计 含3套方案") && texts.contains("¥800 / 套"));
        texts = top(list);
        assertTrue(texts, texts.contains("品牌设计") && texts.contains("网站开发") && texts.contains("AutoCAD制图"));

        // The figures count the stored tasks, their rewards and the users: a task published and a user registered
        // raise them when home opens again.
        server.area(TaskArea.class).publish(server.accounts.seed.id, "1", 1, "会员积分小程序开发", "积分兑换与会员等级", "6000", "122");
        server.accounts.register("13900000021", "secret1", "新用户");
        String after = top(openHome());
        assertEquals(figure(texts, "累计发布任务(\\d+)个") + 1, figure(after, "累计发布任务(\\d+)个"));
        assertEquals(figure(texts, "累计交易金额¥(\\d+)") + 6000, figure(after, "累计交易金额¥(\\d+)"));
        assertEquals(figure(texts, "累计服务用户(\\d+)个") + 1, figure(after, "累计服务用户(\\d+)个"));
    }

    @Test
    public void moreOfAKindReloadsOnlyThatIndustrysServices() {
        server();
        ListView list = openHome();
        AppFlow.tap(row(list, "品牌VI全案设计").findViewById(R.id.more_buttn));
        AppFlow.tap("多推荐此类服务");
        AppFlow.runUntil(() -> services(list).getCount() == 1);

        assertEquals("品牌VI全案设计", services(list).getItemAt(0).getTitle());
    }

    @Test
    public void loadMoreFetchesTheNextPage() {
        ApiServer server = server();
        for (int i = 0; i < 8; i++) {
            server.area(HomeArea.class).addService("活动策划套餐" + i, "132", "", "500", "场", i);
        }
        ListView list = openHome();
        assertEquals(10, services(list).getCount());
        list.setSelection(list.getCount() - 1);
        AppFlow.run(300);
        AppFlow.tap("点击加载更多");
        AppFlow.runUntil(() -> services(list).getCount() == 14);
        assertEquals("活动策划套餐7", services(list).getItemAt(13).getTitle());
    }

    @Test
    public void refusedFavouriteShowsTheServersMessage() {
        ApiServer server = server();
        AppFlow.signIn(server, "13800000002", "王雇主");
        ListView list = openHome();
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).setUser_Access_Token("expired");

        AppFlow.tap(row(list, "品牌VI全案设计").findViewById(R.id.more_buttn));
        AppFlow.tap("收藏该服务");
        AppFlow.runUntil(() -> "请先登录".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }
}
