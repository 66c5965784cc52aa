package com.norreza.employer.android.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;

import apiserver.ApiServer;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.HomeActivity;
import com.norreza.employer.android.MapActivity;
import com.norreza.employer.android.NearRcActivity;
import com.norreza.employer.android.R;
import com.norreza.employer.android.SelectCtiyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** Shops on a map: those near the located position, their list, and the city picker. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
    private ActivityController<HomeActivity> home;

    @After
    public void close() {
        if (home != null) {
            home.pause().stop().destroy();
        }
        for (String name : new String[]{"latitude", "longitude", "city"}) {
            System.clearProperty("baidu.location." + name);
        }
    }

    @Test
    public void theShopsNearTheLocationAreListed() {
        ApiServer server = AppFlow.server();
        // The phone stands at the centre of Shenzhen, where 青柠品牌设计工作室 is; 极客代码工坊 is half a kilometre away.
        System.setProperty("baidu.location.latitude", "22.543");
        System.setProperty("baidu.location.longitude", "114.058");
        System.setProperty("baidu.location.city", "深圳市");
        MapActivity map = openMap();
        AppFlow.runUntil(() -> map.findViewById(R.id.nd_btn_top_add).isShown());
        assertTrue(server.served.contains("legacy:talent?view=maptalent"));
        // The map asks again once it is laid out (its first ask covers no area): the list takes the shops it then has.
        AppFlow.runUntil(() -> {
            java.util.List<?> shops = org.robolectric.util.ReflectionHelpers.getField(map, "nearShops");
            return shops != null && !shops.isEmpty();
        });

        AppFlow.tap("列表");
        NearRcActivity near = AppFlow.open(NearRcActivity.class, AppFlow.started(NearRcActivity.class));
        AppFlow.runUntil(() -> AppFlow.texts(near.getWindow().getDecorView()).toString().contains("青柠品牌设计工作室"));
        String texts = AppFlow.texts(near.getWindow().getDecorView()).toString();
        assertTrue(texts, texts.contains("青柠品牌设计工作室"));
        assertFalse(texts, texts.contains("极客代码工坊"));

        AppFlow.tap(map.findViewById(R.id.rl_top));
        Intent pick = AppFlow.started(SelectCtiyActivity.class);
        assertEquals("深圳市", pick.getStringExtra("gps"));
        // Choosing 上海市 moves the map to its centre, where 墨白视觉 is.
        SelectCtiyActivity cities = AppFlow.open(SelectCtiyActivity.class, pick);
        AppFlow.runUntil(() -> AppFlow.find(AppFlow.windows(), "上海市") != null);
        AppFlow.tap("上海市");
        Shadows.shadowOf(map).receiveResult(pick, Shadows.shadowOf(cities).getResultCode(), Shadows.shadowOf(cities).getResultIntent());
        AppFlow.runUntil(() -> {
            java.util.List<com.norreza.employer.android.model.NearShop> shops =
                    org.robolectric.util.ReflectionHelpers.getField(map, "nearShops");
            return shops != null && shops.stream().anyMatch(shop -> "墨白视觉".equals(shop.getShop_name()));
        });
        AppFlow.tap("列表");
        NearRcActivity shanghai = AppFlow.open(NearRcActivity.class, AppFlow.started(NearRcActivity.class));
        AppFlow.runUntil(() -> AppFlow.texts(shanghai.getWindow().getDecorView()).toString().contains("墨白视觉"));
    }

    @Test
    public void tappingTheTitleBeforeAnyFixKeepsTheMapOpen() {
        AppFlow.server();
        // Location is allowed, but no position has been found yet.
        for (String name : new String[]{"latitude", "longitude", "city"}) {
            System.clearProperty("baidu.location." + name);
        }
        MapActivity map = openMap();
        AppFlow.runUntil(() -> map.findViewById(R.id.rl_top_title).isShown());
        assertEquals("定位中", ((android.widget.Button) map.findViewById(R.id.btn_departure_city)).getText().toString());

        AppFlow.tap(map.findViewById(R.id.rl_top_title));
        assertFalse(map.isFinishing());
        assertTrue(map.findViewById(R.id.rl_top_title).isShown());
    }

    /** With location allowed, opens the map from the home page's map button. */
    private MapActivity openMap() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        AppFlow.runUntil(() -> AppFlow.texts().contains("应用需要开启悬浮窗权限"));
        AppFlow.tap("取消");
        AppFlow.tap(home.get().findViewById(R.id.nav_location_btn));
        return AppFlow.open(MapActivity.class, AppFlow.started(MapActivity.class));
    }
}
