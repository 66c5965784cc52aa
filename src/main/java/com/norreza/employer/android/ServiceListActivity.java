/*
 * Shows a paged, filterable list of services fetched through EmployerApi, with a filter popup
 * built from industry data loaded at startup. initData creates the adapter and starts loading the
 * popup data, and initView wires the views and sends the first request. loadServiceList sends each
 * request, and onRequestSuccess or onRequestFail handles the reply according to the load state it
 * carried. First loads and refreshes replace the list and reset the page, while load-more appends
 * and advances it. The filter fields categoryId, sortType and city are read by every request, and
 * each new filter choice starts again from page 0.
 */
package com.norreza.employer.android;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norreza.employer.android.adapter.SerivceListAdapter;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.model.ServiceItem;
import com.norreza.employer.android.jsonencode.ParseSerivce;
import com.norreza.employer.android.parser.IndustryParser;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.TalentChoosePopupWindow;
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.ChooseHeadView;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.WkSwipeRefreshLayout;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;

public class ServiceListActivity extends EmployerBaseActivity implements View.OnClickListener,
        ChooseHeadView.OnChooseChangeListener, AdapterView.OnItemClickListener,
        WkRelativeLayout.OnReTryListener, WkListView.OnWkListViewListener, SwipeRefreshLayout.OnRefreshListener,
        TalentChoosePopupWindow.OnTalentChooseListener {

    private ChooseHeadView chooseHead;
    private WkRelativeLayout loadView;
    private SerivceListAdapter adapter;
    private WkListView listView;
    /**
     * Index of the last page loaded successfully, with 10 items per page. It changes only in
     * onRequestSuccess, so a failed load-more asks for the same page again next time.
     */
    private int page = 0;
    private WkSwipeRefreshLayout refreshLayout;
    private ImageButton searchButton;
    private long lastClickTime;
    /**
     * Filters sent with every request. They stay empty strings until the popup sets them in
     * onFirstChoose or onSecondChoose.
     */
    private String categoryId = "";
    private String sortType = "";
    private String city = "";
    /**
     * Stays null until loadPopupData succeeds, and both head-button handlers do nothing while it
     * is null.
     */
    private TalentChoosePopupWindow talentPopup;

    @Override
    protected int setContentView() {
        return R.layout.activity_client_service_list;
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setPageName("AllServicePage");
        // The adapter is built here and attached to the list in initView.
        adapter = new SerivceListAdapter(this, true, true);
        loadPopupData();
    }

    @Override
    protected void initView() {
        setTitleText("找服务");
        refreshLayout = (WkSwipeRefreshLayout) findViewById(R.id.ser_swiperefresh);
        chooseHead = (ChooseHeadView) findViewById(R.id.choosehead);
        chooseHead.setOneText(getString(R.string.all_service));
        chooseHead.setTwoText(getString(R.string.synth_sort));
        chooseHead.setChooseButtonNumber(2);
        chooseHead.setOnChooseChangeListener(this);
        searchButton = (ImageButton) findViewById(R.id.title_search_btn);
        searchButton.setImageResource(R.drawable.search_selector1);
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        loadView = (WkRelativeLayout) findViewById(R.id.loadview);
        listView = (WkListView) findViewById(R.id.serlistView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnWkListViewListener(this);
        // Load-more stays off until the first successful reply compares the shown count with the
        // total.
        listView.setLoadEnable(false);
        loadView.setOnReTryListener(this);
        loadServiceList(0, HttpResult.HttpResultLoadState.FISTLOAD);

        findViewById(R.id.title_back).setOnClickListener(this);
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        // Status and message come from the raw reply. On success the message carries the total
        // number of results.
        int status = JsonUtil.getStatus(result);
        String msg = JsonUtil.getMsg(result);
        if (requestCode == 1) {
            ArrayList<ServiceItem> serviceItems = ParseSerivce.parseSerivce(result);
            // An empty or missing list is treated like a failure, even when status is 1.
            if (status == 1 && serviceItems != null && serviceItems.size() > 0) {
                int total;
                try {
                    // If the total cannot be parsed, -1 is passed to canLoadMore instead.
                    total = TypeConversionUtil.stringToInteger(msg);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    total = -1;
                }
                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                    loadView.loadSuccess();
                    // Page resets to 0 because the items were replaced, not extended.
                    page = 0;
                    adapter.setItems(serviceItems);
                } else if (loadState == HttpResult.HttpResultLoadState.LOADMORE) {
                    // The page advances only after items actually arrive, so the next onLoadMore
                    // asks for the page after these.
                    page++;
                    adapter.appendItems(serviceItems);
                } else if (loadState == HttpResult.HttpResultLoadState.REFRESH) {
                    refreshLayout.setRefreshing(false);
                    page = 0;
                    adapter.setItems(serviceItems);
                }
                listView.stopLoadMore();
                // After each successful load, canLoadMore decides again from the shown count and
                // the total whether to offer load-more.
                listView.setLoadEnable(WKStringUtil.canLoadMore(adapter.getCount(), total));
            } else {
                // On a first load the whole view switches to its no-data state. On refresh or
                // load-more the current items stay, the spinners stop, and a toast shows the
                // server message when status is not 1, or "no more" when the list was simply
                // empty.
                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                    loadView.loadNoData();
                } else {
                    listView.stopLoadMore();
                    refreshLayout.setRefreshing(false);
                    if (status != 1) {
                        WKToast.show(this, msg);
                    } else {
                        WKToast.show(this, getString(R.string.load_no_more));
                    }
                }
            }
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String msg) {
        if (requestCode == 1) {
            if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                // The error view offers a retry, which comes back through onReTryClick as a new
                // first load.
                loadView.loadNetError();
            } else {
                listView.stopLoadMore();
                refreshLayout.setRefreshing(false);
                WKToast.show(this, msg);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                // a second tap within one second scrolls the list back to the top
                long current = System.currentTimeMillis();
                // For example, taps at 5000 ms and 5600 ms are 600 ms apart, so the list scrolls
                // to the top.
                if (current - lastClickTime < 1000) {
                    listView.smoothScrollToPosition(0);
                }
                // Updated on every tap, so each tap is compared only with the one just before it.
                lastClickTime = current;
                break;
            case R.id.title_search_btn:
                // Opens the search screen on its service tab.
                RcFwActivity.Companion.launchWithTab(this, RcFwActivity.Companion.getServiceTab());
                break;
        }
    }

    @Override
    public void onRefresh() {
        loadServiceList(0, HttpResult.HttpResultLoadState.REFRESH);
    }

    /**
     * Toggles the first head button. Opening it first asks for fine location permission and shows
     * the popup only if every requested permission is granted. Otherwise the head is reset so the
     * button does not stay selected. changeTwo does the same, except for the number passed to
     * showAsDropDown.
     */
    @Override
    public void changeOne(boolean onOff) {
        if (talentPopup != null) {
            if (onOff) {
                XXPermissions permissionRequest = XXPermissions.with(this);
                permissionRequest.permission("android.permission.ACCESS_FINE_LOCATION");
                permissionRequest.request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> granted, boolean isAll) {
                        if (isAll) {
                            talentPopup.showAsDropDown(chooseHead, 6, true);
                        } else {
                            chooseHead.setDefault();
                            showToast("获取权限成功，部分权限未正常授予");
                        }
                    }

                    @Override
                    public void onDenied(List<String> denied, boolean quick) {
                        chooseHead.setDefault();
                        // A quick denial means the permission was denied permanently, so the app's
                        // permission settings page is opened.
                        if (quick) {
                            showToast("被永久拒绝授权，请手动授予位置权限");
                            XXPermissions.startPermissionActivity(ServiceListActivity.this, denied);
                        } else {
                            showToast("获取位置权限失败");
                        }
                    }
                });
            } else {
                talentPopup.dismiss();
            }
        }
    }

    @Override
    public void changeTwo(boolean onOff) {
        if (talentPopup != null) {
            if (onOff) {
                XXPermissions permissionRequest = XXPermissions.with(this);
                permissionRequest.permission("android.permission.ACCESS_FINE_LOCATION");
                permissionRequest.request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> granted, boolean isAll) {
                        if (isAll) {
                            talentPopup.showAsDropDown(chooseHead, 2, true);
                        } else {
                            chooseHead.setDefault();
                            showToast("获取权限成功，部分权限未正常授予");
                        }
                    }

                    @Override
                    public void onDenied(List<String> denied, boolean quick) {
                        chooseHead.setDefault();
                        if (quick) {
                            showToast("被永久拒绝授权，请手动授予位置权限");
                            XXPermissions.startPermissionActivity(ServiceListActivity.this, denied);
                        } else {
                            showToast("获取位置权限失败");
                        }
                    }
                });
            } else {
                talentPopup.dismiss();
            }
        }
    }

    /**
     * Left empty; the head is set up with two buttons in initView.
     */
    @Override
    public void changeThree(boolean onOff) {
    }

    @Override
    public void changeFour(boolean onOff) {
    }

    @Override
    public void onNewChoose(String chooseId1, String chooseId2, String chooseId3, String chooseId4) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list has a header row, so adapter positions are shifted by one
        int location = position - 1;
        // The bounds check also skips the header row (position 0 gives -1) and any row past the
        // adapter's items.
        if (location < adapter.getCount() && location >= 0) {
            ServiceDetailActivity.newInstance(this, "", adapter.getServiceId(location));
        }
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last one loaded. The page field itself changes only when
        // that load succeeds.
        loadServiceList(page + 1, HttpResult.HttpResultLoadState.LOADMORE);
    }

    @Override
    public void onReTryClick() {
        loadServiceList(0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    /**
     * Uses an item offset of page times 10; for example, page 2 sends 20. Only first loads show
     * the full loading view, because refresh and load-more use their own indicators. Request code
     * 1 is what both response callbacks check, and hashCode() tags the request with this instance.
     */
    private void loadServiceList(int page, HttpResult.HttpResultLoadState state) {
        if (state == HttpResult.HttpResultLoadState.FISTLOAD) {
            loadView.loadState();
        }
        EmployerApi.searchServiceList(page * 10, categoryId, sortType, city, "", state, 1, hashCode());
    }

    /**
     * Builds the filter popup from the loaded industry data. Until this runs, talentPopup is null
     * and the head buttons do nothing.
     */
    private void showTalentPopup(String result) {
        talentPopup = new TalentChoosePopupWindow(this, result, false);
        talentPopup.setOnTalentChooseListener(this);
        talentPopup.setServiceData(this);
    }

    private void loadPopupData() {
        showLoadingProgressDialog();
        // A progress dialog covers the load. If it fails, the popup is never built and the filters
        // stay unavailable.
        IndustryParser.loadIndustries(this, new SDCardUtil.FileCallback() {
            @Override
            public void onSuccess(String result) {
                dissprogressDialog();
                showTalentPopup(result);
            }

            @Override
            public void onFail() {
                dissprogressDialog();
                WKToast.show(ServiceListActivity.this, "数据异常，请退出重试");
            }
        });
    }

    @Override
    public void onDismiss() {
        // Returns the head buttons to their unselected state when the popup closes.
        chooseHead.setDefault();
    }

    @Override
    public void onFirstChoose(String content, String chooseId) {
        chooseHead.setOneText(content);
        // A new category restarts the list from page 0, showing the loading view.
        categoryId = chooseId;
        loadServiceList(0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onSecondChoose(String content, String flag) {
        chooseHead.setTwoText(content);
        // Flag "2" selects the city filter and leaves sortType unchanged. The city comes from GPS
        // first, then from the saved city, and "1" is used when both are empty.
        if (flag.equals("2")) {
            city = OtherManager.getInstance(this).getGpsCity();
            if (city.isEmpty()) {
                city = SharedManager.getInstance(this).get_city();
            }
            if (city.isEmpty()) {
                city = "1";
            }
        } else {
            // Any other flag becomes the sort type, and city keeps its earlier value.
            sortType = flag;
        }
        loadServiceList(0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onThreeChoose(String content, String flag) {

    }

    @Override
    public void onFourChoose(String content, String flag) {

    }
}
