package com.norreza.employer.android.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.R;
import com.norreza.employer.android.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The older search page, started by its intent: hot words, suggestions as one types, talent and service results. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class OldSearchTest {

    @Test
    public void typedWordsSuggestIndustriesAndBothTabsFindWhatTheServerHolds() {
        AppFlow.server();
        SearchActivity page = AppFlow.open(SearchActivity.class, new Intent());
        AppFlow.runUntil(() -> AppFlow.texts(page.getWindow().getDecorView()).contains("网站开发"));
        EditText box = page.findViewById(R.id.emp_nav_search_edit);
        assertEquals("品牌设计", String.valueOf(box.getHint()));

        AppFlow.type(box, "插画");
        ListView words = page.findViewById(R.id.list_match);
        AppFlow.runUntil(() -> words.isShown() && words.getAdapter().getCount() > 0);
        assertEquals("矢量插画", words.getAdapter().getItem(words.getAdapter().getCount() - 1));
        words.performItemClick(null, words.getAdapter().getCount() - 1, 0);
        AppFlow.runUntil(() -> AppFlow.texts(page.getWindow().getDecorView()).toString().contains("水杉插画"));

        AppFlow.tap("服务");
        // The service tab looks for the chosen word again: no service has it, so the helper form offers itself.
        AppFlow.runUntil(() -> page.findViewById(R.id.empler_search_nodata_view).isShown());
        AppFlow.type(box, "海报");
        AppFlow.tap(page.findViewById(R.id.emp_nav_search_btn));
        AppFlow.runUntil(() -> AppFlow.texts(page.getWindow().getDecorView()).toString().contains("电商海报合成"));
        assertTrue(!AppFlow.texts(page.getWindow().getDecorView()).toString().contains("水杉插画"));
    }

    @Test
    public void aTypedWordShowsTheDeleteButtonThatClearsIt() {
        AppFlow.server();
        SearchActivity page = AppFlow.open(SearchActivity.class, new Intent());
        EditText box = page.findViewById(R.id.emp_nav_search_edit);
        AppFlow.type(box, "插画");
        View delete = page.findViewById(R.id.emp_nav_search_del);
        assertTrue(delete.isShown());
        delete.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals("", box.getText().toString());
        assertTrue(!delete.isShown());
    }
}
