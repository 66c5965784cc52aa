package com.norreza.employer.android.browse;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import apiserver.ApiServer;
import apiserver.BrowseArea;
import apiserver.HomeArea;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.HomeActivity;
import com.norreza.employer.android.MyFootPrintActivity;
import com.norreza.employer.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My footprints: the shops and services the user opened, the latest first. */
@RunWith(RobolectricTestRunner.class)
public class FootprintTest {

    /** The texts of every row of the shown footprint list, scrolled through in order. */
    private static String rows(MyFootPrintActivity footprints) {
        RecyclerView list = null;
        StringBuilder out = new StringBuilder();
        for (androidx.fragment.app.Fragment fragment : footprints.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                list = fragment.getView().findViewById(R.id.rcy_home_search);
            }
        }
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppFlow.run(50);
            out.append(AppFlow.texts(list.findViewHolderForAdapterPosition(i).itemView)).append('\n');
        }
        return out.toString();
    }

    @Test
    public void footprintsListTheOpenedShopsAndServicesNewestFirst() {
        ApiServer server = AppFlow.server();
        AppFlow.signIn(server.accounts.seed);
        // The seed employer opened 极客代码工坊 yesterday and 品牌VI全案设计 today; now two more pages.
        server.area(BrowseArea.class).visit(server.accounts.seed.id, "shop", "3005");
        server.area(BrowseArea.class).visit(server.accounts.seed.id, "service", "3001");
        MyFootPrintActivity footprints = openFootprints();
        AppFlow.runUntil(() -> AppFlow.texts().contains("光影修图社"));
        String texts = rows(footprints);
        assertTrue(texts, texts.indexOf("今天") < texts.indexOf("光影修图社")
                && texts.indexOf("光影修图社") < texts.indexOf("昨天") && texts.indexOf("昨天") < texts.indexOf("极客代码工坊"));

        AppFlow.tap("服务");
        AppFlow.runUntil(() -> AppFlow.texts().contains("企业标志设计 含3套方案"));
        texts = rows(footprints);
        assertTrue(texts, texts.indexOf("企业标志设计 含3套方案") < texts.indexOf("品牌VI全案设计"));
    }

    @Test
    public void scrollingToTheEndOfTheServicesLoadsTheNextPage() {
        ApiServer server = AppFlow.server();
        AppFlow.signIn(server.accounts.seed);
        // Five more services (3007-3011); the seed employer opened 品牌VI全案设计 (3002) before the ten others, so it
        // comes alone on the second page.
        for (int i = 1; i <= 5; i++) {
            server.area(HomeArea.class).addService("插画定制 " + i, "111", "深圳市", "200", "张", i);
        }
        for (int id = 3001; id <= 3011; id++) {
            if (id != 3002) {
                server.area(BrowseArea.class).visit(server.accounts.seed.id, "service", String.valueOf(id));
            }
        }
        MyFootPrintActivity footprints = openFootprints();
        AppFlow.tap("服务");
        AppFlow.runUntil(() -> AppFlow.texts().contains("插画定制 5"));
        // Scrolled to its end, the list asks for the second page, which replaces the loading footer.
        rows(footprints);
        AppFlow.runUntil(() -> AppFlow.texts().contains("品牌VI全案设计"));
    }

    /** Opens 我的足迹 from the "我的" tab, as the user does. */
    private static MyFootPrintActivity openFootprints() {
        Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        AppFlow.runUntil(() -> AppFlow.texts().contains("应用需要开启悬浮窗权限"));
        AppFlow.tap("取消");
        AppFlow.tap("取消");
        AppFlow.tap("我的");
        AppFlow.run(200);
        AppFlow.tap("我的足迹");
        return AppFlow.open(MyFootPrintActivity.class, AppFlow.started(MyFootPrintActivity.class));
    }
}
