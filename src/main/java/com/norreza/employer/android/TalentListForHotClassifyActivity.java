/*
 * Shows a paged talent list for the industry id passed in the intent, with no industry picker.
 * initView wires the list, swipe refresh and retry, then starts the first load; each response
 * replaces or appends rows according to the load state it was requested with, and pageIndex
 * advances only on a successful load-more. A back-to-top button scrolls to the first row on a
 * quick second tap.
 */
package com.norreza.employer.android;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norreza.employer.android.adapter.TalentListForHotClassifyAdapter;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.model.TalentListForHotClassifyData;
import com.norreza.employer.android.parser.TalentJsonParser;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult.HttpResultLoadState;
import com.norreza.epwk_lib.net.HttpResult.HttpResultStatus;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.WkSwipeRefreshLayout;

import java.util.ArrayList;

public class TalentListForHotClassifyActivity extends UserBehaviorActivity implements WkListView.OnWkListViewListener,
        AdapterView.OnItemClickListener,
        WkRelativeLayout.OnReTryListener{
    private WkRelativeLayout stateLayout;
    private WkSwipeRefreshLayout swipeRefreshLayout;
    private WkListView listView;
    private TalentListForHotClassifyAdapter adapter;
    private int pageIndex = 0;
    private String industryId = "";
    /**
     * Time of the previous back-to-top tap in milliseconds; it starts at 0, so the first tap never
     * scrolls.
     */
    private long lastClickTime;

    @Override
    protected int setContentView() {
        return R.layout.activity_talent_list_hot_classify;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new TalentListForHotClassifyAdapter(this, true);
        industryId = getIntent().getStringExtra("indus_id");

        // Passes this page's name to recordType from the parent class.
        recordType("HotCategoryTalentListPage");
    }

    /**
     * Only a first load shows the loading view; the first argument is 10 * page, so page 3 passes
     * 30.
     */
    private void loadPage(int page, HttpResultLoadState state) {
        if (state == HttpResultLoadState.FISTLOAD)
            stateLayout.loadState();
        EmployerApi.getTalentList(10 * page,industryId, "", "", "", "", "", state, 100, hashCode());
    }

    @Override
    protected void initView() {
        stateLayout = (WkRelativeLayout) findViewById(R.id.wkRelativeLayout);
        swipeRefreshLayout = (WkSwipeRefreshLayout) findViewById(R.id.talent_hot_swipe_refresh);
        // Pull-to-refresh always asks for page 0, and pageIndex is reset only when that response
        // succeeds.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPage(0, HttpResultLoadState.REFRESH);
            }
        });
        listView = (WkListView) findViewById(R.id.top_search_listview);
        listView.setAdapter(adapter);
        setTitleText(getIntent().getStringExtra("title"));
        stateLayout.setOnReTryListener(this);
        listView.setOnWkListViewListener(this);
        listView.setOnItemClickListener(this);
        findViewById(R.id.backtop_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTime = System.currentTimeMillis();
                // a second click within one second scrolls back to the top
                if (currentTime - lastClickTime < 1000) {
                    listView.smoothScrollToPosition(0);
                }
                // The time is stored on every tap, so a burst of taps each less than a second
                // apart scrolls on every tap after the first.
                lastClickTime = currentTime;
            }
        });
        loadPage(pageIndex, HttpResultLoadState.FISTLOAD);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is lowered by one before reading the adapter, so row 1 opens the shop of item
        // 0.
        ShopHomepageActivity.launch(TalentListForHotClassifyActivity.this, adapter.getData(position - 1).getShop_id());
    }

    @Override
    public void onReTryClick() {
        // Guards against a retry before initView has found the layout.
        if (stateLayout == null)
            return;
        loadPage(0, HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last successful one, so a failed attempt repeats the same
        // page.
        loadPage(pageIndex + 1, HttpResultLoadState.LOADMORE);
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String decodedData, HttpResultLoadState loadStatus, String tag) {
        int status = JsonUtil.getStatus(result);
        String msg = JsonUtil.getMsg(result);
        ArrayList<TalentListForHotClassifyData> talents = TalentJsonParser.parseHotClassifyTalents(result);
        // Rows are used only when status is 1 and the parsed list is non-empty; msg then holds the
        // total, falling back to -1 if it is not a number.
        if (status == 1 && talents != null && talents.size() > 0) {
            int total;
            try {
                total = TypeConversionUtil.stringToInteger(msg);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                total = -1;
            }
            // First load and refresh replace rows and reset pageIndex, load-more appends and moves
            // it up by one, and load-more is then enabled from the merged count against the total.
            if (loadStatus == HttpResultLoadState.FISTLOAD) {
                pageIndex = 0;
                stateLayout.loadSuccess();
                adapter.replaceData(talents);
            } else if (loadStatus == HttpResultLoadState.REFRESH) {
                swipeRefreshLayout.setRefreshing(false);
                pageIndex = 0;
                adapter.replaceData(talents);
            } else {
                adapter.addData(talents);
                pageIndex++;
            }
            listView.stopLoadMore();
            listView.setLoadEnable(WKStringUtil.canLoadMore(adapter.getCount(), total));
        } else {
            // An empty first load shows the no-data view; later loads keep the rows and toast the
            // server message if status is not 1, else a fixed empty-list text.
            if (loadStatus == HttpResultLoadState.FISTLOAD) {
                listView.stopLoadMore();
                stateLayout.loadNoData();
            } else {
                swipeRefreshLayout.setRefreshing(false);
                listView.stopLoadMore();
                if (status != 1) {
                    WKToast.show(this, msg);
                } else {
                    WKToast.show(this, getString(R.string.talent_list_empty_toast));
                }
            }
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResultStatus status, HttpResultLoadState loadStatus, String error) {
        // A failed first load switches to the failure view with retry, while other failures only
        // stop the refresh spinner and leave the rows shown.
        WKToast.show(this, error);
        listView.stopLoadMore();
        if (loadStatus == HttpResultLoadState.FISTLOAD) {
            stateLayout.loadFail();
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Redraws rows from the current adapter data on return to the foreground.
        adapter.notifyDataSetChanged();
    }
    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }
}
