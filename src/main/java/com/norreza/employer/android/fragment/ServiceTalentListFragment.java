/*
 * Shows one paged list that holds either services or talents, chosen by serviceMode, and filtered
 * by the industry id cached in OtherManager. Each load sends an EmployerApi request for offset
 * page * 10 with request code 1 (services) or 2 (talents). The reply comes back through
 * onRequestSuccess or onRequestFail, which use that code to pick the adapter to fill. Refresh,
 * retry, load-more and an industry change all go through the same two load methods and share the
 * page counter. reloadData needs the adapters built in initData and the views found in initView.
 */
package com.norreza.employer.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norreza.epwk_lib.R;
import com.norreza.employer.android.ServiceDetailActivity;
import com.norreza.employer.android.ShopHomepageActivity;
import com.norreza.employer.android.adapter.SerivceAndTalentListAdapter;
import com.norreza.employer.android.adapter.TalentAndServiceListAdapter;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.model.ServiceAndTalentItem;
import com.norreza.employer.android.model.TalentAndServiceItem;
import com.norreza.employer.android.parser.ServiceParser;
import com.norreza.employer.android.parser.TalentJsonParser;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.fragment.BaseAsyncFragment;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.L;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.WkSwipeRefreshLayout;

import java.util.ArrayList;

/**
 * 服务，人才List
 */
public class ServiceTalentListFragment extends BaseAsyncFragment implements WkListView.OnWkListViewListener,
        AdapterView.OnItemClickListener, WkRelativeLayout.OnReTryListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Each of the three views is created in initView, so every method that touches them needs
     * initView to have run first.
     */
    private WkListView listView;
    private WkRelativeLayout loadView;
    private WkSwipeRefreshLayout swipeRefreshLayout;

    private TalentAndServiceListAdapter talentAdapter;
    private SerivceAndTalentListAdapter serviceAdapter;

    /**
     * Zero-based page index; the request offset is page * 10, so page 3 asks from item 30 on.
     */
    private int page = 0;
    /**
     * Industry filter sent with every request; onActivityResult compares it with OtherManager's
     * current value to decide whether to reload.
     */
    private String indusId;

    /**
     * Set through setServiceMode before reloadData is called; it selects both the adapter shown
     * and the request code used, 1 for services and 2 for talents.
     */
    private boolean serviceMode = true;

    private void loadTalentList(HttpResult.HttpResultLoadState load) {
        // Only a first load shows the full-screen loading state; refresh and load-more keep the
        // current list on screen.
        if (load == HttpResult.HttpResultLoadState.FISTLOAD) {
            loadView.loadState();
        }
        // Request code 2 is what routes the reply to the talent branch of onRequestSuccess and
        // onRequestFail.
        EmployerApi.requestTalentList(page * 10, indusId, load, 2, hashCode());
    }

    private void loadServiceList(HttpResult.HttpResultLoadState load) {
        if (load == HttpResult.HttpResultLoadState.FISTLOAD) {
            loadView.loadState();
        }
        // Request code 1 sends the reply to the service branch; the three empty strings leave the
        // search's other filters blank.
        EmployerApi.searchServiceList(page * 10, indusId, "", "", "", load, 1, hashCode());
    }

    public void setServiceMode(boolean serviceMode){
        this.serviceMode = serviceMode;
    }

    /**
     * Resets to page 0, swaps in the adapter for the current mode and starts a first load, so
     * calling it after setServiceMode switches the list between services and talents.
     */
    public void reloadData(){
        page = 0;
        if(serviceMode){
            listView.setAdapter(serviceAdapter);
            loadServiceList(HttpResult.HttpResultLoadState.FISTLOAD);
        }else{
            listView.setAdapter(talentAdapter);
            loadTalentList(HttpResult.HttpResultLoadState.FISTLOAD);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_service_talent_list, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        serviceAdapter = new SerivceAndTalentListAdapter(getContext(), true, true);
        talentAdapter = new TalentAndServiceListAdapter(getContext(), true);
        // Caches the industry id here so onActivityResult can later tell whether it changed.
        indusId = OtherManager.getInstance(getContext()).getIndusId();
    }

    @Override
    protected void initView(View view) {
        swipeRefreshLayout = (WkSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_list);
        loadView = (WkRelativeLayout) view.findViewById(R.id.wkRelativeLayout);
        listView = (WkListView) view.findViewById(R.id.listView);
        listView.setOnWkListViewListener(this);
        // Load-more stays off until a successful reply turns it on through canLoadMore.
        listView.setLoadEnable(false);
        listView.setOnItemClickListener(this);
        loadView.setOnReTryListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        loadView.setOnReTryListener(this);
        reloadData();
    }

    @Override
    protected void singleLogin() {
        LoginHelper.onSingleLogin(getActivity(), "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.e("fra===onActivityResult");
        // Reloads only for request code 100, and only when the stored industry id no longer
        // matches OtherManager's.
        if(requestCode == 100) {
            if (!indusId.equals(OtherManager.getInstance(getContext()).getIndusId())) {
                indusId = OtherManager.getInstance(getContext()).getIndusId();
                page = 0;
                if(serviceMode) {
                    loadServiceList(HttpResult.HttpResultLoadState.FISTLOAD);
                }else{
                    loadTalentList(HttpResult.HttpResultLoadState.FISTLOAD);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one from the list position to get the adapter index. Clicks that map outside
        // the adapter are ignored, such as row 0, which becomes -1.
        position = position - 1;
        if(serviceMode){
            if(position >= serviceAdapter.getCount() || position < 0){
                return;
            }
            ServiceDetailActivity.newInstance(getActivity() ,"",  serviceAdapter.getServiceId(position));
        }else {
            if(position >= talentAdapter.getCount() || position < 0){
                return;
            }
            TalentAndServiceItem item = talentAdapter.getItemAt(position);
            ShopHomepageActivity.launch(getActivity(), item.getShop_id());
        }
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page before the request goes out; a failed load-more moves it back in
        // onRequestFail.
        page = page + 1;
        if(serviceMode){
            loadServiceList(HttpResult.HttpResultLoadState.LOADMORE);
        }else{
            loadTalentList(HttpResult.HttpResultLoadState.LOADMORE);
        }
    }

    @Override
    public void onReTryClick() {
        // Retry restarts from page 0 with a first load, so the full-screen loading state is shown
        // again.
        page = 0;
        if(serviceMode){
            loadServiceList(HttpResult.HttpResultLoadState.FISTLOAD);
        }else{
            loadTalentList(HttpResult.HttpResultLoadState.FISTLOAD);
        }
    }

    @Override
    public void onRefresh() {
        page = 0;
        if(serviceMode){
            loadServiceList(HttpResult.HttpResultLoadState.REFRESH);
        }else{
            loadTalentList(HttpResult.HttpResultLoadState.REFRESH);
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String msg) {
        // Service-list (code 1) and talent-list (code 2) failures change the UI here.
        if (requestCode == 1 || requestCode == 2) {
            if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                // A failed first load has no list to keep, so the whole view turns into the
                // network-error state.
                loadView.loadNetError();
            } else {
                listView.stopLoadMore();
                swipeRefreshLayout.setRefreshing(false);
                if (loadState == HttpResult.HttpResultLoadState.LOADMORE) {
                    // Undoes the increment from onLoadMore so the next attempt asks for the same
                    // page again.
                    page = page - 1;
                }
                showToast(msg);
            }
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        // The status and msg fields are read from the raw reply. On success msg is parsed below as
        // the total item count.
        int status = JsonUtil.getStatus(data);
        String msg = JsonUtil.getMsg(data);
        int page_count = -1;
        switch (requestCode) {
            case 1:
                ArrayList<ServiceAndTalentItem> itemList = ServiceParser.parseServiceAndTalents(data);
                // A status other than 1, a null list and an empty list are all handled the same
                // way here, and the method returns before load-more is changed.
                if (status != 1 || itemList == null || itemList.size() <= 0) {
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {

                        loadView.loadNoData();
                    } else {
                        listView.stopLoadMore();
                        swipeRefreshLayout.setRefreshing(false);
                        if (status != 1) {
                            showToast(msg);
                        } else {
                            showToast(getString(R.string.talent_list_empty_toast));

                        }
                    }
                    return;
                }

                try {
                    // If the conversion throws, page_count stays -1 and is passed as-is to
                    // canLoadMore.
                    page_count = TypeConversionUtil.stringToInteger(msg);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                    loadView.loadSuccess();
                    // A first load and a refresh both reset page to 0 and replace the items; only
                    // LOADMORE appends.
                    page = 0;
                    serviceAdapter.replaceItems(itemList);
                }else  if(loadState == HttpResult.HttpResultLoadState.LOADMORE){

                    serviceAdapter.addItems(itemList);
                }else  if(loadState == HttpResult.HttpResultLoadState.REFRESH){
                    swipeRefreshLayout.setRefreshing(false);
                    page = 0;
                    serviceAdapter.replaceItems(itemList);
                }

                break;

            case 2:
                ArrayList<TalentAndServiceItem> talentList = TalentJsonParser.parseTalentAndServiceItems(data);
                if (status != 1 || talentList == null || talentList.size() <= 0) {
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        // Puts the talent adapter back in place before showing the no-data state
                        // for an empty first talent load.
                        listView.setAdapter(talentAdapter);
                        loadView.loadNoData();
                    } else {
                        listView.stopLoadMore();
                        swipeRefreshLayout.setRefreshing(false);
                        if (status != 1) {
                            showToast(msg);
                        } else {
                            // This branch runs only with status 1 and an empty or null list, so
                            // sum is always 0 here; the toast shows only when msg converts to 0.
                            int sum = talentList != null? talentList.size():0;
                            if (sum == TypeConversionUtil.stringToInteger(msg)) {
                                showToast(getString(R.string.no_more_match_toast));
                            }
                        }
                    }
                    return;
                }

                try {
                    page_count = TypeConversionUtil.stringToInteger(msg);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                    page = 0;
                    loadView.loadSuccess();
                    talentAdapter.replaceItems(talentList);
                    // Scrolls back to the top after a first load replaces the rows.
                    listView.setSelection(0);
                } else if (loadState == HttpResult.HttpResultLoadState.REFRESH) {
                    page = 0;
                    swipeRefreshLayout.setRefreshing(false);
                    talentAdapter.replaceItems(talentList);
                } else {
                    talentAdapter.addItems(talentList);
                }

                break;
            default:
                return;
        }
        // Reached only for codes 1 and 2 with a non-empty result. Load-more is enabled from the
        // adapter's current row count and the total count read from msg.
        listView.stopLoadMore();
        int loadedCount = requestCode == 1 ? serviceAdapter.getCount() : talentAdapter.getCount();
        listView.setLoadEnable(WKStringUtil.canLoadMore(loadedCount, page_count));
    }
}
