package com.norreza.employer.android.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import apiserver.ApiServer;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.HomeActivity;
import com.norreza.employer.android.MyFavoriteActivity;
import com.norreza.employer.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Favourites: kept from the home page and listed, and dropped, in "my favourites". */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    private ActivityController<HomeActivity> home;

    @After
    public void closeHome() {
        if (home != null) {
            home.pause().stop().destroy();
        }
    }

    /** Home signed in as the seed employer, past the overlay and location prompts. */
    private void openHome(ApiServer server) {
        AppFlow.signIn(server.accounts.seed);
        home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        AppFlow.runUntil(() -> AppFlow.texts().contains("应用需要开启悬浮窗权限"));
        AppFlow.tap("取消");
        AppFlow.tap("取消");
    }

    /** Taps "我的" and "我的收藏", and opens the screen the tap started. */
    private static MyFavoriteActivity openFavourites() {
        AppFlow.tap("我的");
        AppFlow.run(200);
        AppFlow.tap("我的收藏");
        return AppFlow.open(MyFavoriteActivity.class, AppFlow.started(MyFavoriteActivity.class));
    }

    /** The shown row of the list with this id whose texts include this one, once it shows. */
    private static View row(android.app.Activity activity, int listId, String text) {
        AppFlow.runUntil(() -> activity.findViewById(listId) != null);
        ListView list = activity.findViewById(listId);
        AppFlow.runUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppFlow.texts(list.getChildAt(i)).contains(text)) {
                    return true;
                }
            }
            return false;
        });
        for (int i = 0; ; i++) {
            if (AppFlow.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
    }

    @Test
    public void serviceFavouredOnTheHomePageIsFirstInMyFavourites() {
        ApiServer server = AppFlow.server();
        openHome(server);
        ListView services = home.get().findViewById(R.id.homepage_listview);
        AppFlow.runUntil(() -> services.getCount() > 3);
        services.setSelection(2);
        AppFlow.run(300);
        AppFlow.tap(row(home.get(), R.id.homepage_listview, "品牌VI全案设计").findViewById(R.id.more_buttn));
        AppFlow.tap("收藏该服务");
        AppFlow.runUntil(() -> "收藏成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        MyFavoriteActivity favourites = openFavourites();
        AppFlow.tap("关注的服务");
        row(favourites, R.id.listView, "品牌VI全案设计");
        ListView list = favourites.findViewById(R.id.listView);
        assertEquals("品牌VI全案设计", ((TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.fav_title)).getText().toString());
    }

    @Test
    public void unfavouringATalentInMyFavouritesDropsItOnTheServer() {
        ApiServer server = AppFlow.server();
        openHome(server);
        MyFavoriteActivity favourites = openFavourites();
        View talent = row(favourites, R.id.fav_talent_list, "墨白视觉");
        TextView fav = talent.findViewById(R.id.item_talent_fav_tag);
        assertEquals("已收藏", fav.getText().toString());

        AppFlow.tap(fav);
        AppFlow.runUntil(() -> "收藏".equals(fav.getText().toString()));
        assertTrue(server.served.contains("legacy:talent?view=unstore"));
        AppFlow.tap("关注的服务");
        row(favourites, R.id.listView, "微信小程序定制开发");
        assertFalse(AppFlow.texts().contains("品牌VI全案设计"));
    }
}
