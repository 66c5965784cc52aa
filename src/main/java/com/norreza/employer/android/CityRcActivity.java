/*
 * Shows a paged list of nearby talents or services for a city passed in the launching intent,
 * filtered by an industry chosen from a horizontal category bar or a popup grid. The radio group
 * sets tabType, the category and grid pickers set industryId, and every change goes through
 * loadList, which sends an EmployerApi request tagged with a request code. onRequestSuccess and
 * onRequestFail dispatch on that code to fill or swap the list adapter, advance pageIndex, and
 * switch between the list, the state layout and the empty view. Row actions for favorites and chat
 * first require a login token, and favorite actions store the row index in a field so the response
 * can update that row. Industry groups are loaded once at start into two maps keyed by group id,
 * which the popup grid reads.
 */
package com.norreza.employer.android;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norreza.employer.android.adapter.CityRcAdapter;
import com.norreza.employer.android.adapter.RcGridViewAdapter;
import com.norreza.employer.android.adapter.SearchSerivceListAdapter;
import com.norreza.employer.android.adapter.TalentAdapter;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.bean.TaskBean;
import com.norreza.employer.android.chat.ChatManager;
import com.norreza.employer.android.listener.ItemActionListener;
import com.norreza.employer.android.listener.OnPositionChangeListener;
import com.norreza.employer.android.model.IndusData;
import com.norreza.employer.android.model.RcModel;
import com.norreza.employer.android.model.SearchServiceItem;
import com.norreza.employer.android.model.Talent;
import com.norreza.employer.android.parser.IndustryParser;
import com.norreza.employer.android.parser.ServiceParser;
import com.norreza.employer.android.parser.TalentJsonParser;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.util.ActivityRouter;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.PopupWindowUtil;
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.WkSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One activity serves as the listener for the list, the talent and service adapters, the category
 * bar, the radio group, the refresh layout and the retry layout, so each callback below is driven
 * by a different widget.
 */
public class CityRcActivity extends BaseAsyncActivity implements ItemActionListener, AdapterView.OnItemClickListener,
        OnPositionChangeListener, View.OnClickListener, WkListView.OnWkListViewListener, SwipeRefreshLayout.OnRefreshListener,
        WkRelativeLayout.OnReTryListener, RadioGroup.OnCheckedChangeListener, SearchSerivceListAdapter.ServiceItemListener {
    private SwipeRefreshLayout swipeRefresh;
    private WkRelativeLayout stateLayout;
    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyText;
    private Button emptyActionButton;
    private WkListView listView;
    private TalentAdapter talentAdapter;
    private SearchSerivceListAdapter serviceAdapter;
    private RecyclerView categoryRecycler;
    private CityRcAdapter cityRcAdapter;
    /**
     * Maps each industry group id (g_id) to its g_name, filled in loadIndustries.
     */
    private HashMap<String, String> industryNames;
    /**
     * Maps each industry group id to the raw JSON text of its "class" array, which parseIndustries
     * turns into grid items when the popup opens.
     */
    private HashMap<String, String> industryClasses;
    private PopupWindow popupWindow;
    private GridView gridView;
    private RcGridViewAdapter gridAdapter;
    private ImageView dropdownArrow;
    private View filterMask;
    /**
     * Width in pixels for each cell of the four-column popup grid, computed once in initData.
     */
    private int gridItemWidth;
    private String city;
    private String latitude;
    private String longitude;
    /**
     * Position last picked in the category bar, used as the industryClasses key for the popup
     * grid; starts at 1 to match industryId.
     */
    private int selectedIndustry = 1;
    /**
     * Tracks whether the popup is open so the arrow button toggles it; every close path resets it
     * to false.
     */
    private Boolean dropdownShowing = false;
    /**
     * Zero-based page that was last loaded successfully; a request for page n asks for offset n *
     * 10.
     */
    private int pageIndex = 0;
    /**
     * Industry filter sent with every list request and also part of the key that records an
     * empty-city report.
     */
    private String industryId = "1";
    /**
     * Adapter index of the last tapped row, with headers removed; read back in onActivityResult to
     * update that service row.
     */
    private int clickedPosition;
    /**
     * Talent row whose favorite request (codes 2 and 3) is in flight; -1 until the first one.
     */
    private int favoriteIndex = -1;
    /**
     * Service row whose favorite request (codes 10023 and 10024) is in flight.
     */
    private int favoritePosition;
    /**
     * 1 shows talents and 2 shows services; this picks the API, the adapter, and the wording of
     * the empty view.
     */
    private int tabType = 1;


    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_city_rc;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBusUtils.register(this);
        // Splits the window width, less 66dp of margin, into four columns; e.g. a 1080px window at
        // density 3 gives (1080 - 198) / 4 = 220px.
        gridItemWidth = (DeviceUtil.getWindowWidth(this) - DensityUtil.dp2px(this, 66.0F)) / 4;
        // The city and coordinates come only from intent extras and are sent unchanged with every
        // list request; a missing extra gives null.
        city = getIntent().getStringExtra("city");
        latitude = getIntent().getStringExtra("lat");
        longitude = getIntent().getStringExtra("longt");
        industryNames = new HashMap<>();
        industryClasses = new HashMap<>();
    }

    @Override
    protected void initView() {
        // 初始化控件引用和事件绑定
        swipeRefresh = (WkSwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        stateLayout = findViewById(R.id.wkRelativeLayout);
        emptyView = findViewById(R.id.emptyView);
        filterMask = findViewById(R.id.filterMask);
        // Fills the empty view's image, text and button for the starting tab and industry, before
        // any data has arrived.
        refreshEmptyView();
        stateLayout.setOnReTryListener(this);
        swipeRefresh.setOnRefreshListener(this);
        listView = findViewById(R.id.wkListView);
        listView.setOnWkListViewListener(this);//设置监听器
        listView.setOnItemClickListener(this);
        talentAdapter = new TalentAdapter(this);
        serviceAdapter = new SearchSerivceListAdapter(this);
        serviceAdapter.setListType(1);
        serviceAdapter.setItemListener(this);//设置监听器
        talentAdapter.setListener(this);//设置监听器
        // The talent adapter goes in first because tabType starts at 1; the first-load response
        // installs it again, or swaps in the service adapter.
        listView.setAdapter(talentAdapter);

        categoryRecycler = findViewById(R.id.category_recycler);
        dropdownArrow = findViewById(R.id.dropdown);
        dropdownArrow.setOnClickListener(this);

        RadioGroup groupType = findViewById(R.id.radio_Group_goods);
        groupType.setOnCheckedChangeListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        categoryRecycler.setLayoutManager(layoutManager);
        categoryRecycler.setHasFixedSize(true);
        cityRcAdapter = new CityRcAdapter(this);//实例化适配器
        cityRcAdapter.setListener(this);//设置监听器
        categoryRecycler.setAdapter(cityRcAdapter);
        // The popup and its grid adapter are built here because onClick, onPositionChange and the
        // grid callbacks use them from then on.
        initPopupWindow();
        //加载数据
        loadList(0, HttpResult.HttpResultLoadState.FISTLOAD);
        // The list request and the industry load run independently; the category bar stays empty
        // until the industry data arrives.
        loadIndustries();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10025 is the request code given to ServiceDetailActivity in onItemClick; result code 100
        // carries the row's new favorite flag, applied to the row that opened the detail page.
        if (requestCode == 10025) {
            if (resultCode == 100 && data != null) {
                int isfavorite = data.getIntExtra("isfavorite", 0);
                serviceAdapter.updateFavor(clickedPosition, String.valueOf(isfavorite));
            }
        }
    }

    @Override
    public void onLoadMore() {//加载更多
        // Asks for the page after the last one loaded; pageIndex moves only when the response
        // succeeds, so a failed load-more asks for the same page again.
        loadList(pageIndex + 1, HttpResult.HttpResultLoadState.LOADMORE);
    }

    @Override
    public void onBackPressed() {
        // Back closes the category popup first, and only leaves the screen when the popup is not
        // showing.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        // An event with code 1 reloads page 0 as a first load, which also resets the state layout.
        if (event.getCode() == 1) {
            loadList(0, HttpResult.HttpResultLoadState.FISTLOAD);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than the goods button selects tab 2; the first-load response then
        // swaps the list adapter to match.
        tabType = checkedId == R.id.radio_Btn_goods ? 1 : 2;
        pageIndex = 0;
        loadList(0, HttpResult.HttpResultLoadState.FISTLOAD);//加载列表
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dropdown) {
            if (!dropdownShowing) {
                dropdownShowing = true;
                View contentView = findViewById(R.id.rl_bg);
                dropdownArrow.setImageResource(R.mipmap.jiantou_shang);
                // Rebuilds the grid from the group last picked in the category bar; e.g.
                // selectedIndustry 3 reads industryClasses under key "3".
                gridAdapter.setItems(parseIndustries(String.valueOf(selectedIndustry)));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Rect visibleFrame = new Rect();
                    contentView.getGlobalVisibleRect(visibleFrame);
                    int screenHeight = DeviceUtil.getScreenHeight(this);
                    // On API 24 and above the popup is sized to fill the space below rl_bg; e.g. a
                    // 1920px screen with rl_bg ending at 400 gives 1520. On older versions the
                    // height set by PopupWindowUtil stays.
                    int popHeight = screenHeight - visibleFrame.bottom;
                    popupWindow.setHeight(popHeight);
                }
                popupWindow.showAsDropDown(contentView);
                // The mask dims the list while the popup is open; the dismiss listener hides it
                // again.
                filterMask.setVisibility(View.VISIBLE);
            } else {
                dropdownShowing = false;
                dropdownArrow.setImageResource(R.mipmap.jiantou_xia);
                popupWindow.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's position counts header views, so they are subtracted to get the adapter
        // index; e.g. one header and position 3 gives index 2.
        clickedPosition = position - listView.getHeaderViewsCount();
        Intent intent = new Intent();
        if (tabType == 1) {
            // tabType decides which adapter the index belongs to, since only one of them is
            // installed at a time.
            ShopHomepageActivity.launch(this,talentAdapter.getTalent(clickedPosition).getShop_id());
        } else {
            ServiceDetailActivity.launchFromActivity(this, "", serviceAdapter.getServiceId(clickedPosition), clickedPosition, 1, 10025);
        }
    }

    @Override
    public void onReTryClick() {
        // Also used as the general reload after the industry changes: shows the loading state,
        // then requests page 0 as a first load.
        stateLayout.loadState();
        loadList(0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onRefresh() {
        // A refresh keeps the current rows visible while loading; pageIndex returns to 0 only when
        // the response succeeds.
        loadList(0, HttpResult.HttpResultLoadState.REFRESH);
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String msg) {
        // The progress dialog is closed for every failure. For the list requests, the refresh and
        // load-more indicators are stopped, and a first load shows the network error state.
        dissprogressDialog();
        if (requestCode == 10021 || requestCode == 10022) {
            swipeRefresh.setRefreshing(false);
            listView.stopLoadMore();//停止加载更多
            if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                // Only a first load replaces the screen with the error state; a refresh or
                // load-more keeps the rows and shows the message as a toast.
                stateLayout.loadNetError();
            } else {
                WKToast.show(this, msg);
            }
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        // status and msg are read from the raw response before dispatch; for the talent list, msg
        // carries the total match count.
        int status = JsonUtil.getStatus(result);
        String msg = JsonUtil.getMsg(result);
        dissprogressDialog();
        switch (requestCode) {
            case 10021:
                //服务列表
                emptyView.setVisibility(View.GONE);
                stateLayout.setVisibility(View.VISIBLE);
                if (status == 1) {
                    ArrayList<SearchServiceItem> searchItems = ServiceParser.parseSearchItems(result);
                    if (searchItems != null && searchItems.size() > 0) {
                        stateLayout.loadSuccess();
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                            pageIndex = 0;
                            serviceAdapter.setItems(searchItems);
                            // A first load installs the service adapter, which is how a switch to
                            // the service tab takes effect.
                            listView.setAdapter(serviceAdapter);
                        } else if (loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            pageIndex = 0;
                            serviceAdapter.setItems(searchItems);
                        } else {
                            serviceAdapter.addItems(searchItems);
                            // Load-more appends the rows and advances to the page just fetched.
                            ++pageIndex;
                        }
                        // Pages hold 10 rows, so a full page means more may follow; e.g. a page of
                        // 7 turns load-more off.
                        listView.setLoadEnable(searchItems.size() == 10);
                    } else {
                        // No rows on a first load or refresh means the city has no services, so
                        // the empty view with its report button replaces the list; no rows on
                        // load-more just ends paging.
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            stateLayout.loadNoData();
                            emptyView.setVisibility(View.VISIBLE);
                            refreshEmptyView();
                            stateLayout.setVisibility(View.GONE);
                        } else {
                            stateLayout.loadSuccess();
                        }
                        listView.setLoadEnable(false);
                    }
                } else {
                    stateLayout.loadFail();
                    showToast(msg);
                }
                listView.stopLoadMore();
                swipeRefresh.setRefreshing(false);
                break;
            case 10022:
                emptyView.setVisibility(View.GONE);
                stateLayout.setVisibility(View.VISIBLE);
                //实例化工人信息解析
                ArrayList<Talent> talents = TalentJsonParser.parseTalents(result);
                //解析->成功
                if (status == 1 && talents != null && talents.size() > 0) {
                    // -1 stands for an unknown total and is what canLoadMore receives when msg
                    // does not convert to an integer.
                    int totalCount = -1;
                    try {
                        totalCount = TypeConversionUtil.stringToInteger(msg);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        pageIndex = 0;
                        stateLayout.loadSuccess();
                        talentAdapter.setTalents(talents);
                        // A first load installs the talent adapter, switching the list back from
                        // services.
                        listView.setAdapter(talentAdapter);
                    } else if (loadState == HttpResult.HttpResultLoadState.REFRESH) {
                        pageIndex = 0;
                        talentAdapter.setTalents(talents);
                    } else {
                        talentAdapter.addTalents(talents);
                        ++pageIndex;
                    }
                    swipeRefresh.setRefreshing(false);
                    listView.stopLoadMore();
                    // Load-more stays on according to canLoadMore, given the rows now shown and
                    // the server total.
                    listView.setLoadEnable(WKStringUtil.canLoadMore(talentAdapter.getCount(), totalCount));
                } else {
                    // Reached when the status is not 1 or no rows came back; only a first load
                    // shows the empty view.
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        //假如，安卓 首次没有数据显示空界面
                        emptyView.setVisibility(View.VISIBLE);
                        stateLayout.setVisibility(View.GONE);
                        refreshEmptyView();
                    } else {
                        listView.stopLoadMore();
                        swipeRefresh.setRefreshing(false);
                        // After a refresh or load-more, a failed status shows the server message.
                        // A successful status with a row count equal to msg as an integer shows
                        // the no-more toast; e.g. 0 rows and msg "0".
                        if (status != 1) {
                            WKToast.show(this, msg);
                        } else {
                            int size = talents != null ? talents.size() : 0;
                            if (size == TypeConversionUtil.stringToInteger(msg)) {
                                WKToast.show(this, getString(R.string.no_more_match_toast));
                            }
                        }
                    }
                }
                break;
            // Codes 10023 and 10024 come from onFavorClick, which recorded the row in
            // favoritePosition; the row shows the new flag once the response arrives.
            case 10023://取消收藏 10023
                WKToast.show(this, msg);
                serviceAdapter.updateFavor(favoritePosition, "0");
                break;
            case 10024://物品添加收藏 10024
                WKToast.show(this, msg);
                serviceAdapter.updateFavor(favoritePosition, "1");
                break;
            // Response to the empty-city report sent from the empty view's button.
            case 1111:
                //添加通知
                showToast(msg);
                break;
            // Codes 2 and 3 come from addFavorite and removeFavorite; favoriteIndex is the row
            // that onQuaternaryAction recorded.
            case 2://添加收藏
                WKToast.show(this, msg);
                talentAdapter.getTalent(favoriteIndex).setIs_favorite("1");
                talentAdapter.notifyDataSetChanged();
                break;
            case 3://取消收藏
                WKToast.show(this, msg);
                talentAdapter.getTalent(favoriteIndex).setIs_favorite("0");
                talentAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 加载服务页面列表/加载人才页面列表
     *
     * @param loadState
     */
    private void loadList(int page, HttpResult.HttpResultLoadState loadState) {
        // A first load hides the empty view and popup mask and shows the loading state; refresh
        // and load-more leave the screen as it is.
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            emptyView.setVisibility(View.GONE);
            filterMask.setVisibility(View.GONE);
            stateLayout.setVisibility(View.VISIBLE);
            stateLayout.loadState();
        }
        // The offset is page * 10; e.g. page 2 asks for rows from 20. Talents use code 10022 and
        // services use 10021, matching the cases in onRequestSuccess.
        if (tabType == 1) {
            EmployerApi.getNearbyTalentList(page * 10, industryId, city, longitude, latitude,
                    loadState, 10022, hashCode());
        } else {
            EmployerApi.getTalentServiceList(page * 10, industryId, city, longitude, latitude,
                    loadState, 10021, hashCode());
        }

    }

    private void addFavorite(String shop_id) {
        // The dialog is closed in both onRequestSuccess and onRequestFail, so it comes down
        // whichever way the request ends.
        showLoadingProgressDialog();
        EmployerApi.storeTalent(shop_id, 2, hashCode());

    }

    private void removeFavorite(String shop_id) {
        showLoadingProgressDialog();
        EmployerApi.unstoreTalent(shop_id, 3, hashCode());
    }

    /**
     * Reads the sub-industry JSON for group gid from industryClasses. If the key is missing or an
     * entry lacks indus_id or indus_name, the exception is caught and only the items parsed so far
     * are returned, possibly none.
     */
    private ArrayList<RcModel> parseIndustries(String gid) {
        ArrayList<RcModel> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(industryClasses.get(gid));
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                RcModel data = new RcModel();
                data.setIndus_id(object.getString("indus_id"));
                data.setIndus_name(object.getString("indus_name"));
                list.add(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The three empty-view children are looked up once and cached, because this method runs again
     * on every empty result and after each report.
     */
    private void refreshEmptyView() {
        if (emptyImage == null) {
            emptyImage = findViewById(R.id.emptyImage);
        }
        if (emptyText == null) {
            emptyText = findViewById(R.id.emptyText);
        }
        if (emptyActionButton == null) {
            emptyActionButton = findViewById(R.id.actionButton);
        }
        boolean emptyReported = false;
        if (tabType == 1) {
            // A report is recorded under city + industryId; e.g. city "X" with industry 5 gives
            // key "X5". Talent and service reports are kept in separate sets.
            emptyReported = OtherManager.getInstance(this).getNotifyTalentEmptyDataCity().contains(city + industryId);
        } else {
            emptyReported = OtherManager.getInstance(this).getNotifyServiceEmptyDataCity().contains(city + industryId);
        }
        if (emptyReported) {
            emptyImage.setImageResource(R.mipmap.icon_tc_noda);
            emptyActionButton.setVisibility(View.GONE);
            emptyText.setText(getString(R.string.city_rc_empty_talent, tabType == 1 ? "人才" : "服务"));
        } else {
            emptyText.setText(getString(R.string.city_rc_empty_service, tabType == 1 ? "人才" : "服务"));
            emptyActionButton.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(R.mipmap.icon_city_rc_fw_empty);
        }
        // The listener is set again on each call and reads tabType, city and industryId when
        // tapped, so it reports the current filter.
        emptyActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isLogin opens the login page when no token is stored, and the toast explains the
                // return.
                if (!isLogin()) {
                    WKToast.show(CityRcActivity.this, "请先登录");
                    return;
                }
                // Sends the report with code 1111, records the key, then redraws so the button
                // hides and the already-reported text shows.
                EmployerApi.reportSameCity(tabType, city, industryId, 1111, CityRcActivity.this.hashCode());
                if (tabType == 1) {//人才
                    OtherManager.getInstance(CityRcActivity.this).setNotifyTalentemptydatacity(city + industryId);
                } else {
                    OtherManager.getInstance(CityRcActivity.this).setNotifyServiceemptydatacity(city + industryId);
                }
                refreshEmptyView();
            }
        });
    }

    private void loadIndustries() {
        IndustryParser.loadIndustries(this, new SDCardUtil.FileCallback() {
            @Override
            public void onFail() {
                showToast("数据异常，请退出重试");
            }

            @Override
            public void onSuccess(String result) {
                List<IndusData> list = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    int length = jsonArray.length();
                    for (int i = 0; i < length; i++) {
                        IndusData data = new IndusData();
                        JSONObject object = jsonArray.getJSONObject(i);
                        String id = object.getString("g_id");
                        // Group id "0" is skipped, so it never appears in the category bar or the
                        // maps.
                        if (!id.equals("0")) {
                            industryNames.put(object.getString("g_id"), object.getString("g_name"));
                            industryClasses.put(object.getString("g_id"), object.getString("class"));
                            data.setG_id(object.getString("g_id"));
                            data.setG_name(object.getString("g_name"));
                            list.add(data);
                        }
                    }
                    // Marks the first group as checked. An empty list makes get(0) throw, which
                    // the catch absorbs, leaving the category bar empty.
                    list.get(0).setCheckEd(true);
                    cityRcAdapter.setItems(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_city_rc, null);//填充布局为view
        popupWindow = PopupWindowUtil.getPopupWindow(this, contentView);//自定义PopupWindow
        // With outside touches allowed, a tap outside closes the popup, and the dismiss listener
        // below restores the arrow, the flag and the mask.
        popupWindow.setOutsideTouchable(true);
        // Runs however the popup closes (outside tap, back key, grid pick or arrow), so the arrow,
        // dropdownShowing and the mask stay in step.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dropdownShowing = false;
                dropdownArrow.setImageResource(R.mipmap.jiantou_xia);
                filterMask.setVisibility(View.GONE);
            }
        });

        gridView = contentView.findViewById(R.id.grid_view);
        gridAdapter = new RcGridViewAdapter(this);
        gridAdapter.setItemWidth(gridItemWidth);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gridAdapter.setSelectedPosition(position);
                dropdownShowing = false;
                dropdownArrow.setImageResource(R.mipmap.jiantou_xia);
                popupWindow.dismiss();
                // The grid's selection replaces industryId, while selectedIndustry keeps the
                // group, so reopening the popup shows the same group's items.
                industryId = gridAdapter.getSelectedIndustryId();
                onReTryClick();
            }
        });

        // A tap on the popup's own background, outside the grid items, closes it.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropdownShowing = false;
                dropdownArrow.setImageResource(R.mipmap.jiantou_xia);
                popupWindow.dismiss();
            }
        });

        // Handles back while the popup has focus, since the activity's onBackPressed may not
        // receive it then.
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dropdownShowing = false;
                    dropdownArrow.setImageResource(R.mipmap.jiantou_xia);
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Has a side effect: when the stored access token is empty it opens the login page before
     * returning false.
     */
    private boolean isLogin() {
        if (!TextUtils.isEmpty(SharedManager.getInstance(this).getUser_Access_Token())) {
            return true;
        } else {
            ActivityRouter.openLoginPage(this);
            return false;
        }
    }

    @Override
    public void onPrimaryAction(int position) {
        // Opens the talent's shop homepage with selection value 2; onTertiaryAction opens the same
        // page with 1.
        ShopHomepageActivity.launchWithSelect(this,talentAdapter.getTalent(position).getShop_id(), 2);
    }

    @Override
    public void onSecondaryAction(int position) {
        if (isLogin()) {
            // The chat title uses the shop name, or the username when the shop name is empty.
            String shopName = !TextUtil.isEmpty(talentAdapter.getTalent(position).getShop_name()) ?
                    talentAdapter.getTalent(position).getShop_name() : talentAdapter.getTalent(position).getUsername();
            ChatManager.getInstance().openPrivateChat(this, talentAdapter.getTalent(position).getUid() + "", shopName);
        } else {
            WKToast.show(this, "请先登录");
        }
    }

    @Override
    public void onTertiaryAction(int position) {
        ShopHomepageActivity.launchWithSelect(this,talentAdapter.getTalent(position).getShop_id(),1);
    }

    @Override
    public void onQuaternaryAction(int position) {
        if (isLogin()) {
            // Records the row for the code 2 or 3 response; an is_favorite of "1" sends the
            // unstore request, and any other value sends the store request.
            favoriteIndex = position;
            if (talentAdapter.getTalent(position).getIs_favorite().equals("1")) {//1:已收藏，0:未收藏
                removeFavorite(talentAdapter.getTalent(position).getShop_id());
            } else {
                addFavorite(talentAdapter.getTalent(position).getShop_id());
            }
        } else {
            WKToast.show(this, "请先登录");
        }

    }

    @Override
    public void onItemClick2(int position, SearchServiceItem item) {
        if (isLogin()) {
            TaskBean data = new TaskBean();
            data.setStatus(1);
            // The item's uid is stored in the task's title field before the release page opens
            // with it.
            data.setTitle(item.getUid());//uid
            ReleaseTaskFirstActivity.startWithData(this, getString(R.string.service_detail_item_title), data);
        } else {
            WKToast.show(this, "请先登录");
        }
    }

    @Override
    public void onImClick(int position, SearchServiceItem item) {
        if (isLogin()) {
            try {
                String shopname;
                // The chat title falls back to the user name when the shop name is empty; any
                // exception while opening the chat is caught and printed.
                shopname = !TextUtil.isEmpty(item.getShop_name()) ?item.getShop_name():item.getUser_name();
                ChatManager.getInstance().openPrivateChat(this, item.getUid(), shopname);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            WKToast.show(this, "请先登录");
        }
    }

    @Override
    public void onFavorClick(int position, SearchServiceItem item) {
        if (isLogin()) {
            favoritePosition = position;
            int isCollect = 0;
            try {
                // An isFavor that does not convert leaves isCollect at 0, which sends the store
                // request.
                isCollect = TypeConversionUtil.stringToInteger(item.getIsFavor());
            } catch (Exception e) {
            }
            showLoadingProgressDialog();
            if (isCollect > 0) {//取消收藏
                EmployerApi.unstoreService(item.getService_id(), 10023, hashCode());
            } else {//收藏
                EmployerApi.storeService(item.getService_id(), 10024, hashCode());
            }
        } else {
            WKToast.show(this, "请先登录");
        }
    }

    @Override
    public void onPositionChange(int position) {//分类tab切换
        // The bar position becomes both the group key and the industry filter; e.g. position 4
        // gives industryId "4". The grid selection is then cleared and the popup closed before the
        // list reloads.
        selectedIndustry = position;
        industryId = String.valueOf(position);
        gridAdapter.setSelectedPosition(-1);
        dropdownShowing = false;
        dropdownArrow.setImageResource(R.mipmap.jiantou_xia);
        popupWindow.dismiss();
        onReTryClick();
    }
}
