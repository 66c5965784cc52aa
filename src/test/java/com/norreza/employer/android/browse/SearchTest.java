package com.norreza.employer.android.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.HomeActivity;
import com.norreza.employer.android.R;
import com.norreza.employer.android.RcFwActivity;
import com.norreza.employer.android.ServiceListActivity;
import com.norreza.employer.android.TalentAndService;
import com.norreza.employer.android.fragment.HelperServiceFragment;
import com.norreza.employer.android.fragment.TalentServiceFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Search and the filtered talent and service lists of RcFwActivity and the two list screens nothing opens. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private ActivityController<HomeActivity> home;

    @After
    public void closeHome() {
        if (home != null) {
            home.pause().stop().destroy();
        }
    }

    /** Opens home and taps the view with this id, then opens the list screen that tap started. */
    private RcFwActivity openFromHome(int id) {
        AppFlow.server();
        home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        AppFlow.runUntil(() -> AppFlow.texts().contains("应用需要开启悬浮窗权限"));
        AppFlow.tap("取消");
        AppFlow.tap("取消");
        AppFlow.tap(home.get().findViewById(id));
        return AppFlow.open(RcFwActivity.class, AppFlow.started(RcFwActivity.class));
    }

    private static String shown(RcFwActivity screen) {
        return AppFlow.texts(screen.getWindow().getDecorView()).toString();
    }

    /** The rows the talent tab (0) or the service tab (1) holds. */
    private static int rows(RcFwActivity screen, int tab) {
        for (androidx.fragment.app.Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (tab == 0 && fragment instanceof TalentServiceFragment) {
                android.widget.ListAdapter rows = ((android.widget.ListView) fragment.getView().findViewById(R.id.list_fra)).getAdapter();
                return rows instanceof android.widget.HeaderViewListAdapter
                        ? ((android.widget.HeaderViewListAdapter) rows).getWrappedAdapter().getCount() : rows.getCount();
            }
            if (tab == 1 && fragment instanceof HelperServiceFragment) {
                return ((androidx.recyclerview.widget.RecyclerView) fragment.getView().findViewById(R.id.recyclerView))
                        .getAdapter().getItemCount() - 1;
            }
        }
        return -1;
    }

    @Test
    public void aSuggestedWordFindsItsTalentsAndServices() {
        RcFwActivity search = openFromHome(R.id.nav_search);
        AppFlow.runUntil(() -> shown(search).contains("网站开发"));
        assertTrue(shown(search), shown(search).contains("热门搜索"));

        AppFlow.type(search.findViewById(R.id.et_search), "标志");
        AppFlow.runUntil(() -> AppFlow.find(AppFlow.windows(), "标志设计") != null);
        AppFlow.tap("标志设计");
        AppFlow.runUntil(() -> shown(search).contains("青柠品牌设计工作室"));
        assertEquals(1, rows(search, 0));

        AppFlow.tap("服务");
        AppFlow.runUntil(() -> shown(search).contains("企业标志设计 含3套方案"));
        assertEquals(1, rows(search, 1));
    }

    @Test
    public void theFilterNarrowsTheTalentsTheServerSends() {
        RcFwActivity list = openFromHome(R.id.layout_tools);
        AppFlow.runUntil(() -> rows(list, 0) == 8);
        // The filter asks for the location, which the user allows.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        AppFlow.tap("筛选");
        AppFlow.runUntil(() -> AppFlow.find(AppFlow.windows(), "确定") != null);
        // The popup is the topmost window: its "公司" is the shop type.
        AppFlow.tap("公司");
        AppFlow.tap("确定");
        // The companies: 青柠品牌设计工作室, 极客代码工坊 and 匠心效果图.
        AppFlow.runUntil(() -> rows(list, 0) == 3);
        assertTrue(shown(list).contains("青柠品牌设计工作室"));
    }

    @Test
    public void theServiceTabsPopupsListTheirEntriesAndAChoiceNarrowsTheList() {
        RcFwActivity screen = openFromHome(R.id.layout_tools);
        AppFlow.tap("服务");
        AppFlow.runUntil(() -> rows(screen, 1) > 1);
        // The tab's own filter bar (the talent tab's stands beside it).
        java.util.List<android.view.View> bar = java.util.Collections.singletonList(screen.getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof HelperServiceFragment).findFirst().get()
                .getView().findViewById(R.id.header_staff));
        AppFlow.tap(AppFlow.find(bar, "综合排序"));
        AppFlow.runUntil(() -> AppFlow.find(AppFlow.windows(), "成交量优先") != null);
        AppFlow.tap("成交量优先");
        // The sorted list's answer is handled before the region is chosen (a late one would list every region).
        AppFlow.settle(100);

        AppFlow.tap(AppFlow.find(bar, "地区"));
        AppFlow.runUntil(() -> AppFlow.find(AppFlow.windows(), "上海") != null);
        AppFlow.tap("上海");
        AppFlow.runUntil(() -> AppFlow.find(AppFlow.windows(), "上海市") != null);
        AppFlow.tap("上海市");
        AppFlow.runUntil(() -> rows(screen, 1) == 1 && shown(screen).contains("品牌VI全案设计"));

        // The classes show beside their groups, and a class keeps the one service. The categories are kept in
        // storage, which the user allows.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppFlow.tap(AppFlow.find(bar, "分类"));
        for (String entry : new String[]{"创意设计", "品牌设计", "VI设计"}) {
            AppFlow.runUntil(() -> AppFlow.find(java.util.Collections.singletonList(AppFlow.windows()
                    .get(AppFlow.windows().size() - 1)), entry) != null);
            AppFlow.tap(entry);
        }
        AppFlow.runUntil(() -> rows(screen, 1) == 1 && AppFlow.texts(bar.get(0)).contains("VI设计"));
    }

    @Test
    public void theListScreensStartedDirectlyShowAndNarrowWhatTheServerHolds() {
        AppFlow.server();
        // The categories are kept in storage and the category header asks for the location: the user allows both.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        ServiceListActivity services = AppFlow.open(ServiceListActivity.class, new Intent());
        // The services, once the categories' loading dialog is gone.
        AppFlow.runUntil(() -> AppFlow.texts(services.getWindow().getDecorView()).contains("企业标志设计 含3套方案")
                && AppFlow.windows().get(AppFlow.windows().size() - 1) == services.getWindow().getDecorView());
        for (String category : new String[]{"全部服务", "设计软件", "Photoshop修图", "海报合成"}) {
            AppFlow.runUntil(() -> AppFlow.find(AppFlow.windows(), category) != null);
            AppFlow.tap(category);
        }
        String[] shown = new String[1];
        AppFlow.runUntil(() -> (shown[0] = AppFlow.texts(services.getWindow().getDecorView()).toString()).contains("电商海报合成"));
        assertTrue(shown[0], !shown[0].contains("企业标志设计 含3套方案"));

        TalentAndService both = AppFlow.open(TalentAndService.class, new Intent());
        AppFlow.runUntil(() -> AppFlow.texts(both.getWindow().getDecorView()).contains("青柠品牌设计工作室"));
        AppFlow.tap("服务");
        AppFlow.runUntil(() -> AppFlow.texts(both.getWindow().getDecorView()).contains("企业标志设计 含3套方案"));
    }

    @Test
    public void theServiceListLoadsEachFurtherPageInTurn() {
        apiserver.ApiServer server = AppFlow.server();
        for (int i = 0; i < 25; i++) {
            server.area(apiserver.HomeArea.class).addService("活动策划套餐" + i, "132", "", "500", "场", i);
        }
        TalentAndService both = AppFlow.open(TalentAndService.class, new Intent());
        AppFlow.runUntil(() -> AppFlow.texts(both.getWindow().getDecorView()).contains("青柠品牌设计工作室"));
        AppFlow.tap("服务");
        AppFlow.runUntil(() -> AppFlow.texts(both.getWindow().getDecorView()).contains("企业标志设计 含3套方案"));
        android.widget.ListView list = both.getSupportFragmentManager().findFragmentByTag("service").getView()
                .findViewById(R.id.listView);
        android.widget.ListAdapter rows = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(10, rows.getCount());
        // Two more pages of the 31 services: rows 11 to 20, then rows 21 to 30.
        for (int shown = 20; shown <= 30; shown += 10) {
            list.setSelection(list.getCount() - 1);
            AppFlow.run(300);
            AppFlow.tap("点击加载更多");
            int before = shown - 10;
            AppFlow.runUntil(() -> rows.getCount() > before);
            assertEquals(shown, rows.getCount());
        }
        assertEquals("活动策划套餐23", ((com.norreza.employer.android.model.ServiceAndTalentItem) rows.getItem(29)).getTitle());
    }
}
