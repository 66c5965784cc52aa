package com.norreza.employer.android.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.R;
import com.norreza.employer.android.SelectCtiyActivity;
import com.norreza.epwk_lib.model.database.HistoryCity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Choosing a city: hot cities from the server, every city of address.db, search by name. */
@RunWith(RobolectricTestRunner.class)
public class SelectCityTest {

    @Test
    public void aCityFoundByNameIsChosenAndRemembered() {
        AppFlow.server();
        // As the map screen opens it, with the city it located.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCtiyActivity.class).putExtra("gps", "深圳市");
        SelectCtiyActivity picker = AppFlow.open(SelectCtiyActivity.class, intent);
        AppFlow.runUntil(() -> AppFlow.texts().contains("热门城市"));
        String texts = AppFlow.texts();
        assertTrue(texts, texts.contains("当前定位城市-深圳市") && texts.indexOf("深圳市", texts.indexOf("热门城市")) > 0
                && texts.indexOf("北京市", texts.indexOf("热门城市")) > 0);

        AppFlow.type(AppFlow.field(AppFlow.windows(), "输入城市名查询"), "厦");
        ListView found = picker.findViewById(R.id.listview_search_city);
        AppFlow.runUntil(() -> found.getCount() == 1 && AppFlow.find(AppFlow.windows(), "厦门市") != null);
        found.performItemClick(found.getChildAt(0), 0, 0);

        assertEquals(101, shadowOf(picker).getResultCode());
        assertEquals("厦门市", shadowOf(picker).getResultIntent().getStringExtra("city_name"));
        assertEquals(34, shadowOf(picker).getResultIntent().getIntExtra("city_id", 0));
        assertEquals("厦门市", DataSupport.where("name = ?", "厦门市").find(HistoryCity.class).get(0).getName());
    }
}
