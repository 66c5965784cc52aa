/*
 * Drives the employer home screen, which is a pull-to-refresh list with a large inflated header
 * holding banners, statistics, category shortcuts, enterprise tiles, success cases and service ad
 * cards. The list body shows recommended services or nearby talents, depending on navMode.
 * Requests go out through EmployerApi, tagged with a numeric request code and this fragment's
 * hashCode. Replies come back through onRequestSuccess or onRequestFail, which switch on that code
 * and call the matching bind or update step. The location permission and the first GPS result
 * start the first list load, and list scrolling sets the title bar's opacity. Actions that need a
 * login store pendingActionCode, and onMessageEvent replays them when a login event arrives.
 */
package com.norreza.employer.android.fragment;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.norreza.employer.android.CityRcActivity;
import com.norreza.employer.android.EpMallActivity;
import com.norreza.employer.android.HelperZbActivity;
import com.norreza.employer.android.HomeActivity;
import com.norreza.employer.android.InterestActivity;
import com.norreza.employer.android.MapActivity;
import com.norreza.employer.android.MoveMenu.FloatBall;
import com.norreza.employer.android.R;
import com.norreza.employer.android.RcFwActivity;
import com.norreza.employer.android.RecommendTalentListActivity;
import com.norreza.employer.android.ReleaseTaskFirstActivity;
import com.norreza.employer.android.RestrictionActivity;
import com.norreza.employer.android.ServiceDetailActivity;
import com.norreza.employer.android.ShopHomepageActivity;
import com.norreza.employer.android.SuccessCaseActivity;
import com.norreza.employer.android.TalentListActivity;
import com.norreza.employer.android.TalentListForHotClassifyActivity;
import com.norreza.employer.android.TaskDetailActivity;
import com.norreza.employer.android.WitkeyActivity;
import com.norreza.employer.android.adapter.ScrollMyMf;
import com.norreza.employer.android.adapter.ServiceAdapter;
import com.norreza.employer.android.adapter.TalentRecdAdapter;
import com.norreza.employer.android.adapter.HomeImageTitleAdapter;
import com.norreza.employer.android.adapter.IndustryAdapter;
import com.norreza.employer.android.adapter.HomePageAdapter;
import com.norreza.employer.android.adapter.SuccessCaseAdapter;
import com.norreza.employer.android.adapter.HomeTitleAdapter;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.bean.TaskBean;
import com.norreza.employer.android.chat.ChatManager;
import com.norreza.employer.android.listener.OnPositionChangeListener;
import com.norreza.employer.android.model.HomePageData;
import com.norreza.employer.android.model.HomePageItem;
import com.norreza.employer.android.model.HomePageTalentSortData;
import com.norreza.employer.android.model.IndusData;
import com.norreza.employer.android.model.IndusIdData;
import com.norreza.employer.android.model.ScrollDataModel;
import com.norreza.employer.android.model.ServiceData;
import com.norreza.employer.android.model.ShareData;
import com.norreza.employer.android.model.SuccessCaseData;
import com.norreza.employer.android.model.TalentRecd;
import com.norreza.employer.android.parser.AdParser;
import com.norreza.employer.android.parser.IndustryParser;
import com.norreza.employer.android.parser.ServiceParser;
import com.norreza.employer.android.parser.ShareParser;
import com.norreza.employer.android.parser.TalentJsonParser;
import com.norreza.employer.android.pullview.BaseHeaderView;
import com.norreza.employer.android.pullview.PullRefreshLayout;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.util.ActivityRouter;
import com.norreza.employer.android.util.ActivityUtil;
import com.norreza.employer.android.util.GsonUtil;
import com.norreza.employer.android.widget.ExpandGridView;
import com.norreza.employer.android.widget.HomePageTalentSortView;
import com.norreza.employer.android.widget.popupwindow.ServicePopupWindow;
import com.norreza.employer.android.widget.popupwindow.TalentPopupWindow;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.cache.SplashManager;
import com.norreza.epwk_lib.fragment.BaseAsyncFragment;
import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.location.GpsInfoListener;
import com.norreza.epwk_lib.location.GpsManager;
import com.norreza.epwk_lib.model.AdData;
import com.norreza.epwk_lib.model.ImageData;
import com.norreza.epwk_lib.model.database.TaskTypeData;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.AssetManagerUtil;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.L;
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.PointSlideView;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkListView;
import com.gongwen.marqueen.MarqueeFactory;
import com.gongwen.marqueen.MarqueeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.stx.xhb.androidx.XBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Implements the listener interfaces for pull refresh, header visibility, GPS results, banner
 * clicks, the float ball, talent filter text and service ad cards, so most callbacks from the
 * header and its widgets come back to this one object.
 */
public class HomePageFragment extends BaseAsyncFragment implements
        BaseHeaderView.OnRefreshListener,
        OnPositionChangeListener,
        View.OnClickListener,
        PointSlideView.PointSlideViewClickListener,
        GpsInfoListener,
        FloatBall.OnMenuClickListener,
        HomePageTalentSortView.TextClickListener,
        ServiceAdapter.ItemClickListener {
    /**
     * Set from outside through setHomeActivity. Every use checks it for null, so without it the
     * overlay dimming, status-bar font switching and share dialog are skipped, while the rest of
     * the screen still works.
     */
    private HomeActivity homeActivity;

    //搜索框
    private TextView searchHint;
    private TextView searchText;
    private LinearLayout searchBar;

    //标题栏
    private View navBar;
    private LinearLayout navBarLayout;
    private View statusBar;
    private ImageButton callButton;
    private ImageButton locationButton;

    //listview
    private WkListView listView;
    private View headerView;
    private BaseHeaderView refreshHeader;
    private HomePageAdapter listAdapter;
    private PullRefreshLayout refreshLayout;

    //首页服务页
    private int navMode; //当前搜索模式 0点服务,1找人才
    private TextView tabLeft;
    private TextView tabRight;
    /**
     * Set to true just before a favourite or unfavourite request (codes 147 to 150) and cleared
     * when its reply or failure arrives, so taps made while one is in flight send nothing. The
     * reply to the service banner request 10002 also clears it.
     */
    private boolean actionPending = false; //收藏请求进行中

    private PointSlideView bannerSlide;
    //成功案例
    private LinearLayout retryLayout;
    private RecyclerView talentRecycler;
    private SuccessCaseAdapter successCaseAdapter;
    private ProgressBar loadingBar;
    private TextView tvTaskValue;
    private TextView tvUserValue;
    private LinearLayout adsLayout;
    private ServicePopupWindow servicePopup;

    //人才分类数据
    private String[] groupOneNames;
    private String[] groupTwoNames;
    private String[] tagNames;
    private String[] tagIds;
    private String[] levelNames;
    private HomePageTalentSortView sortViewGroupOne;
    private HomePageTalentSortView sortViewGroupTwo;
    private HomePageTalentSortView sortViewTag;
    private HomePageTalentSortView sortViewLevel;

    private View titleShade; //顶部渐变阴影
    private List<TalentRecd> talentRecdList;
    private TalentRecdAdapter recdAdapter;
    private LinearLayout talentLayout;
    private GridView recommendGrid;
    private LinearLayout.LayoutParams talentLayoutParams;

    //人才操作弹框
    private TalentPopupWindow talentPopup;
    private RecyclerView serviceRecycler;
    private ServiceAdapter serviceAdapter;
    /**
     * Every service ad card parsed from the home reply. serviceAdapter shows three at a time, and
     * the btn_update click rotates through this list.
     */
    private ArrayList<ServiceData> serviceDataList;
    /**
     * Ads behind the top banner, kept so that slideViewClick can map a tapped page index back to
     * its AdData. bindAds replaces it on every home reply that has status 1.
     */
    private ArrayList<AdData> adList;

    /**
     * The service row whose popup is open. The popup's favourite, share and category actions read
     * it, and replies 147 and 148 flip its favourite flag.
     */
    private HomePageItem selectedService;
    /**
     * The talent row whose popup is open. Chat, task release and the favourite replies 149 and 150
     * use it.
     */
    private HomePageItem selectedTalent;

    /**
     * The success case last tapped. openHelperChat reads it, including when the chat is replayed
     * after a login.
     */
    private SuccessCaseData pendingChatCase;

    private MarqueeView marqueeView;

    /**
     * Index in serviceDataList of the last card shown. bindServiceAds leaves it at the third card,
     * or at the last card if there are fewer, and btn_update steps on from it.
     */
    private int serviceIndex = 0;
    /**
     * Page number of the last list page applied. A first load or refresh resets it to 0, and each
     * load-more reply adds one, so onLoadMore always asks for pageIndex + 1.
     */
    private int pageIndex = 0;
    /**
     * Code of the action to replay after login: 2 opens a chat with selectedTalent, 3 runs
     * releaseTask, 4 opens a chat for pendingChatCase. onMessageEvent consumes it on event code 1
     * and resets it to 0.
     */
    private int pendingActionCode = 0; //登录后待执行的操作
    /**
     * City from the last GPS result. It stays null until onPositionChanged receives a non-null
     * location, and it is sent as-is with list requests and passed to several screens.
     */
    private String city;
    /**
     * Set in initNavBar. onScroll subtracts it from scrollThreshold, so the fade covers only the
     * part of the banner below the title bar.
     */
    private int headerHeight; //标题栏高度,含状态栏高度
    private int scrollThreshold; //滚动阈值,大于此阈值标题栏变为完全不透明

    private ExpandGridView categoryGrid;
    private IndustryAdapter hotTypeAdapter;
    private TextView tvHelperEntry;
    private ImageView ivHelperIcon;
    /**
     * Shared store for coordinates, GPS city, interest ids, the chosen category list, the service
     * phone number and other flags. The list requests and several click targets read from it.
     */
    private OtherManager otherManager;
    private View categoryView;
    private View helperEntryView;
    private PointSlideView adSlide;
    /**
     * The same list object is held by hotTypeAdapter. bindHotTypes clears and refills it in place
     * and then notifies the adapter, so assigning a new list here would disconnect the grid.
     */
    private List<HomePageData> hotTypeData = new ArrayList<>();
    private View witkeyEntry;

    //服务器返回的行业数据更新时间
    private String industryUpdateTime;
    private TextView tvHelperCount;
    private TextView tvTaskCash;
    private TextView tvTaskCount;
    private TextView tvUserCount;

    private LinearLayout enterpriseLayout;
    private XBanner enterpriseBanner;
    /**
     * Pages of up to four enterprise items each, which XBanner's loadBanner reads by page
     * position. bindEnterpriseService rebuilds it.
     */
    private List<HomePageData> bannerData = new ArrayList<>();
    /**
     * Flat list of the img_txt enterprise items, which are split into pages for bannerData.
     */
    private List<HomePageData> enterpriseBannerData = new ArrayList<>();

    private ExpandGridView enterpriseGrid;
    private HomeTitleAdapter enterpriseAdapter;
    /**
     * Shared by reference with enterpriseAdapter, so it is refilled in place like hotTypeData.
     */
    private List<HomePageData> enterpriseTextData = new ArrayList<>();
    /**
     * The data object of the last home reply. It is kept so that showFloatBall can read its float
     * section later, including after the overlay settings screen returns under code 1234.
     */
    private JSONObject floatData;

    private String floatImg;
    private String floatTitle;
    private String floatShow;
    private String floatLink;
    private FloatBall floatBall;

    /**
     * 页面隐藏标记
     */
    private boolean hidden;
    /**
     * Gates whether a newly built float ball is shown. setFloatBallVisible also toggles it while
     * the call dialog is open.
     */
    private boolean floatBallEnabled = true;

    /**
     * Comma-joined interest ids, rebuilt in loadPage before each service-mode request.
     */
    private String indusIds = "";
    /**
     * Comma-joined indus_id values of the stored chosen-category list, rebuilt in loadPage.
     */
    private String threeIndusIds = "";

    //从设置页返回后是否需要重新检查定位权限
    private boolean awaitingLocationPermission = false;

    /**
     * Shows the title bar row again; onHeaderHide below sets it to GONE. Both check for null
     * because the row is looked up only in initNavBar.
     */
    @Override
    public void onHeaderShow() {
        if (navBarLayout != null) {
            navBarLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Optional host activity, used for the overlay, status-bar font and share dialog.
     */
    public void setHomeActivity(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onHeaderHide() {
        if (navBarLayout != null) {
            navBarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The listener gets onPositionChange(1) from the release and view-more entries and from
     * openIndustryList with an empty id, and onPositionChange(55) from the selected-services
     * entries. Every call site checks it for null.
     */
    public void setActionListener(OnPositionChangeListener listener) {
        homeListener = listener;
    }

    /**
     * Inflates the outer page. The list header is inflated separately in bindViews.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.homepage_index, container, false);
    }

    /**
     * 绑定搜索提示
     *
     * @param result 搜索提示json数据
     */
    protected void bindSearchHint(String result) {
        // Reads default_search from the cached JSON text. A parse error only prints the trace and
        // leaves the hint text unchanged.
        try {
            JSONObject jsonObject = new JSONObject(result);
            String jsonString = JsonFormat.getJSONString(jsonObject, "default_search");
            searchHint.setText(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads one page of the home list under request code 100, or 101 in talent mode. Talent mode sends city and
     * coordinates; service mode sends the interest ids and the chosen category ids. If building
     * the ids throws, the request still goes out with whatever was built.
     */
    private void loadPage(int page, HttpResult.HttpResultLoadState loadState) {
        //0 点服务 1 找人才
        if (navMode == 1) {
            // Talent mode uses request code 101 and the coordinates stored by onPositionChanged.
            // city is still null when no location arrived, for example after the permission dialog
            // was cancelled.
            EmployerApi.getNearbyTalentRecommend(loadState, page, city,
                    otherManager.getLongitude(), otherManager.getLatitude(), 101, hashCode());
        } else {
            // One try covers all of the id building, so a bad stored JSON still lets the request
            // below go out with the ids built up to that point.
            try {
                // A leading comma is cut from the stored interests. For example, ",12,34" becomes
                // "12,34".
                indusIds = otherManager.getIndusId();
                if (indusIds.startsWith(",")) {
                    indusIds = indusIds.substring(1, indusIds.length());
                }
                // Reset first so that ids do not pile up across calls. Then each stored
                // IndusIdData's indus_id is joined with commas; for example, ids 5 and 9 give
                // "5,9".
                threeIndusIds = "";
                List<IndusIdData> list = GsonUtil.getListFromGson(otherManager.getThreeIndusIdListJson(),
                        new TypeToken<ArrayList<IndusIdData>>() {
                        }.getType());
                if (list != null && list.size() > 0) {
                    for (IndusIdData indusIdData : list) {
                        if (!TextUtil.isEmpty(threeIndusIds)) {
                            threeIndusIds = threeIndusIds + ",";
                        }
                        threeIndusIds = threeIndusIds + indusIdData.indus_id;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Service mode uses request code 100. Either id string may be empty if nothing was
            // stored.
            EmployerApi.getServiceRecommend(loadState, page, threeIndusIds, indusIds, city,
                    100, hashCode());
        }
    }

    /**
     * Creates adapters, loads filter arrays and builds the popups. initView uses listAdapter,
     * serviceAdapter and these arrays, so this must run before it. It then starts the location
     * permission flow that leads to the first list load.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Needed so that onMessageEvent gets login events. onDestroy unregisters it.
        EventBusUtils.register(this);
        // The list adapter is handed this fragment and switches layouts through setViewType when
        // list replies arrive.
        listAdapter = new HomePageAdapter(
                requireActivity(),
                this, true, false
        );
        // Row taps inside the adapter come back through onPositionChange, which opens a shop page.
        listAdapter.setItemListener(this);
        otherManager = OtherManager.getInstance(requireActivity());
        talentRecdList = new ArrayList<>();
        recdAdapter = new TalentRecdAdapter(requireActivity());
        serviceAdapter = new ServiceAdapter(requireActivity());
        // tagIds is read by the same index as tagNames in initTalentSortViews, so the two arrays
        // must have the same length.
        groupOneNames = getResources().getStringArray(R.array.talent_filters_indus);
        groupTwoNames = getResources().getStringArray(R.array.talent_filters_tools);
        tagNames = getResources().getStringArray(R.array.talent_filters_tags);
        levelNames = getResources().getStringArray(R.array.talent_filters_level);
        tagIds = getResources().getStringArray(R.array.talent_filters_tags_id);
        // Built once here. showServiceMenu and showTalentMenu only refill and position these
        // popups.
        initPopups();
        // Distance in pixels after which the title bar is fully opaque. For example, at a density
        // of 3 this is 645 px.
        scrollThreshold = DensityUtil.dp2px(requireActivity(), 215.0F);
        // The location permission decides how the first list page is loaded. If granted, this
        // fragment observes GpsManager and onPositionChanged calls loadPage. If denied, the dialog
        // either opens system settings, handled on return under request code 1025, or loads page 0
        // without coordinates. A partial grant only shows a toast.
        com.hjq.permissions.XXPermissions locRequest = com.hjq.permissions.XXPermissions.with(requireActivity());
        locRequest.permission(Manifest.permission.ACCESS_FINE_LOCATION);
        locRequest.request(new com.hjq.permissions.OnPermissionCallback() {

            // Registers as an observer before starting, so the first location result reaches
            // onPositionChanged.
            @Override
            public void onGranted(List<String> requestPermissions, boolean areAllPermissionsGranted) {
                if (areAllPermissionsGranted) {
                    //获取定位,定位回调中加载首页数据
                    GpsManager.getInstance(requireActivity()).addObserver(HomePageFragment.this);
                    GpsManager.getInstance(requireActivity()).start();
                } else {
                    showToast("获取权限成功，部分权限未正常授予");
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean shouldLaunchSettings) {
                EpDialog dialog = new EpDialog(requireActivity(), getString(R.string.dialog_title_tips),
                        "应用需要开启位置权限，是否前往设置？", "确定", new EpDialog.CommonDialogListener() {
                    @Override
                    public void ok() {
                        // Lets onActivityResult code 1025 know that the settings screen was opened
                        // from here, so it re-checks the permission on return.
                        awaitingLocationPermission = true;
                        com.hjq.permissions.XXPermissions.startPermissionActivity(requireActivity(), permissions);
                    }

                    @Override
                    public void cancel(EpDialog dialog) {
                        // Cancel still loads the first list page, without location data.
                        loadPage(0, HttpResult.HttpResultLoadState.FISTLOAD);
                    }

                });
                dialog.show();
            }
        });
    }

    /**
     * Wires the header and nav bar. It must run after initData, because it hands adapters created
     * there to the views, and it ends by requesting the header sections.
     */
    @Override
    protected void initView(View view) {
        // Must run first: every header lookup below needs headerView, which bindViews inflates.
        bindViews(view);

        //初始化listview及其适配器
        initListView();

        //初始化人才分类
        initTalentSortViews();

        //初始化首页服务类别选择
        headerView.findViewById(R.id.tv_indus4).setOnClickListener(this);
        // All of these header entries route to onClick, which switches on the view id.
        headerView.findViewById(R.id.tv_indus2).setOnClickListener(this);
        headerView.findViewById(R.id.tv_indus5).setOnClickListener(this);
        headerView.findViewById(R.id.layout_member).setOnClickListener(this);
        headerView.findViewById(R.id.layout_industry).setOnClickListener(this);
        headerView.findViewById(R.id.tv_industry_more).setOnClickListener(this);
        headerView.findViewById(R.id.layout_city).setOnClickListener(this);
        headerView.findViewById(R.id.layout_mall).setOnClickListener(this);
        headerView.findViewById(R.id.layout_selected).setOnClickListener(this);
        headerView.findViewById(R.id.tv_selected_more).setOnClickListener(this);
        headerView.findViewById(R.id.layout_release).setOnClickListener(this);

        // Hot category grid, filled later by bindHotTypes through the shared hotTypeData list.
        categoryGrid = (ExpandGridView) headerView.findViewById(R.id.gv_industry);
        hotTypeAdapter = new IndustryAdapter(requireActivity(), this, hotTypeData);
        categoryGrid.setAdapter(hotTypeAdapter);

        enterpriseLayout = (LinearLayout) headerView.findViewById(R.id.layout_enterprise);

        enterpriseBanner = (XBanner) headerView.findViewById(R.id.xb_enterprise);
        // XBanner inflates one page per bannerData entry. loadBanner builds a fresh grid adapter
        // from that page's sublist of up to four items, as split in bindEnterpriseService.
        enterpriseBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ExpandGridView gridView = (ExpandGridView) view.findViewById(R.id.eg_title);
                HomeImageTitleAdapter adapter = new HomeImageTitleAdapter(requireActivity(), HomePageFragment.this,
                        bannerData.get(position).getList());
                gridView.setAdapter(adapter);
            }
        });

        // Text-only enterprise entries. The adapter shares enterpriseTextData.
        enterpriseGrid = (ExpandGridView) headerView.findViewById(R.id.gv_title);
        enterpriseAdapter = new HomeTitleAdapter(requireActivity(), this, enterpriseTextData);
        enterpriseGrid.setAdapter(enterpriseAdapter);

        // Cash, task and user totals, set at the end of bindStatistics.
        tvCashValue = (TextView) headerView.findViewById(R.id.tv_task_cash);
        tvTaskValue = (TextView) headerView.findViewById(R.id.tv_task_num);
        tvUserValue = (TextView) headerView.findViewById(R.id.tv_user_num);
        headerView.findViewById(R.id.layout_tools).setOnClickListener(this);
        // The two tabs switch navMode in onClick and restyle each other.
        tabLeft = (TextView) headerView.findViewById(R.id.tab_left);
        tabLeft.setOnClickListener(this);
        tabRight = (TextView) headerView.findViewById(R.id.tab_right);
        tabRight.setOnClickListener(this);
        adsLayout = (LinearLayout) headerView.findViewById(R.id.layout_service_ad);
        serviceRecycler = (RecyclerView) headerView.findViewById(R.id.recycler_service);
        // Horizontal strip of service ad cards, three at a time.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireActivity());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        serviceRecycler.setLayoutManager(linearLayoutManager);
        serviceRecycler.setAdapter(serviceAdapter);
        serviceAdapter.setListener(this);

        //成功案例
        retryLayout = (LinearLayout) headerView.findViewById(R.id.retry_layout);
        // Rotates the service ad cards; see the btn_update branch in onClick.
        headerView.findViewById(R.id.btn_update).setOnClickListener(this);
        // The spinner and retry layout swap when the success cases load and when they are retried.
        loadingBar = (ProgressBar) headerView.findViewById(R.id.loading_progress);
        retryLayout.setOnClickListener(this);
        // Horizontal strip of success cases, filled by bindSuccessCases.
        talentRecycler.setLayoutManager(new LinearLayoutManager(requireActivity(),
                LinearLayoutManager.HORIZONTAL, false));
        successCaseAdapter = new SuccessCaseAdapter(requireActivity(), this);
        talentRecycler.setAdapter(successCaseAdapter);

        //人才帮助页使用人数显示相关
        tvHelperCount = headerView.findViewById(R.id.tv_helper_count);
        // The helper entry texts filled by bindStatistics from the statistics object.
        tvTaskCash = headerView.findViewById(R.id.tv_rc_task_1);
        tvTaskCount = headerView.findViewById(R.id.tv_rc_task_2);
        tvUserCount = headerView.findViewById(R.id.tv_rc_task_3);
        tvHelperEntry = headerView.findViewById(R.id.tv_helper_entry);
        ivHelperIcon = headerView.findViewById(R.id.iv_help_icon);
        ivHelperIcon.setOnClickListener(this);
        tvHelperEntry.setOnClickListener(this);
        helperEntryView = headerView.findViewById(R.id.layout_helper_entry);
        helperEntryView.setOnClickListener(this);
        headerView.findViewById(R.id.tv_helper_more).setOnClickListener(this);

        //人才推荐
        recommendGrid = (GridView) headerView.findViewById(R.id.grid_view);
        // The recommended talent section starts hidden; bindTalentRecd and a failed request 99
        // hide it again.
        talentLayout = (LinearLayout) headerView.findViewById(R.id.layout_recommend);
        headerView.findViewById(R.id.tv_view_more).setOnClickListener(this);
        talentLayout.setVisibility(View.GONE);

        //最近选择的服务类别
        categoryView = headerView.findViewById(R.id.layout_type);
        // Fills the two recent-category shortcuts from the local database, and the search hint
        // from the cache.
        showServiceMenuAt(categoryView);

        // position indexes talentRecdList directly, because this grid has no header rows.
        recommendGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(requireActivity(), RecommendTalentListActivity.class);
                intent.putExtra("cat_id", talentRecdList.get(position).getCat_id());
                intent.putExtra("title", talentRecdList.get(position).getCat_name());
                startActivity(intent);
            }
        });
        recommendGrid.setAdapter(recdAdapter);
        // Sizes the top banner to 4/9 of the window width. For example, 1080 px gives 480 px.
        talentLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, getBannerHeight());
        bannerSlide.setLayoutParams(talentLayoutParams);
        bannerSlide.setVisibility(View.VISIBLE);
        // The header is added as a list row ahead of the adapter items, which is why item clicks
        // offset the position.
        listView.addHeaderView(headerView);

        // Runs before initNavBar, so the alpha reset there applies to the employer colour
        // background.
        applyEmployerNavColor(view);
        initNavBar(view);

        // Requests only the header sections (144, 110 and 10002). The list itself waits for the
        // location flow started in initData.
        refresh(false);
    }

    /**
     * Looks up the nav views and inflates the list header. initView's header lookups depend on it.
     */
    private void bindViews(View view) {
        refreshHeader = view.findViewById(R.id.refresh_header);
        refreshHeader.setOnRefreshListener(this);
        searchHint = view.findViewById(R.id.nav_search_hint);

        refreshLayout = view.findViewById(R.id.layout);
        view.findViewById(R.id.nav_call_btn).setVisibility(View.GONE);

        // Inflated with no parent, and attached later through addHeaderView in initView.
        headerView = requireActivity().getLayoutInflater().inflate(R.layout.homepage_header, null);
        bannerSlide = headerView.findViewById(R.id.banner_slide);
        adSlide = headerView.findViewById(R.id.banner_ad_slide);
        adLayout = headerView.findViewById(R.id.layout_ad);
        marqueeView = headerView.findViewById(R.id.marquee_view);
        talentRecycler = headerView.findViewById(R.id.recycler_talent);
        bannerSlide.setOnPointSlideViewClickListener(this);
        witkeyEntry = headerView.findViewById(R.id.layout_witkey_entry);
        witkeyEntry.setOnClickListener(this);
        callButton = view.findViewById(R.id.nav_call_btn);
        callButton.setImageResource(R.mipmap.icon_tel);
        callButton.setVisibility(View.VISIBLE);
        searchBar = view.findViewById(R.id.nav_search);
        searchBar.setOnClickListener(this);
        // Same view id as searchHint, so searchHint and searchText refer to one TextView. onScroll
        // recolours it and bindSearchHint sets its text.
        searchText = view.findViewById(R.id.nav_search_hint);
        locationButton = view.findViewById(R.id.nav_location_btn);
        locationButton.setVisibility(View.VISIBLE);
        callButton.setOnClickListener(this);
        locationButton.setOnClickListener(this);

        //首页列表
        listView = view.findViewById(R.id.homepage_listview);
    }

    /**
     * Each popup acts on the row stored by showServiceMenu or showTalentMenu. Its dismiss callback
     * turns off the overlay that those methods turned on.
     */
    private void initPopups() {
        servicePopup = new ServicePopupWindow(requireActivity());
        servicePopup.setOnItemClickListener(new ServicePopupWindow.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position 1 toggles the favourite. Without login it opens the login page and
                // stores no pending action.
                if (position == 1) {
                    if (!isLogin()) {
                        ActivityRouter.openLoginPage(requireActivity());
                    } else if (selectedService != null) {
                        if (actionPending) {
                            return;
                        }
                        actionPending = true;
                        // Favourite 1 means already saved, so code 147 removes it and 148 adds it.
                        // onRequestSuccess then sets the flag on selectedService to 0 or 1.
                        if (selectedService.getFavorite() == 1) {
                            EmployerApi.unstoreService(selectedService.getService_id(), 147, HomePageFragment.this.hashCode());
                        } else {
                            EmployerApi.storeService(selectedService.getService_id(), 148, HomePageFragment.this.hashCode());
                        }
                    }
                } else if (position == 2) {
                    // Share shows the progress dialog. Reply 153 opens the share dialog in
                    // homeActivity.
                    if (selectedService != null) {
                        showLoadingProgressDialog();
                        EmployerApi.getServiceShare(selectedService.getService_id(), 153, HomePageFragment.this.hashCode());
                    }
                } else if (position == 3) {
                    // Position 3 adds the service's g_id and indus_id to the stored
                    // chosen-category list, then reloads the list with the dialog, so loadPage
                    // sends the enlarged threeIndusIds. Nothing checks whether the entry is
                    // already present, so picking it again adds it again.
                    if (selectedService == null) {
                        return;
                    }
                    // A bad stored JSON is caught here, and the reload below still runs.
                    try {
                        List<IndusIdData> list = GsonUtil.getListFromGson(otherManager.getThreeIndusIdListJson(),
                                new TypeToken<ArrayList<IndusIdData>>() {
                                }.getType());
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        IndusIdData indusIdData = new IndusIdData();
                        indusIdData.g_id = selectedService.getG_id();
                        indusIdData.indus_id = selectedService.getIndus_id();
                        list.add(indusIdData);
                        if (list.size() > 0) {
                            otherManager.setThreeIndusIdListJson(new Gson().toJson(list));
                        } else {
                            otherManager.setThreeIndusIdListJson("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reload as REFRESH, so the reply replaces the list and resets pageIndex to 0.
                    loadData(true);
                }
                // Reached after each branch except the early returns, which leave the popup
                // showing.
                servicePopup.dismiss();
            }
        });
        // Clears the overlay that showServiceMenu turned on, however the popup closes.
        servicePopup.setOnDismissCallback(new ServicePopupWindow.DismissCallback() {
            @Override
            public void onDismiss() {
                if (homeActivity != null) {
                    homeActivity.setOverlayVisible(false);
                }
            }
        });
        // Talent popup: position 1 chats, 2 releases a task, 3 toggles the favourite.
        talentPopup = new TalentPopupWindow(requireActivity());
        talentPopup.setOnItemClickListener(new TalentPopupWindow.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Chat needs selectedTalent. Without login, code 2 is stored so the chat opens
                // after the login event.
                if (position == 1) {
                    if (selectedTalent == null) {
                        return;
                    }
                    if (isLogin()) {
                        openServiceChat();
                    } else {
                        pendingActionCode = 2;
                        ActivityRouter.openLoginPage(requireActivity());
                    }
                } else if (position == 2) {
                    // Without login, code 3 stores releaseTask for replay after the login event.
                    if (isLogin()) {
                        releaseTask();
                    } else {
                        pendingActionCode = 3;
                        ActivityRouter.openLoginPage(requireActivity());
                    }
                } else if (position == 3) {
                    // Same in-flight guard as the service favourite. Codes 149 and 150 remove and
                    // add it.
                    if (isLogin()) {
                        if (selectedTalent != null) {
                            if (actionPending) {
                                return;
                            }
                            actionPending = true;
                            if (selectedTalent.getIs_favorite() == 1) {
                                EmployerApi.unstoreTalent(selectedTalent.getShop_id(), 149, HomePageFragment.this.hashCode());
                            } else {
                                EmployerApi.storeTalent(selectedTalent.getShop_id(), 150, HomePageFragment.this.hashCode());
                            }
                        }
                    } else {
                        ActivityRouter.openLoginPage(requireActivity());
                    }
                }
                talentPopup.dismiss();
            }
        });
        // Clears the overlay that showTalentMenu turned on.
        talentPopup.setOnDismissCallback(new TalentPopupWindow.DismissCallback() {
            @Override
            public void onDismiss() {
                if (homeActivity != null) {
                    homeActivity.setOverlayVisible(false);
                }
            }
        });
    }

    /**
     * Sets up the scroll listener that fades the title bar, load-more paging, and row taps that
     * open a detail page for result 155 or 156.
     */
    private void initListView() {
        listView.setWkOnScrollListener(new AbsListView.OnScrollListener() {

            // Height and top of one list row, as recorded when it was the first visible row.
            class ItemHeightInfo {
                int height = 0;
                int top = 0;
            }

            // Maps each adapter position to the row measured while it was first visible, so that
            // the distance scrolled past rows now off screen can be summed.
            private SparseArray itemHeights
                    = new SparseArray(0);
            // Updated on every onScroll before getScrollOffset reads it.
            private int firstVisiblePos = 0;

            // Scroll distance is the sum of recorded heights of the rows above the first visible
            // one, minus that row's top (zero or negative). For example, rows of 400 and 300 px
            // with row 2 at top -50 give 700 + 50 = 750 px. A row above that was never recorded
            // throws here, and onScroll's catch leaves the bar as it was.
            private int getScrollOffset() {
                int height = 0;
                for (int i = 0; i < firstVisiblePos; i++) {
                    ItemHeightInfo heightInfo = (ItemHeightInfo) itemHeights.get(i);
                    height += heightInfo.height;
                }
                // A missing record for the current row counts as top 0.
                ItemHeightInfo heightInfo = (ItemHeightInfo) itemHeights
                        .get(firstVisiblePos);
                if (heightInfo == null) {
                    heightInfo = new ItemHeightInfo();
                }
                int delta = heightInfo.top;
                return height - delta;
            }

            // Records the top row's size and position, computes the scroll distance, and maps it
            // onto three looks for the status bar, nav bar, icons and search box.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                try {
                    //计算滚动距离
                    firstVisiblePos = firstVisibleItem;
                    // Child 0 is the top visible row; it is null while the list has no children,
                    // and then the distance stays 0.
                    View itemView = view.getChildAt(0);
                    int distance = 0;
                    if (itemView != null) {
                        ItemHeightInfo heightInfo = (ItemHeightInfo) itemHeights
                                .get(firstVisibleItem);
                        if (heightInfo == null) {
                            heightInfo = new ItemHeightInfo();
                        }
                        heightInfo.height = itemView.getHeight();
                        heightInfo.top = itemView.getTop();
                        // Overwrites the record for this position with the latest height and top.
                        itemHeights.append(firstVisibleItem, heightInfo);
                        distance = getScrollOffset();
                    }

                    //渐变阈值
                    int delta = scrollThreshold - headerHeight; //偏移量,只渐变SlideView部分,减去标题栏高度
                    // Three bands over delta = scrollThreshold - headerHeight. For example, 645 -
                    // 216 = 429 px: at 0 or less the bar is transparent, from 1 to 429 it fades
                    // in, and above 429 it is opaque.
                    if (distance <= 0) {
                        if (homeActivity != null) {
                            homeActivity.updateStatusBarDarkFont(false);
                        }
                        statusBar.setBackgroundColor(Color.argb(0, 255, 255, 255));
                        navBar.setBackgroundColor(Color.argb(0, 255, 255, 255));
                        callButton.setImageResource(R.mipmap.icon_tel);
                        locationButton.setImageResource(R.mipmap.icon_location);

                        searchBar.setBackgroundResource(R.mipmap.bg_search);
                        searchText.setTextColor(Color.parseColor("#e6e6e6"));
                        titleShade.setVisibility(View.GONE);
                    } else if (distance > 0 && distance <= delta) {
                        // The fraction scrolled gives the alpha. For example, 286 of 429 px gives
                        // scale 0.667 and alpha 170, which is above 150, so the status bar font
                        // turns dark.
                        float scale = (float) distance / delta;
                        float alpha = (255 * scale);
                        // The font switches at alpha 150, before the bar is fully white.
                        if (alpha > 150) {
                            if (homeActivity != null) {
                                homeActivity.updateStatusBarDarkFont(true);
                            }
                        } else {
                            if (homeActivity != null) {
                                homeActivity.updateStatusBarDarkFont(false);
                            }
                        }
                        statusBar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                        navBar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                        navBarLayout.setVisibility(View.VISIBLE);
                        callButton.setImageResource(R.mipmap.icon_tel);
                        locationButton.setImageResource(R.mipmap.icon_location);

                        searchBar.setBackgroundResource(R.mipmap.bg_search);
                        searchText.setTextColor(Color.parseColor("#e6e6e6"));
                        titleShade.setVisibility(View.GONE);
                    } else {
                        // Fully opaque: dark status font, dark icons, grey search box, and the
                        // shade under the title is shown.
                        if (homeActivity != null) {
                            homeActivity.updateStatusBarDarkFont(true);
                        }
                        statusBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                        navBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                        callButton.setImageResource(R.mipmap.icon_tel_dark);
                        locationButton.setImageResource(R.mipmap.nav_location_icon);

                        searchBar.setBackgroundResource(R.drawable.bg_gray);
                        searchText.setTextColor(Color.parseColor("#cacaca"));
                        titleShade.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
        // Load more asks for the next page. pageIndex advances only when that reply is applied.
        listView.setOnWkListViewListener(new WkListView.OnWkListViewListener() {
            @Override
            public void onLoadMore() {
                loadPage(pageIndex + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }
        });
        // The first two list positions are treated as rows outside the adapter, so 2 is subtracted
        // to get the adapter index. For example, list position 5 opens adapter item 3.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // With an empty adapter, any tap reloads the header sections and the first
                    // list page instead of opening a detail page.
                    if (listAdapter.getCount() > 0) {
                        // Talent rows open the shop for result 156 and service rows open the
                        // detail for result 155. The index is passed along, so the result can
                        // update that row's favourite flag.
                        if (navMode == 1) {
                            ShopHomepageActivity.launchForResultAt(requireActivity(),
                                    HomePageFragment.this, listAdapter.getShopId(position - 2),
                                    position - 2, 1,
                                    156);
                        } else {
                            ServiceDetailActivity.launchFromFragmentWithPosition(requireActivity(),
                                    HomePageFragment.this,
                                    listAdapter.getShopId(position - 2),
                                    listAdapter.getServiceId(position - 2), position - 2, 1,
                                    155);
                        }
                    } else {
                        refresh(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Paging is off until a list reply turns it on through canLoadMore.
        listView.setLoadEnable(false);
        listView.setAdapter(listAdapter);
    }

    /**
     * Builds the four filter rows. Groups 1 and 2 come from matching each configured name against
     * indus_name in the requirement.txt asset for that g_id. Tags pair tagNames with tagIds, and
     * levels carry titles only. One catch covers all four rows, so an error in an earlier row
     * leaves the later rows without data.
     */
    private void initTalentSortViews() {
        sortViewGroupOne = (HomePageTalentSortView) headerView.findViewById(R.id.sort_view_indus);
        sortViewGroupTwo = (HomePageTalentSortView) headerView.findViewById(R.id.sort_view_tools);
        sortViewTag = (HomePageTalentSortView) headerView.findViewById(R.id.sort_view_tags);
        sortViewLevel = (HomePageTalentSortView) headerView.findViewById(R.id.sort_view_level);
        sortViewGroupOne.setOnTextClickListener(this);
        sortViewGroupTwo.setOnTextClickListener(this);
        sortViewTag.setOnTextClickListener(this);
        sortViewLevel.setOnTextClickListener(this);

        // The asset is a JSON array of objects, each holding a g_id and a class field that is
        // itself JSON array text.
        String requirementString = AssetManagerUtil.getInstance(requireActivity())
                .openFile("requirement.txt");
        // Maps g_id to its class text. If a g_id repeats, the later object wins.
        Map<String, String> stringMap = new HashMap<>();
        try {
            JSONArray jsonArray = new JSONArray(requirementString);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String gId = object.getString("g_id");
                String typeString = object.getString("class");
                stringMap.put(gId, typeString);
            }

            // Group 1 ("1"): for each configured name, every industry whose indus_name contains it
            // adds an entry, so one name can yield several entries or none.
            ArrayList<HomePageTalentSortData> mList = new ArrayList<>();
            String string = stringMap.get("1");
            JSONArray jsonArray1 = new JSONArray(string);
            for (String indusString : groupOneNames) {
                for (int j = 0; j < jsonArray1.length(); j++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(j);
                    String indusName = jsonObject.getString("indus_name");
                    if (indusName.contains(indusString)) {
                        HomePageTalentSortData data = new HomePageTalentSortData();
                        data.setTitle(indusString);
                        data.setGid("1");
                        data.setIndus_id(jsonObject.getString("indus_id"));
                        data.setG_name(getString(R.string.filter_all));
                        data.setIndus_name(jsonObject.getString("indus_name"));
                        mList.add(data);
                    }
                }
            }
            sortViewGroupOne.setDatas(mList);

            ArrayList<HomePageTalentSortData> mList2 = new ArrayList<>();
            String string2 = stringMap.get("2");
            JSONArray jsonArray2 = new JSONArray(string2);
            for (String indusString : groupTwoNames) {
                for (int j = 0; j < jsonArray2.length(); j++) {
                    JSONObject jsonObject = jsonArray2.getJSONObject(j);
                    String indusName = jsonObject.getString("indus_name");
                    if (indusName.contains(indusString)) {
                        HomePageTalentSortData data = new HomePageTalentSortData();
                        data.setTitle(indusString);
                        data.setGid("2");
                        data.setIndus_id(jsonObject.getString("indus_id"));
                        data.setIndus_name(jsonObject.getString("indus_name"));
                        data.setG_name(getString(R.string.filter_all2));
                        mList2.add(data);
                    }
                }
            }
            sortViewGroupTwo.setDatas(mList2);

            // Tags are not matched against the asset; each tag uses its id as both gid and
            // indus_id.
            ArrayList<HomePageTalentSortData> mListTag = new ArrayList<>();
            for (int j = 0; j < tagNames.length; j++) {
                HomePageTalentSortData data = new HomePageTalentSortData();
                data.setTitle(tagNames[j]);
                data.setGid(tagIds[j]);
                data.setIndus_id(tagIds[j]);
                // The tag name is formatted into the group label string.
                data.setG_name(getString(R.string.filter_all3, tagNames[j]));
                mListTag.add(data);
            }
            sortViewTag.setDatas(mListTag);

            // Level entries carry only a title, and are shown through showFeatureItems instead of
            // setDatas.
            ArrayList<HomePageTalentSortData> mListLevel = new ArrayList<>();
            for (int j = 0; j < levelNames.length; j++) {
                HomePageTalentSortData data = new HomePageTalentSortData();
                data.setTitle(levelNames[j]);
                mListLevel.add(data);
            }
            sortViewLevel.showFeatureItems(mListLevel, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes the status bar spacer and computes headerHeight, then makes both bar backgrounds fully
     * transparent for the scroll fade.
     */
    private void initNavBar(View view) {
        navBarLayout = (LinearLayout) view.findViewById(R.id.layout_nav_bar);
        navBar = view.findViewById(R.id.nav_bar_layout);
        statusBar = view.findViewById(R.id.status_bar_view);
        // From KitKat up, the spacer takes the real status bar height, which is added to the nav
        // height. For example, a 144 px nav plus a 72 px status bar gives 216 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.height = ImmersionBar.getStatusBarHeight(requireActivity());
            statusBar.setLayoutParams(params);
            headerHeight = getResources().getDimensionPixelSize(R.dimen.nav_height)
                    + ImmersionBar.getStatusBarHeight(requireActivity());
        } else {
            headerHeight = getResources().getDimensionPixelSize(R.dimen.nav_height);
        }
        titleShade = view.findViewById(R.id.view_title_shade);
        // mutate() gives these views their own drawable state, so setting alpha 0 does not change
        // other users of the same resource.
        navBar.getBackground().mutate().setAlpha(0);
        statusBar.getBackground().mutate().setAlpha(0);

    }

    /**
     * Employer builds tint the nav bar. A missing view only prints a trace.
     */
    private void applyEmployerNavColor(View rootView) {
        if (BaseApplication.getInstance().isEmployer()) {
            try {
                View nav = rootView.findViewById(R.id.nav_bar_layout);
                nav.setBackgroundResource(R.color.bg_homepage_emp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used as the adapter's item listener. The given int is passed on as the shop id string.
     */
    @Override
    public void onPositionChange(int position) {
        ShopHomepageActivity.launch(requireActivity(), String.valueOf(position));
    }

    /**
     * Stores coordinates and city in OtherManager, stops GPS after the first non-null result, and
     * loads the first list page. The page is loaded even when location is null.
     */
    @Override
    public void onPositionChanged(BDLocation location) {
        if (location != null) {
            otherManager.setLongitude(String.valueOf(location.getLongitude()));
            otherManager.setLatitude(String.valueOf(location.getLatitude()));
            city = location.getCity();
            otherManager.setGpsCity(city);
            // Stopping here means later movement does not reload the list; the observer stays
            // registered until onDestroy.
            GpsManager.getInstance(requireActivity()).stop();
        }
        loadPage(0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    /**
     * Pull to refresh reloads the header sections and the first list page. The header stops on any
     * list reply 100 or 101 and on any failure.
     */
    @Override
    public void onRefresh(BaseHeaderView header) {
        refresh(true);
    }

    /**
     * Banner height as 4/9 of the window width, in pixels.
     */
    private int getBannerHeight() {
        return DeviceUtil.getWindowWidth(requireActivity()) * 4 / 9;
    }

    /**
     * 绑定首页轮播广告
     *
     * @param result 轮播广告json数据
     */
    private void bindAds(String result) {
        // With status 1 and ads, it shows each ad_file and starts auto-play. Otherwise, including
        // on any parse error, the slide gets one entry with an empty image url so it still has a
        // page.
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("status");

            ArrayList<ImageData> adDatas = new ArrayList<>();
            if (status == 1) {
                // adList is replaced only on status 1, so slideViewClick works on the latest
                // successful reply.
                adList = AdParser.parseAdList(requireActivity(), result);
                if (adList.size() > 0) {
                    for (int i = 0; i < adList.size(); i++) {
                        ImageData data = new ImageData();
                        data.setImgUrl(adList.get(i).getAd_file());
                        adDatas.add(data);
                    }
                    bannerSlide.setDatas(adDatas);
                    bannerSlide.play();
                    return;
                }
                ImageData data = new ImageData();
                data.setImgUrl("");
                adDatas.add(data);
            } else {
                ImageData data = new ImageData();
                data.setImgUrl("");
                adDatas.add(data);
            }
            bannerSlide.setDatas(adDatas);
        } catch (Exception e) {
            ArrayList<ImageData> adDatas = new ArrayList<>();
            ImageData data = new ImageData();
            data.setImgUrl("");
            adDatas.add(data);
            bannerSlide.setDatas(adDatas);
        }
    }

    /**
     * Reply 115 writes the industry data to the cache file after the storage permission is
     * granted.
     */
    private void requestIndustryUpdate() {
        EmployerApi.getIndustryInfo(115, hashCode());
    }

    /**
     * Reply 144 goes to handleHomeResponse, which fills most of the header.
     */
    private void requestHomeData() {
        EmployerApi.getHelperIndex(144, hashCode());
    }

    /**
     * Skips items whose enterprise_id is empty or "0"; others open their link_url in
     * RestrictionActivity.
     */
    public void openEnterpriseLink(HomePageData data) {
        if (TextUtil.isEmpty(data.getEnterprise_id()) || "0".equals(data.getEnterprise_id())) {
            return;
        }
        Intent intent = new Intent(requireActivity(), RestrictionActivity.class);
        intent.putExtra("url", data.getLink_url());
        intent.putExtra("title", data.getTitle());
        intent.putExtra("isHtml", "333");
        startActivity(intent);
    }

    /**
     * Requests the header sections (144, 110 and 10002). The flag only decides whether page 0 of
     * the list is also requested; it shows no dialog itself.
     */
    public void refresh(boolean showDialog) {
        requestHomeData();
        requestSuccessCases();
        requestServiceBanner();
        if (showDialog) {
            loadPage(0, HttpResult.HttpResultLoadState.FISTLOAD);
        }
    }

    /**
     * Reply 110 goes to bindSuccessCases; a failure shows the retry layout.
     */
    private void requestSuccessCases() {
        EmployerApi.getCaseList(110, hashCode());
    }

    /**
     * Reply 10002 goes to bindServiceBanner; a failure hides adLayout.
     */
    private void requestServiceBanner() {
        EmployerApi.getWitkeyAd(10002, hashCode());
    }

    /**
     * 绑定企业服务数据
     *
     * @param jsonObject 首页json数据
     */
    private void bindEnterpriseService(JSONObject jsonObject) {
        // Reads data.enterprise_service. img_txt items feed the paged banner and txt items feed
        // the text grid. The section hides when the object is missing or both lists are empty.
        try {
            jsonObject = jsonObject.getJSONObject("data");
            JSONObject enterpriseObj = JsonFormat.getJSONObject(jsonObject, "enterprise_service");
            if (enterpriseObj == null) {
                enterpriseLayout.setVisibility(View.GONE);
                return;
            }
            // Cleared before parsing, so a reply with no img_txt array leaves the list empty and
            // hides the banner.
            enterpriseBannerData.clear();
            JSONArray imgTextArray = JsonFormat.getJSONArray(enterpriseObj, "img_txt");
            if (imgTextArray != null) {
                for (int i = 0; i < imgTextArray.length(); i++) {
                    JSONObject itemObj = imgTextArray.getJSONObject(i);
                    if (itemObj == null) {
                        continue;
                    }
                    HomePageData homePageData = new HomePageData();
                    homePageData.setEnterprise_id(JsonFormat.getJSONString(itemObj, "enterprise_id"));
                    homePageData.setTitle(JsonFormat.getJSONString(itemObj, "title"));
                    homePageData.setLink_url(JsonFormat.getJSONString(itemObj, "link_url"));
                    homePageData.setImg(JsonFormat.getJSONString(itemObj, "img"));
                    enterpriseBannerData.add(homePageData);
                }
            }

            enterpriseTextData.clear();
            JSONArray txtArray = JsonFormat.getJSONArray(enterpriseObj, "txt");
            if (txtArray != null) {
                for (int i = 0; i < txtArray.length(); i++) {
                    JSONObject itemObj = txtArray.getJSONObject(i);
                    if (itemObj == null) {
                        continue;
                    }
                    HomePageData homePageData = new HomePageData();
                    homePageData.setEnterprise_id(JsonFormat.getJSONString(itemObj, "enterprise_id"));
                    homePageData.setTitle(JsonFormat.getJSONString(itemObj, "title"));
                    homePageData.setLink_url(JsonFormat.getJSONString(itemObj, "link_url"));
                    homePageData.setImg(JsonFormat.getJSONString(itemObj, "img"));
                    enterpriseTextData.add(homePageData);
                }
            }

            // Both lists empty means nothing to show, so the whole section is hidden.
            if (enterpriseBannerData.size() <= 0 && enterpriseTextData.size() <= 0) {
                enterpriseLayout.setVisibility(View.GONE);
                return;
            }
            enterpriseLayout.setVisibility(View.VISIBLE);

            if (enterpriseBannerData.size() > 0) {
                enterpriseBanner.setVisibility(View.VISIBLE);
                //重建数据源,每页4项
                bannerData.clear();

                // Splits enterpriseBannerData into pages of four for XBanner. For example, 10
                // items give pages of 4, 4 and 2.
                List<HomePageData> tmpList = new ArrayList<>();
                for (HomePageData data : enterpriseBannerData) {
                    tmpList.add(data);
                    if (tmpList.size() > 0 && (tmpList.size() % 4 == 0)) {
                        HomePageData homePageData = new HomePageData();
                        homePageData.setList(tmpList);
                        bannerData.add(homePageData);
                        tmpList = new ArrayList<>();
                    }
                }
                // A final short page is added only when items are left over, so 8 items give
                // exactly two pages.
                if (tmpList.size() > 0) {
                    HomePageData homePageData = new HomePageData();
                    homePageData.setList(tmpList);
                    bannerData.add(homePageData);
                }
                //填充数据

                ViewGroup.LayoutParams adParams = enterpriseBanner.getLayoutParams();
                // Uses 110dp when there is more than one page and 85dp for a single page.
                adParams.height = bannerData.size() > 1 ?
                        DensityUtil.dp2px(BaseApplication.getContext(), 110.0F) :
                        DensityUtil.dp2px(BaseApplication.getContext(), 85.0F);
                enterpriseBanner.setBannerData(R.layout.homepage_image_text, bannerData);
            } else {
                enterpriseBanner.setVisibility(View.GONE);
            }


            // enterpriseAdapter already holds enterpriseTextData, so a notify is enough.
            if (enterpriseTextData.size() > 0) {
                enterpriseGrid.setVisibility(View.VISIBLE);
                enterpriseAdapter.notifyDataSetChanged();
            } else {
                enterpriseGrid.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only sets the flag; it takes effect the next time showFloatBall builds the ball.
     */
    public void setFloatBallEnabled(boolean enabled) {
        floatBallEnabled = enabled;
    }

    /**
     * Also shows or hides an existing ball at once. The call dialog uses it to hide the ball while
     * open.
     */
    public void setFloatBallVisible(boolean b) {
        floatBallEnabled = b;
        if (floatBall != null) {
            if (b) {
                floatBall.show();
            } else {
                floatBall.hide();
            }
        }
    }

    /**
     * Reads data.float from floatData. It continues only when is_show is "1" and the data array is
     * not empty, and uses the first entry. The ball is built once; later calls update the title,
     * link and image fields that onMenuClick reads, but not the built ball's icon.
     */
    private void showFloatBall() {
        try {
            JSONObject floatObj = floatData.getJSONObject("float");
            floatShow = floatObj.getString("is_show");
            if (floatShow.equals("1")) {
                JSONArray floatArray = floatObj.getJSONArray("data");
                if (floatArray.length() <= 0) {
                    return;
                }
                JSONObject object = floatArray.getJSONObject(0);
                floatTitle = object.getString("title");
                floatLink = object.getString("link_url");
                floatImg = object.getString("img");
                if (floatBall == null) {
                    FloatBall.IconConfig iconConfig = new FloatBall.IconConfig(floatImg, 1.0F, 1.0F);
                    FloatBall.Builder builder = new FloatBall.Builder(requireActivity(), this);
                    builder.setIconConfig(iconConfig);
                    builder.setOffset(210);
                    builder.setSize(230);
                    floatBall = builder.build();
                    floatBall.setLayoutGravity(Gravity.RIGHT);
                    // A new ball is shown only when enabled and this activity is on top of the
                    // task.
                    if (floatBallEnabled
                            && ActivityUtil.isTopActivity(requireActivity(),
                            requireActivity().getClass().getName())) {
                        floatBall.show();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With isMore, a non-empty indus_name is saved as a recent category, and TalentListActivity
     * opens for result 10001, whose return refreshes the shortcuts. Otherwise resId chooses the
     * target: 0 opens city talents, and 1 and 2 open web pages.
     */
    @Override
    public void onTextClick(HomePageTalentSortData data, boolean isMore, int resId) {
        Intent intent = new Intent();
        if (isMore) { //点击二级页
            if (data.getIndus_name() != null && !data.getIndus_name().isEmpty()) {
                //保存选择的服务类别
                saveTaskType(data.getIndus_id(), data.getIndus_name(), "", data.getGid(), data.getG_name());
                intent.putExtra("title", data.getIndus_name());
                intent.putExtra("flag", 1);
            } else {
                intent.putExtra("title", data.getG_name());
            }
            intent.setClass(requireActivity(), TalentListActivity.class);
            intent.putExtra("indus_id", data.getIndus_id());
            intent.putExtra("gid", data.getGid());
            // The 10001 result redraws the recent-category shortcuts through showServiceMenuAt.
            startActivityForResult(intent, 10001);
        } else { //点击文字
            // resId values other than 0, 1 and 2 do nothing.
            switch (resId) {
                case 0: //同城人才
                    intent.setClass(requireActivity(), CityRcActivity.class);
                    intent.putExtra("city", city);
                    intent.putExtra("lat", otherManager.getLatitude());
                    intent.putExtra("longt", otherManager.getLongitude());
                    startActivity(intent);
                    break;
                case 1: //商标注册
                    intent.setClass(requireActivity(), RestrictionActivity.class);
                    intent.putExtra("url", "http://m.taskmarket.example/trademark");
                    intent.putExtra("title", data.getTitle());
                    intent.putExtra("isHtml", "1");
                    startActivity(intent);
                    break;
                case 2:
                    intent.setClass(requireActivity(), RestrictionActivity.class);
                    intent.putExtra("url", "http://m.taskmarket-net.example/youqiwu");
                    intent.putExtra("title", data.getTitle());
                    intent.putExtra("isHtml", "1");
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A service ad card opens its web url in RestrictionActivity.
     */
    @Override
    public void onItemClick3(ServiceData serviceData, int position) {
        Intent intent = new Intent(requireActivity(), RestrictionActivity.class);
        intent.putExtra("url", serviceData.getWebUrl());
        intent.putExtra("title", serviceData.getTitle());
        intent.putExtra("isHtml", "333");
        startActivity(intent);
    }

    /**
     * 绑定成功案例数据
     *
     * @param result
     */
    private void bindSuccessCases(String result) {
        // Turns the spinner off and the retry area on before parsing. Only status 1 with a
        // non-empty data array reaches the adapter; a missing key in any item ends the loop
        // through the catch, leaving the adapter unchanged.
        loadingBar.setVisibility(View.GONE);
        retryLayout.setVisibility(View.VISIBLE);
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("status");
            if (status != 1) {
                return;
            }
            ArrayList<SuccessCaseData> list = new ArrayList<>();
            JSONArray dataArray = jsonObject.optJSONArray("data");
            if (dataArray != null && dataArray.length() > 0) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject dataObject = dataArray.getJSONObject(i);
                    SuccessCaseData data = new SuccessCaseData();
                    data.setTask_title(dataObject.getString("task_title"));
                    data.setTask_cash(dataObject.getString("task_cash"));
                    data.setUsername(dataObject.getString("username"));
                    data.setEnd_time(dataObject.getLong("end_time"));
                    data.setShop_id(dataObject.getString("shop_id"));
                    data.setPic(dataObject.getString("pic"));
                    data.setW_uid(dataObject.getInt("w_uid"));
                    data.setTask_id(dataObject.getString("task_id"));
                    list.add(data);
                }
                successCaseAdapter.setCases(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定人才推荐数据,不足3项时隐藏
     */
    private void bindTalentRecd(String result) {
        // With status 1, the parsed list replaces talentRecdList even when it is too short to
        // show. A non-1 status shows msg as a toast and hides the section.
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("status") == 1) {
                List<TalentRecd> list = TalentJsonParser.parseTalentRecds(result);
                talentRecdList = list;
                // Fewer than three items, or none, hide the section.
                if (list == null || list.size() < 3) {
                    talentLayout.setVisibility(View.GONE);
                    return;
                }
                recdAdapter.setData(talentRecdList);
            } else {
                WKToast.show(requireActivity(), jsonObject.getString("msg"));
                talentLayout.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads data.hot_type into hotTypeData. Without that array, the grid keeps its previous items.
     */
    private void bindHotTypes(JSONObject jsonObject) {
        try {
            jsonObject = jsonObject.getJSONObject("data");
            JSONArray dataArray = JsonFormat.getJSONArray(jsonObject, "hot_type");
            if (dataArray != null) {
                hotTypeData.clear();
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject itemObj = dataArray.getJSONObject(i);
                    if (itemObj == null) {
                        continue;
                    }
                    HomePageData homePageData = new HomePageData();
                    homePageData.setG_id(JsonFormat.getJSONString(itemObj, "g_id"));
                    homePageData.setG_name(JsonFormat.getJSONString(itemObj, "g_name"));
                    homePageData.setIndus_pid(JsonFormat.getJSONString(itemObj, "indus_pid"));
                    homePageData.setIndus_id(JsonFormat.getJSONString(itemObj, "indus_id"));
                    homePageData.setIndus_name(JsonFormat.getJSONString(itemObj, "indus_name"));
                    hotTypeData.add(homePageData);
                }
                hotTypeAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles reply 10002. status 1 with ads shows them in adSlide; anything else hides adLayout.
     * Each click uses the list captured for this reply.
     */
    private void bindServiceBanner(String result) {
        if (JsonUtil.getStatus(result) == 1) {
            final ArrayList<AdData> adDataList = AdParser.parseWitkeyAds(result);
            if (adDataList != null && adDataList.size() > 0) {
                adLayout.setVisibility(View.VISIBLE);
            } else {
                adLayout.setVisibility(View.GONE);
                return;
            }

            ArrayList<ImageData> adDatas = new ArrayList<>();
            for (int i = 0; i < adDataList.size(); i++) {
                ImageData data = new ImageData();
                data.setImgUrl(adDataList.get(i).getAd_file());
                adDatas.add(data);
            }
            adSlide.setDatas(adDatas);
            adSlide.setOnPointSlideViewClickListener(new PointSlideView.PointSlideViewClickListener() {
                @Override
                public void slideViewClick(int position) {
                    if (adDataList == null || adDataList.size() == 0) {
                        return;
                    }
                    AdData adData = adDataList.get(position);
                    // Type 9 needs no desc_id. Any other type returns when desc_id is null or
                    // empty.
                    if (adData.getType() != 9) {
                        if (adData.getDesc_id() == null || adData.getDesc_id().equals("")) {
                            return;
                        }
                    }
                    // 1 opens a task, 2 a shop and 3 a service by desc_id; 4 opens desc_id as a
                    // web page; 9 opens WitkeyActivity. Other types do nothing.
                    switch (adData.getType()) {
                        case 1:
                            TaskDetailActivity.start(requireActivity(), adData.getDesc_id());
                            break;
                        case 2:
                            ShopHomepageActivity.launch(requireActivity(), adData.getDesc_id());
                            break;
                        case 3:
                            ServiceDetailActivity.newInstance(requireActivity(), "", adData.getDesc_id());
                            break;
                        case 4:
                            Intent intent = new Intent(requireActivity(), RestrictionActivity.class);
                            intent.putExtra("url", adData.getDesc_id());
                            intent.putExtra("isHtml", "1");
                            intent.putExtra("title", adData.getAd_name());
                            intent.putExtra("share_data_flag", "sharescratch");
                            startActivity(intent);
                            break;
                        case 9:
                            startActivity(new Intent(getContext(), WitkeyActivity.class));
                            break;
                        default:
                            break;
                    }
                }
            });
            adSlide.play();
        } else {
            adLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 轮播图片的点击事件
     *
     * @param position 位置
     */
    @Override
    public void slideViewClick(int position) {
        // Top banner click: same mapping as the service banner except that there is no type 9, and
        // every type needs a non-empty desc_id.
        if (adList == null || adList.size() == 0) {
            return;
        }
        AdData adData = adList.get(position);
        if (adData.getDesc_id() == null || adData.getDesc_id().equals("")) {
            return;
        }
        switch (adData.getType()) {
            case 1:
                TaskDetailActivity.start(requireActivity(), adData.getDesc_id());
                break;
            case 2:
                ShopHomepageActivity.launch(requireActivity(), adData.getDesc_id());
                break;
            case 3:
                ServiceDetailActivity.newInstance(requireActivity(), "", adData.getDesc_id());
                break;
            case 4:
                Intent intent = new Intent(requireActivity(), RestrictionActivity.class);
                intent.putExtra("url", adData.getDesc_id());
                intent.putExtra("isHtml", "1");
                intent.putExtra("title", adData.getAd_name());
                intent.putExtra("share_data_flag", "sharescratch");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the float ball on any return, then handles the codes this fragment starts: 1025
     * location settings, 1234 overlay settings, 10001 category lists, 154 interests, 155 and 156
     * detail pages.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (floatBall != null) {
            floatBall.show();
        }
        switch (requestCode) {
            case 1025: //从权限设置页返回
                // Only acts when the settings screen was opened from initData's dialog. The flag
                // is cleared first, then either GPS starts or page 0 loads without location.
                if (awaitingLocationPermission) {
                    awaitingLocationPermission = false;
                    if (com.hjq.permissions.XXPermissions.isGranted(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                        GpsManager.getInstance(requireActivity()).addObserver(this);
                        GpsManager.getInstance(requireActivity()).start();
                    } else {
                        loadPage(0, HttpResult.HttpResultLoadState.FISTLOAD);
                    }
                }
                break;
            case 1234: //从悬浮窗权限设置页返回
                // Below API 23 nothing happens here. From API 26, the app op mode is read, and
                // values of 2 or more (MODE_ERRORED, MODE_DEFAULT) count as denied. Between 23 and
                // 25, canDrawOverlays decides.
                int sdkInt = Build.VERSION.SDK_INT;
                if (sdkInt >= 23) {
                    boolean denied;
                    if (sdkInt >= 26) {
                        denied = ((AppOpsManager) requireActivity().getSystemService("appops"))
                                .checkOpNoThrow("android:system_alert_window", android.os.Process.myUid(),
                                        requireActivity().getPackageName()) >= 2;
                    } else {
                        denied = !Settings.canDrawOverlays(requireActivity());
                    }
                    if (denied) {
                        WKToast.show(requireActivity(), "您拒绝了悬浮窗权限，请前往设置开启。");
                    } else {
                        showFloatBall();
                    }
                }
                break;
            // Back from a category list: redraw the recent shortcuts, since that screen may have
            // saved a new one.
            case 10001:
                showServiceMenuAt(categoryView);
                break;
            // Interests may have changed. Only service mode sends them, so only service mode
            // reloads, without a dialog.
            case 154:
                if (navMode == 0) {
                    loadData(false);
                }
                break;
            case 155:
                try {
                    // Result code 100 carries the row index and its new favourite flag. Both must
                    // be at least 0 and the index below the adapter count before the row is
                    // updated and redrawn.
                    if (resultCode == 100 && data != null) {
                        int position = data.getIntExtra("position", -1);
                        int isFavorite = data.getIntExtra("isfavorite", -1);
                        if (position > -1 && isFavorite > -1 && listAdapter != null && listAdapter.getCount() > 0
                                && position < listAdapter.getCount()) {
                            listAdapter.getItemAt(position).setFavorite(isFavorite);
                            listAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Same as 155, but sets is_favorite on a talent row.
            case 156:
                if (resultCode == 100 && data != null) {
                    try {
                        int position = data.getIntExtra("position", -1);
                        int isFavorite = data.getIntExtra("isfavorite", -1);
                        if (position > -1 && isFavorite > -1 && listAdapter != null && listAdapter.getCount() > 0
                                && position < listAdapter.getCount()) {
                            listAdapter.getItemAt(position).setIs_favorite(isFavorite);
                            listAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles every header and nav click by view id. intent is a blank Intent that some branches
     * fill and start.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.nav_search:
                RcFwActivity.Companion.launchSearch(mContext);
                break;
            // Shows the service phone number in a dialog. The float ball is hidden while it is
            // open and shown again on ok or cancel. Ok then asks for CALL_PHONE before dialling.
            case R.id.nav_call_btn: //拨打客服电话
                if (!TextUtils.isEmpty(OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum())) {
                    setFloatBallVisible(false);

                    EpDialog dialog = new EpDialog(requireActivity(), getString(R.string.dialog_title_call),
                            "<font color=\"#f74d4d\">" + OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum() + "</font>", 1,
                            new EpDialog.CommonDialogListener() {
                                @Override
                                public void ok() {
                                    setFloatBallVisible(true);
                                    com.hjq.permissions.XXPermissions contactsRequest = com.hjq.permissions.XXPermissions.with(requireActivity());
                                    contactsRequest.permission(Manifest.permission.CALL_PHONE);
                                    contactsRequest.request(new com.hjq.permissions.OnPermissionCallback() {
                                        @Override
                                        public void onGranted(List<String> requestPermissions, boolean areAllPermissionsGranted) {
                                            if (areAllPermissionsGranted) {
                                                DeviceUtil.callphone(requireActivity(), null,
                                                        OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum());
                                            } else {
                                                showToast("获取权限成功，部分权限未正常授予");
                                            }
                                        }

                                        @Override
                                        public void onDenied(List<String> permissions, boolean shouldLaunchSettings) {
                                            if (shouldLaunchSettings) {
                                                showToast("被永久拒绝授权，请手动授予拨打电话权限");
                                                com.hjq.permissions.XXPermissions.startPermissionActivity(requireActivity(), permissions);
                                            } else {
                                                showToast("获取拨打电话权限失败");
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void cancel(EpDialog dialog) {
                                    setFloatBallVisible(true);
                                }

                            });
                    dialog.show();
                } else {
                    showToast("暂无客服电话");
                }
                break;
            // These three entries ask the host to switch to position 1.
            case R.id.tv_view_more:
            case R.id.layout_release:
            case R.id.tv_indus5:
                if (homeListener != null) {
                    homeListener.onPositionChange(1);
                }
                break;
            // The map opens only after the location permission is granted. A permanent denial
            // opens the settings screen.
            case R.id.nav_location_btn: //地图
                com.hjq.permissions.XXPermissions locationRequest = com.hjq.permissions.XXPermissions.with(requireActivity());
                locationRequest.permission(Manifest.permission.ACCESS_FINE_LOCATION);
                locationRequest.request(new com.hjq.permissions.OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> requestPermissions, boolean areAllPermissionsGranted) {
                        if (areAllPermissionsGranted) {
                            MapActivity.newInstance(mContext);
                        } else {
                            showToast("获取权限成功，部分权限未正常授予");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean shouldLaunchSettings) {
                        if (shouldLaunchSettings) {
                            showToast("被永久拒绝授权，请手动授予位置权限");
                            com.hjq.permissions.XXPermissions.startPermissionActivity(requireActivity(), permissions);
                        } else {
                            showToast("获取位置权限失败");
                        }
                    }
                });

                break;
            // Interests open for result 154, which reloads the service list.
            case R.id.layout_industry:
            case R.id.tv_industry_more:
                intent.setClass(requireActivity(), InterestActivity.class);
                startActivityForResult(intent, 154);
                break;
            // Switches to service mode and reloads the list with a dialog. navMode changes before
            // the request goes out, so a late reply for the old mode no longer matches and
            // onRequestSuccess drops it.
            case R.id.tab_left: // 服务
                navMode = 0;
                tabRight.setTextColor(Color.parseColor("#5c5c5c"));
                tabRight.setBackgroundResource(R.drawable.btn_circle_white_nostroke);
                tabLeft.setTextColor(Color.parseColor("#ffffff"));
                tabLeft.setBackgroundResource(R.drawable.btn_circle_black);
                loadData(true);
                break;
            // Switches to talent mode, the mirror of tab_left.
            case R.id.tab_right: // 人才
                navMode = 1;
                tabLeft.setTextColor(Color.parseColor("#5c5c5c"));
                tabLeft.setBackgroundResource(R.drawable.btn_circle_white_nostroke);
                tabRight.setTextColor(Color.parseColor("#ffffff"));
                tabRight.setBackgroundResource(R.drawable.btn_circle_black);
                loadData(true);
                break;
            // Talent mode opens RcFwActivity as-is; service mode opens it on its service tab.
            case R.id.layout_tools:
                if (navMode == 1) {
                    RcFwActivity.Companion.launch(mContext);
                    return;
                }
                RcFwActivity.Companion.launchWithTab(mContext, RcFwActivity.Companion.getServiceTab());
                break;
            case R.id.layout_member:
                Intent otherIntent = new Intent(requireActivity(), RestrictionActivity.class);
                otherIntent.putExtra("title", getString(R.string.jh_title));
                otherIntent.putExtra("url", "http://m.taskmarket.example/app/jh/");
                otherIntent.putExtra("isHtml", String.valueOf(1));
                startActivity(otherIntent);
                break;
            case R.id.layout_selected:
            case R.id.tv_selected_more:
                if (homeListener != null) {
                    homeListener.onPositionChange(55);
                }
                break;
            case R.id.layout_mall:
                intent.setClass(requireActivity(), EpMallActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_helper_entry: //人才帮助页
            case R.id.tv_helper_more:
            case R.id.iv_help_icon:
            case R.id.tv_helper_entry:
                intent.setClass(requireActivity(), HelperZbActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_witkey_entry:
                intent = new Intent(getContext(), WitkeyActivity.class);
                startActivity(intent);
                break;
            // Retry swaps back to the spinner and requests the success cases again.
            case R.id.retry_layout:
                loadingBar.setVisibility(View.VISIBLE);
                retryLayout.setVisibility(View.GONE);
                requestSuccessCases();
                break;
            case R.id.btn_update:
                // Advances three steps, wrapping to 0 at the end. For example, with 5 cards and
                // serviceIndex 2, it shows cards 3, 4 and 0, leaving serviceIndex at 0. With 2
                // cards and index 1, it shows 0, 1, 0.
                if (serviceDataList != null && serviceDataList.size() > 0) {
                    ArrayList<ServiceData> serviceItem = new ArrayList<>();
                    for (int i = 0; i < 3; i++) {
                        serviceIndex = serviceIndex + 1;
                        if (serviceIndex == serviceDataList.size()) {
                            serviceIndex = 0;
                        }
                        serviceItem.add(serviceDataList.get(serviceIndex));
                    }
                    serviceAdapter.setItems(serviceItem);
                }
                break;
            // Uses the GPS city stored in OtherManager, where onTextClick's city link uses the
            // city field.
            case R.id.layout_city: //同城人才
                OtherManager instance = OtherManager.getInstance(getContext());
                intent.setClass(requireActivity(), CityRcActivity.class);
                intent.putExtra("city", instance.getGpsCity());
                intent.putExtra("lat", instance.getLatitude());
                intent.putExtra("longt", instance.getLongitude());
                startActivity(intent);
                break;
            // The tags are set by showServiceMenuAt. An empty g_id opens the hot classify list for
            // result 10001; otherwise RcFwActivity opens with the stored ids and name.
            case R.id.tv_indus1:
            case R.id.tv_indus3:
                try {
                    if (TextUtil.isEmpty((String) v.getTag(R.id.tag_g_id))) {
                        Intent hotClassifyIntent = new Intent(requireActivity(), TalentListForHotClassifyActivity.class);
                        hotClassifyIntent.putExtra("indus_id", (String) v.getTag(R.id.tag_indus_id));
                        hotClassifyIntent.putExtra("title", ((TextView)v).getText());
                        startActivityForResult(hotClassifyIntent, 10001);
                        return;
                    }
                    RcFwActivity.Companion.launchWithIndus(
                            mContext,
                            (String)v.getTag(R.id.tag_g_id),
                            (String)v.getTag(R.id.tag_indus_pid),
                            (String)v.getTag(R.id.tag_indus_id),
                            (String)v.getTag(R.id.tag_indus_name));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Fixed groups: tv_indus2 opens group "2" and tv_indus4 opens group "1".
            case R.id.tv_indus2:
                intent.setClass(requireActivity(), TalentListActivity.class);
                intent.putExtra("indus_id", "2");
                intent.putExtra("title", getString(R.string.filter_all2));
                intent.putExtra("gid", "2");
                startActivityForResult(intent, 10001);
                break;
            case R.id.tv_indus4:
                intent.setClass(requireActivity(), TalentListActivity.class);
                intent.putExtra("indus_id", "1");
                intent.putExtra("title", getString(R.string.filter_all));
                intent.putExtra("gid", "1");
                startActivityForResult(intent, 10001);
                break;

            default:
                break;
        }
    }

    /**
     * Stores the row for the popup's actions, shows the popup at the anchor's screen position with
     * the right favourite icon, and dims the activity until dismiss.
     */
    public void showServiceMenu(HomePageItem item, View anchor) {
        selectedService = item;
        int[] position = new int[2];
        anchor.getLocationOnScreen(position);
        int x = position[0];
        int y = position[1];
        // Favourite 1 shows the saved icon and the saved label.
        servicePopup.setIconAndText(item.getFavorite() == 1 ? R.mipmap.icon_selected : R.mipmap.icon_select,
                item.getFavorite() == 1 ? "已收藏该服务" : "收藏该服务");
        servicePopup.setTitle(item.getService_city());
        servicePopup.showAt(anchor, x, y);
        if (homeActivity != null) {
            homeActivity.setOverlayVisible(true);
        }
    }

    /**
     * Talent version of showServiceMenu. It also shows city, rating, total amount and sales from
     * the row.
     */
    public void showTalentMenu(HomePageItem item, View anchor) {
        selectedTalent = item;
        int[] possition = new int[2];
        anchor.getLocationOnScreen(possition);
        int x = possition[0];
        int y = possition[1];
        talentPopup.setIconAndText(item.getIs_favorite() == 1 ? R.mipmap.icon_selected
                : R.mipmap.icon_select, item.getIs_favorite() == 1 ? "已收藏该人才" : "收藏该人才");
        talentPopup.setStats(item.getCity(), item.getHaoping(), item.getMoneytotal(), item.getTotalsale());
        talentPopup.showAt(anchor, x, y);
        if (homeActivity != null) {
            homeActivity.setOverlayVisible(true);
        }
    }

    /**
     * 跳转成功案例
     *
     * @param taskId 任务id
     */
    public void openSuccessCase(String taskId, String taskType) {
        // Opens the case detail with the current city, which may be null before a location result.
        Intent intent = new Intent();
        intent.setClass(requireActivity(), SuccessCaseActivity.class);
        intent.putExtra("taskid", taskId);
        intent.putExtra("city", city);
        intent.putExtra("task_type", taskType);
        startActivity(intent);
    }

    /**
     * Opens a chat with the case's w_uid, but only when the stored IM flag is 1. pendingChatCase
     * must be set; onSuccessCaseClick sets it before any call.
     */
    private void openHelperChat() {
        int imIsShow = SharedManager.getInstance(mContext).getImIsShow();
        if (imIsShow != 1) {
            return;
        }
        String title = pendingChatCase.getUsername();
        if (TextUtil.isEmpty(pendingChatCase.getUsername())) {
            title = pendingChatCase.getUsername();
        }
        ChatManager.getInstance().openPrivateChat(this.requireActivity(), "" + pendingChatCase.getW_uid(), title);
    }

    /**
     * 与选中的人才会话
     */
    private void openServiceChat() {
        // The title prefers shop_name and falls back to username. Callers reach it only after
        // finding selectedTalent non-null.
        String title = selectedTalent.getShop_name();
        if (TextUtil.isEmpty(selectedTalent.getShop_name())) {
            title = selectedTalent.getUsername();
        }
        ChatManager.getInstance().openPrivateChat(requireActivity(), "" + selectedTalent.getUid(), title);
    }

    /**
     * A shop_id that is neither empty nor "0" opens the shop. Otherwise it opens a chat if logged
     * in, or stores code 4 and opens login.
     */
    public void onSuccessCaseClick(SuccessCaseData caseData) {
        pendingChatCase = caseData;
        if (!TextUtils.isEmpty(caseData.getShop_id()) && !"0".equals(caseData.getShop_id())) {
            ShopHomepageActivity.launch(requireActivity(), caseData.getShop_id());
        } else if (isLogin()) {
            openHelperChat();
        } else {
            pendingActionCode = 4;
            ActivityRouter.openLoginPage(requireActivity());
        }
    }

    /**
     * Reloads page 0 as REFRESH, so the reply replaces the list.
     */
    public void loadData(boolean showDialog) {
        if (showDialog) {
            showLoadingProgressDialog();
        }
        loadPage(0, HttpResult.HttpResultLoadState.REFRESH);
    }

    /**
     * 绑定统计数据
     */
    private void bindStatistics(JSONObject jsonObject) {
        // Stores the service phone, card flag and registration email, compares the industry update
        // time, then fills the helper texts, the marquee and the three totals from
        // data.statistics. A missing key stops the rest through the catch, keeping any values
        // already stored.
        try {
            JSONObject dataObject = jsonObject.getJSONObject("data");
            String tel = JsonFormat.getJSONString(dataObject, "service_tel");
            otherManager.setServicePhoneNum(tel);
            int cardCount = JsonFormat.getJSONInt(dataObject, "card");
            // Any card count above 0 stores flag 1, and 0 or less stores 0.
            otherManager.setOpenBusCardFlag(cardCount > 0 ? 1 : 0);
            industryUpdateTime = JsonFormat.getJSONString(dataObject, "industry_update_time");
            // A server time later than the saved one starts request 115. For example, saved 100
            // and server "200" give a request; equal times do not.
            if (!TextUtil.isEmpty(industryUpdateTime)) {
                //行业数据有更新时重新获取
                if (SplashManager.getInstance(getContext()).getIndustryUpdateTime() <
                        TypeConversionUtil.stringToLong(industryUpdateTime)) {
                    requestIndustryUpdate();
                }
            }
            //保存注册邮箱
            String regEmail = JsonFormat.getJSONString(dataObject, "reg_email");
            otherManager.setRegEmail(regEmail);
            //统计数据绑定
            JSONObject statisticsObj = dataObject.optJSONObject("statistics");

            // optJSONObject returns null when statistics is missing, which throws here and is
            // caught, so the counts keep their old text.
            otherManager.setHelperNumber(statisticsObj.getString("task_num"));
            tvHelperCount.setText(Html.fromHtml(getString(R.string.helper_count,
                    "<font color=\"#ffea00\">" + statisticsObj.getString("task_num") + "个用户</font>")));
            tvTaskCash.setText(Html.fromHtml(getString(R.string.task_help_entry_1,
                    "<font color=\"#f6ff00\">¥" + statisticsObj.getString("task_cash") + "</font>")));
            tvTaskCount.setText(Html.fromHtml(getString(R.string.task_help_entry_2, "<font color=\"#f6ff00\">" + statisticsObj.getString("task_num")
                    + getString(R.string.count) + "</font>")));
            tvUserCount.setText(Html.fromHtml(getString(R.string.task_help_entry_3,
                    "<font color=\"#f6ff00\">" + statisticsObj.getString("user_num") + getString(R.string.count) + "</font>")));

            // Three marquee rows: cash, task count and talent count.
            List<ScrollDataModel> datas = new ArrayList<>();
            datas.add(new ScrollDataModel("交易金额", "¥" + statisticsObj.getString("task_cash")));
            datas.add(new ScrollDataModel("任务数量", statisticsObj.getString("task_num")));
            datas.add(new ScrollDataModel("人才数量", statisticsObj.getString("user_num")));
            MarqueeFactory marqueeFactory = new ScrollMyMf(requireActivity());
            marqueeFactory.setData(datas);
            marqueeView.setMarqueeFactory(marqueeFactory);
            marqueeView.startFlipping();
            tvCashValue.setText("¥" + statisticsObj.getString("task_cash"));
            tvTaskValue.setText(statisticsObj.getString("task_num"));
            tvUserValue.setText(statisticsObj.getString("user_num"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the progress dialog for every reply, then switches on the request code.
     */
    @Override
    public void onRequestSuccess(int requestCode, String result, String decodedData,
                                 HttpResult.HttpResultLoadState loadState, String tag) {
        try {
            dissprogressDialog();
            int status = JsonUtil.getStatus(result);
            String msg = JsonUtil.getMsg(result);
            switch (requestCode) {
                case 99: //人才推荐
                    bindTalentRecd(result);
                    break;
                case 100:
                case 101: {
                    refreshHeader.stopRefresh();
                    // Drops a list reply whose code does not match the current mode. For example,
                    // a 100 reply arriving after switching to talents (navMode 1) is ignored,
                    // after the refresh header was stopped.
                    if ((requestCode == 101 ? 1 : 0) != navMode) {
                        break;
                    }

                    ArrayList<HomePageItem> mList;
                    // A reply sent for the other mode is dropped above, so navMode here matches
                    // the mode that was set when the request was sent.
                    if (navMode == 1) {
                        mList = TalentJsonParser.parseHomePageItems(result);
                    } else {
                        mList = ServiceParser.parseHomePageItems(result);
                    }
                    // Reduces to: status not 1 and not the first load, so failures on the first
                    // load show no toast.
                    if ((status != 1 || mList == null || mList.size() <= 0)
                            && loadState != HttpResult.HttpResultLoadState.FISTLOAD && status != 1) {
                        WKToast.show(requireActivity(), msg);
                    }
                    int totalCount;
                    // The reply's msg carries the total count. If it fails to parse with
                    // NumberFormatException, -1 is used.
                    try {
                        totalCount = TypeConversionUtil.stringToInteger(msg);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        totalCount = -1;
                    }
                    // First load and refresh replace the rows and reset pageIndex to 0. Load more
                    // appends and adds one.
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        pageIndex = 0;
                        listAdapter.setViewType(navMode);
                        listAdapter.replaceItems(mList);
                    } else if (loadState == HttpResult.HttpResultLoadState.REFRESH) {
                        pageIndex = 0;
                        listAdapter.setViewType(navMode);
                        listAdapter.replaceItems(mList);
                    } else {
                        pageIndex = pageIndex + 1;
                        listAdapter.setViewType(navMode);
                        listAdapter.appendItems(mList);
                    }
                    listView.stopLoadMore();
                    // canLoadMore compares the adapter count with the total to decide whether
                    // paging stays on. The string is the footer text shown when it is off.
                    listView.setLoadEnable(
                            WKStringUtil.canLoadMore(listAdapter.getCount(), totalCount),
                            "别拉了，人家是有底线的"
                    );
                    break;
                }
                case 110: //成功案例
                    bindSuccessCases(result);
                    break;
                // With a non-empty industry list, it asks for storage, writes the data field to
                // the industry cache file, and on success saves industryUpdateTime, so the next
                // home reply compares against it.
                case 115: { //服务端行业数据更新
                    List<IndusData> indusList = IndustryParser.parseIndustries(result);
                    if (indusList != null && indusList.size() > 0) {
                        final String dataString = result;
                        com.hjq.permissions.XXPermissions request = com.hjq.permissions.XXPermissions.with(requireActivity());
                        request.permission(com.hjq.permissions.Permission.Group.STORAGE);
                        request.request(new com.hjq.permissions.OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> requestPermissions, boolean areAllPermissionsGranted) {
                                if (areAllPermissionsGranted) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(dataString);
                                        String jsonString = JsonFormat.getJSONString(jsonObject, "data");
                                        // 写入行业缓存文件
                                        SDCardUtil.writeString2SDCard(
                                                getString(R.string.industry_file_name), jsonString, new SDCardUtil.FileCallback() {
                                                    @Override
                                                    public void onSuccess(String path) {
                                                        // Saved only after the file write succeeds, so a
                                                        // failed write leaves the old time and the next home
                                                        // reply requests again.
                                                        SplashManager.getInstance(getContext())
                                                                .saveIndustryUpdateTime(TypeConversionUtil.stringToLong(industryUpdateTime));
                                                    }

                                                    @Override
                                                    public void onFail() {
                                                        WKToast.show(getContext(), "数据异常，请退出应用");
                                                    }
                                                });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    showToast("获取权限成功，部分权限未正常授予");
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean shouldLaunchSettings) {
                                if (shouldLaunchSettings) {
                                    showToast("被永久拒绝授权，请手动授予存储权限");
                                    com.hjq.permissions.XXPermissions.startPermissionActivity(requireActivity(), permissions);
                                } else {
                                    showToast("获取存储权限失败");
                                }
                            }
                        });

                    }
                    break;
                }
                // Code 133 only shows the reply message.
                case 133:
                    WKToast.show(requireActivity(), msg);
                    break;
                // Home data: statistics, service ads, float ball, hot types, enterprise items and
                // the top banner.
                case 144:
                    handleHomeResponse(result);
                    break;
                // The share reply opens homeActivity's share dialog on status 1; otherwise it
                // shows msg.
                case 153:
                    if (status == 1) {
                        ShareData shareData = ShareParser.parseShareDataFromIndex(result);
                        if (homeActivity != null) {
                            homeActivity.showShareDialog(shareData);
                        }
                    } else {
                        WKToast.show(requireActivity(), msg);
                    }
                    dissprogressDialog();
                    break;
                // Service banner reply; it also clears actionPending.
                case 10002:
                    actionPending = false;
                    bindServiceBanner(result);
                    break;
                // 147 and 148 set the service's flag to 0 and 1; 149 and 150 do the same for the
                // talent's is_favorite. Each clears actionPending and shows msg, whatever the
                // reply status.
                case 147:
                    actionPending = false;
                    WKToast.show(requireActivity(), msg);
                    if (selectedService != null) {
                        selectedService.setFavorite(0);
                    }
                    break;
                case 148:
                    actionPending = false;
                    WKToast.show(requireActivity(), msg);
                    if (selectedService != null) {
                        selectedService.setFavorite(1);
                    }
                    break;
                case 149:
                    actionPending = false;
                    WKToast.show(requireActivity(), msg);
                    if (selectedTalent != null) {
                        selectedTalent.setIs_favorite(0);
                    }
                    break;
                case 150:
                    actionPending = false;
                    WKToast.show(requireActivity(), msg);
                    if (selectedTalent != null) {
                        selectedTalent.setIs_favorite(1);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the dialog, shows errMessage and stops the refresh header for every failed code,
     * then does per-code cleanup.
     */
    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status,
                              HttpResult.HttpResultLoadState loadState, String errMessage) {
        try {
            dissprogressDialog();
            // The error is shown even for background header requests.
            WKToast.show(requireActivity(), errMessage);
            refreshHeader.stopRefresh();
            if (requestCode == 153) {
                dissprogressDialog();
                return;
            }
            // Failed favourite requests only release the in-flight guard.
            if (requestCode == 147 || requestCode == 148 || requestCode == 149 || requestCode == 150) {
                actionPending = false;
                return;
            }
            // A failed home request hides the service ads and gives the top banner one empty page.
            if (requestCode == 144) {
                adsLayout.setVisibility(View.GONE);
                ArrayList<ImageData> adDatas = new ArrayList<>();
                ImageData data = new ImageData();
                data.setImgUrl("");
                adDatas.add(data);
                bannerSlide.setDatas(adDatas);
                return;
            }
            // The success cases fall back to the retry layout.
            if (requestCode == 110) {
                loadingBar.setVisibility(View.GONE);
                retryLayout.setVisibility(View.VISIBLE);
                return;
            }
            if (requestCode == 99) {
                talentLayout.setVisibility(View.GONE);
                return;
            }
            if (requestCode == 10002) {
                adLayout.setVisibility(View.GONE);
                return;
            }
            // A failed first list load appends an empty list and turns paging off.
            if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                listAdapter.appendItems(new ArrayList<HomePageItem>());
                listView.stopLoadMore();
                listView.setLoadEnable(false, "别拉了，人家是有底线的");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the list so that favourite flags changed by returning screens are shown.
     */
    @Override
    public void onResume() {
        L.e("HomePageFragment onResume");
        super.onResume();
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
        if (floatBall != null) {
            if (!hidden && !floatBallEnabled) {
                floatBall.show();
            }
        }
    }

    /**
     * Hides the ball while the screen is not visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            if (floatBall != null) {
                floatBall.hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the marquee, removes the GPS observer and unregisters from EventBus, undoing initData
     * and bindStatistics.
     */
    @Override
    public void onDestroy() {
        marqueeView.stopFlipping();
        GpsManager.getInstance(requireActivity()).removeObserver(this);
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * Records hidden for onResume and shows or hides the ball to match.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        try {
            if (floatBall != null) {
                if (hidden) {
                    floatBall.hide();
                } else {
                    floatBall.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the float link from the last showFloatBall in RestrictionActivity, then hides the
     * ball.
     */
    @Override
    public void onMenuClick() {
        Intent intent = new Intent(requireActivity(), RestrictionActivity.class);
        intent.putExtra("title", floatTitle);
        intent.putExtra("url", floatLink);
        intent.putExtra("isHtml", String.valueOf(1));
        intent.putExtra("share_data_flag", "sharescratch");
        startActivity(intent);
        floatBall.hide();
    }

    /**
     * Called on the main thread by EventBus.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        // Code 1 is a login: replay the stored action, then reset it. Code 100 only logs.
        switch (event.getCode()) {
            case 1: //登录成功后执行登录前的操作
                if (pendingActionCode == 2) {
                    openServiceChat();
                } else if (pendingActionCode == 3) {
                    releaseTask();
                } else if (pendingActionCode == 4) {
                    openHelperChat();
                }
                // Reset even when no action was stored, so each login replays at most one action.
                pendingActionCode = 0;
                break;
            case 100:
                Log.i("mylog", "BaseActivity Bus 极光");
                break;
            default:
                break;
        }
    }

    /**
     * With status 1, it binds the sections in order. bindAds runs after the try in every case, so
     * the top banner gets at least its empty page even when parsing fails or status is not 1.
     */
    private void handleHomeResponse(String result) {

        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("status");
            // One try covers all five binders, but most of them catch their own errors, so one bad
            // section usually does not stop the others.
            if (status == 1) {
                bindStatistics(jsonObject);
                bindServiceAds(jsonObject);
                checkFloatPermission(jsonObject);
                bindHotTypes(jsonObject);
                bindEnterpriseService(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        bindAds(result);
    }

    /**
     * Stores floatData first, so that showFloatBall can use it after the overlay settings return
     * (1234). From API 23, without overlay permission, a dialog asks on every home reply;
     * otherwise the ball is shown at once.
     */
    private void checkFloatPermission(JSONObject response) {
        try {
            floatData = response.getJSONObject("data");
            // Below API 23 no overlay permission is checked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(requireActivity())) {
                EpDialog dialog = new EpDialog(requireActivity(), getString(R.string.dialog_title_tips)
                        , "应用需要开启悬浮窗权限，是否前往设置？",
                        "确定",
                        new EpDialog.CommonDialogListener() {
                            @Override
                            public void ok() {
                                try {
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                            Uri.parse("package:" + requireActivity().getPackageName()));
                                    startActivityForResult(intent, 1234);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void cancel(EpDialog dialog) {
                                WKToast.show(requireActivity(), "您拒绝了悬浮窗权限，请前往设置开启。");
                            }
                        });
                dialog.show();
            } else {
                showFloatBall();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads data.tes. With is_show 1 and a non-empty files array, the cards are stored and the
     * first three shown. A missing tes or another is_show value hides the section; is_show 1 with
     * no files leaves visibility as it was.
     */
    private void bindServiceAds(JSONObject jsonObject) {
        try {
            jsonObject = jsonObject.getJSONObject("data");
            JSONObject servicesAdObj = jsonObject.optJSONObject("tes");
            //为空说明tes不存在,直接隐藏
            if (servicesAdObj == null) {
                adsLayout.setVisibility(View.GONE);
                return;
            }
            int isShow = servicesAdObj.optInt("is_show");
            if (isShow == 1) {
                JSONArray serviceArray = servicesAdObj.optJSONArray("files");
                serviceDataList = new ArrayList<>();
                // serviceDataList is replaced even when files is empty, so btn_update then has
                // nothing to rotate.
                if (serviceArray != null && serviceArray.length() > 0) {
                    adsLayout.setVisibility(View.VISIBLE);
                    ArrayList<ServiceData> serviceItem = new ArrayList<>();
                    for (int j = 0; j < serviceArray.length(); j++) {
                        ServiceData serviceData = new ServiceData();
                        serviceData.setImgUrl(serviceArray.getJSONObject(j).getString("img_url"));
                        serviceData.setWebUrl(serviceArray.getJSONObject(j).getString("link_url"));
                        serviceData.setTitle(serviceArray.getJSONObject(j).getString("title"));
                        serviceDataList.add(serviceData);
                        // After the loop, serviceIndex is the last card shown: 2, or size - 1 when
                        // there are fewer than three.
                        if (j < 3) {
                            serviceIndex = j;
                            serviceItem.add(serviceData);
                        }
                    }
                    serviceAdapter.setItems(serviceItem);
                }
            } else { //is_show不为1时隐藏
                adsLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens task release prefilled with status 1 and the talent's uid as the title text. It does
     * nothing without a selected talent.
     */
    private void releaseTask() {
        if (selectedTalent == null) {
            return;
        }
        TaskBean taskBean = new TaskBean();
        taskBean.setStatus(1);
        // The uid is turned into text and stored as the title.
        taskBean.setTitle(String.valueOf(selectedTalent.getUid()));
        ReleaseTaskFirstActivity.startWithData(requireActivity(), getString(R.string.service_detail_item_title), taskBean);
    }

    /**
     * Sets the search hint from the cached hot-classify JSON, then fills up to two shortcut views
     * from the newest saved categories and stores their ids in view tags for onClick. Without
     * saved categories, the container is hidden.
     */
    private void showServiceMenuAt(final View container) {
        // Skipped when nothing is cached, so the hint keeps its text.
        if (!TextUtil.isEmpty(SharedManager.getInstance(getContext()).get_search_hot_classify())) {
            bindSearchHint(SharedManager.getInstance(getContext()).get_search_hot_classify());
        }
        // hasTaskTypes also reloads taskTypes, which the loop below reads.
        if (hasTaskTypes()) {
            container.setVisibility(View.VISIBLE);
            TextView typeOne = (TextView) headerView.findViewById(R.id.tv_indus1);
            TextView typeTwo = (TextView) headerView.findViewById(R.id.tv_indus3);
            typeOne.setOnClickListener(this);
            typeTwo.setOnClickListener(this);
            for (int i = 0; i < taskTypes.size(); i++) {
                if (i == 0) {
                    typeOne.setText(taskTypes.get(i).getIndus_name());
                    // These tags are read back in onClick for tv_indus1 and tv_indus3.
                    typeOne.setTag(R.id.tag_g_id, taskTypes.get(i).getG_id());
                    typeOne.setTag(R.id.tag_g_name, taskTypes.get(i).getG_name());
                    typeOne.setTag(R.id.tag_indus_pid, taskTypes.get(i).getIndus_pid());
                    typeOne.setTag(R.id.tag_indus_id, taskTypes.get(i).getIndus_id());
                    typeOne.setTag(R.id.tag_indus_name, taskTypes.get(i).getIndus_name());
                    typeOne.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    typeTwo.setText(taskTypes.get(i).getIndus_name());
                    typeTwo.setTag(R.id.tag_g_id, taskTypes.get(i).getG_id());
                    typeTwo.setTag(R.id.tag_g_name, taskTypes.get(i).getG_name());
                    typeTwo.setTag(R.id.tag_indus_pid, taskTypes.get(i).getIndus_pid());
                    typeTwo.setTag(R.id.tag_indus_id, taskTypes.get(i).getIndus_id());
                    typeTwo.setTag(R.id.tag_indus_name, taskTypes.get(i).getIndus_name());
                    typeTwo.setVisibility(View.VISIBLE);
                }
            }
        } else {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * The latest saved categories, newest first, refreshed by hasTaskTypes.
     */
    private List<TaskTypeData> taskTypes;

    /**
     * Loads the two rows with the highest id. If the query throws, taskTypes keeps its previous
     * value, which then decides the result.
     */
    private boolean hasTaskTypes() {
        try {
            // Newest first, so the most recently saved category fills the first shortcut.
            taskTypes = DataSupport.limit(2).order("id desc").find(TaskTypeData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return taskTypes != null && taskTypes.size() > 0;
    }

    /**
     * Container of the service banner (adSlide), shown or hidden by bindServiceBanner and hidden
     * when request 10002 fails.
     */
    private LinearLayout adLayout;
    /**
     * Cash total in the header, set by bindStatistics.
     */
    private TextView tvCashValue;
    /**
     * Set through setActionListener; may stay null.
     */
    private OnPositionChangeListener homeListener;

    /**
     * Deletes rows with the same indus_name before inserting, so a category appears once, and as
     * the newest id it fills the first shortcut.
     */
    private void saveTaskType(String indus_id, String indus_name,
                              String indus_pid, String g_id, String g_name) {
        // Matching is by name, so two categories with the same name but different ids replace each
        // other.
        DataSupport.deleteAll(TaskTypeData.class, "indus_name = ?", indus_name);
        TaskTypeData taskTypeData = new TaskTypeData();
        taskTypeData.setIndus_id(indus_id);
        taskTypeData.setIndus_name(indus_name);
        taskTypeData.setIndus_pid(indus_pid);
        taskTypeData.setG_id(g_id);
        taskTypeData.setG_name(g_name);
        List<TaskTypeData> list = new ArrayList<>();
        list.add(taskTypeData);
        DataSupport.saveAll(list);
    }

    /**
     * An empty or "0" indusId asks the host for position 1. Otherwise the category is saved as
     * recent and RcFwActivity opens for result 10001.
     */
    public void openIndustryList(
            String indusId,
            String indusName,
            String indusPid,
            String gId,
            String gName
    ) {
        if (TextUtil.isEmpty(indusId) || "0".equals(indusId)) {
            if (homeListener != null) {
                homeListener.onPositionChange(1);
            }
            return;
        }
        // Saved before launching, so the shortcuts already include it when the 10001 result
        // redraws them.
        saveTaskType(indusId, indusName, indusPid, gId, gName);
        RcFwActivity.Companion.launchForResult(mContext, HomePageFragment.this,
                gId, indusPid, indusId, indusName, 10001);
    }

    /**
     * Calls LoginHelper.updateUser with an empty string.
     */
    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(requireActivity(), "");
    }

}
