package com.norreza.employer.android.browse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import apiserver.ApiServer;
import apiserver.BrowseArea;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.CityRcActivity;
import com.norreza.employer.android.R;
import com.norreza.employer.android.adapter.TalentAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Same-city talents and services: nearest first, favourite, and the report when there are none. */
@RunWith(RobolectricTestRunner.class)
public class SameCityTest {

    private static void toast(String text) {
        AppFlow.runUntil(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void talentsNearbyCanBeKeptAndAnEmptyIndustryReported() {
        ApiServer server = AppFlow.server();
        AppFlow.signIn(server.accounts.seed);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As the home page's "同城人才" opens it, with the city and position it located.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityRcActivity.class)
                .putExtra("city", "深圳市").putExtra("lat", "22.545").putExtra("longt", "114.07");
        CityRcActivity screen = AppFlow.open(CityRcActivity.class, intent);
        ListView list = screen.findViewById(R.id.wkListView);
        AppFlow.runUntil(() -> AppFlow.texts(list).contains("极客代码工坊"));
        // The nearest first: 极客代码工坊, then 青柠品牌设计工作室; none of another city.
        TalentAdapter talents = list.getAdapter() instanceof TalentAdapter ? (TalentAdapter) list.getAdapter()
                : (TalentAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(2, talents.getCount());
        assertEquals("青柠品牌设计工作室", talents.getTalent(1).getShop_name());

        View row = list.getChildAt(list.getHeaderViewsCount());
        AppFlow.tap(row.findViewById(R.id.favorite));
        toast("收藏成功");
        assertTrue(server.served.contains("legacy:talent?view=store"));

        AppFlow.tap("服务");
        AppFlow.runUntil(() -> AppFlow.texts(list).contains("企业官网建设 响应式"));
        AppFlow.tap("设计软件");
        AppFlow.runUntil(() -> AppFlow.texts().contains("附近暂无服务，发布需求让服务来找你"));
        AppFlow.tap("有人入驻时通知我");
        toast("已提交，有服务入驻时将通知您");
        assertArrayEquals(new String[]{server.accounts.seed.id, "service", "深圳市", "2"},
                server.area(BrowseArea.class).sameCityReports.get(0));
        assertTrue(AppFlow.texts().contains("附近暂无服务"));
    }
}
