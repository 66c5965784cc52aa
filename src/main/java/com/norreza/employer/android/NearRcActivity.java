/*
 * Lists nearby talent shops received in the "talent" parcelable extra and opens a shop's homepage
 * when its row is tapped. Nothing is requested from the network: the state layout is set to
 * success at once, pull-to-refresh only stops the spinner, and retry and both request callbacks
 * are empty.
 */
package com.norreza.employer.android;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norreza.employer.android.adapter.NearTalentListAdapter;
import com.norreza.employer.android.model.NearShop;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.WkSwipeRefreshLayout;

import java.util.ArrayList;

public class NearRcActivity extends BaseAsyncActivity implements SwipeRefreshLayout.OnRefreshListener,
        WkRelativeLayout.OnReTryListener {

    private ListView listView;
    private WkSwipeRefreshLayout refreshLayout;
    private NearTalentListAdapter adapter;
    private ArrayList<NearShop> shops;
    private WkRelativeLayout stateLayout;


    @Override
    protected int setContentView() {
        return R.layout.mynear_activity_rc;
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        shops = new ArrayList<NearShop>();
        // This replaces the list created just above; when the extra is missing, shops is null and
        // the adapter receives nothing.
        shops = getIntent().getParcelableArrayListExtra("talent");

        getIntent().getStringExtra("gps");
        adapter = new NearTalentListAdapter(this);

    }

    @Override
    protected void initView() {

        setTitleText(getString(R.string.all_both_sides));

        listView = (ListView) findViewById(R.id.rc_list);

        refreshLayout = (WkSwipeRefreshLayout) findViewById(R.id.nearrc_refresh_layout);
        refreshLayout.setOnRefreshListener(this);

        stateLayout = (WkRelativeLayout) findViewById(R.id.wkRelativeLayout);
        stateLayout.loadSuccess();

        // Only a non-empty list is handed to the adapter.
        if (shops != null && shops.size() > 0) {
            adapter.replaceShops(shops);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The shop is looked up by position in the same list passed to the adapter, and
                // its shop id is used to launch the homepage.
                ShopHomepageActivity.launch(NearRcActivity.this, shops.get(position).getShop_id());
            }
        });

    }

    @Override
    public void onRequestSuccess(int type, String result, String
            decodedData, HttpResult.HttpResultLoadState loadState, String tag) {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String errMessage) {

    }

    @Override
    public void onReTryClick() {

    }


    @Override
    public void onRefresh() {
        // No reload happens; the gesture only clears the spinner.
        refreshLayout.setRefreshing(false);
    }
}
