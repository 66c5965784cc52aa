/*
 * Shows one shop service and lets the viewer favorite, share, hire or chat about it. The launch
 * helpers put shop_id, service_id and, if given, position and inType into the intent; initData
 * reads them, and initView binds the views and then calls loadServiceDetail. A successful load
 * stores serviceInfo and runs bindServiceData, which fills the header, banner and shop block and
 * then builds the three-tab pager. Favorite state is kept in favoriteState, set by the status
 * request and the add/remove calls, and returned to the caller by onBackPressed. Hire and contact
 * read serviceInfo, so they return early until a load has succeeded.
 */
package com.norreza.employer.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norreza.employer.android.bean.TaskBean;
import com.norreza.employer.android.chat.ChatManager;
import com.norreza.employer.android.fragment.ServiceCommentFragment;
import com.norreza.employer.android.fragment.ServiceDetailFragment;
import com.norreza.employer.android.fragment.ServiceGuaranteeFragment;
import com.norreza.employer.android.model.ShareData;
import com.norreza.employer.android.pop.ShareView;
import com.norreza.employer.android.repository.ShopRepository;
import com.norreza.employer.android.rongim.messagemodel.TaskCardMessage;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.util.ActivityRouter;
import com.norreza.employer.android.util.ServiceSendThrottle;
import com.norreza.employer.android.widget.PagerSlidingTabStrip;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.database.ServiceReadTable;
import com.norreza.epwk_lib.fragment.BaseNotifyFragment;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.model.XBannerData;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.PhotoWallPopWindow;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.Util;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.milanix.networklib.bean.FavBean;
import com.milanix.networklib.bean.ServiceInfoBean;
import com.stx.xhb.androidx.XBanner;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen built on the behavior-tracking base activity; as the click listener for back, share,
 * shop, favorite, hire and contact, it dispatches on the view id in onClick.
 */
public class ServiceDetailActivity extends UserBehaviorFragmentActivity implements View.OnClickListener {

    /**
     * Shop id from the intent, or empty if absent; bindServiceData replaces it with the loaded
     * shop's id when that is non-empty, and the favorite calls and the shop page use whatever
     * value it holds at that moment.
     */
    private String shopId;
    /**
     * Service id from the intent, or empty if absent; it is sent with every request, stored in the
     * read table and used as the throttle key for chat cards.
     */
    private String serviceId;
    /**
     * Caller's list position; defaults to 0 and is returned in the result only when inType is 1.
     */
    private int position;
    private int inType;// 为1时返回结果中带回位置和收藏状态
    /**
     * Null until a load returns a true status with data; hire and contact return early while it,
     * its shop or its service is null.
     */
    private ServiceInfoBean serviceInfo;
    private SharedManager sharedManager;
    private ShareView shareDialog;
    private ShareData shareData;
    private PhotoWallPopWindow photoWallPopWindow;
    private ServiceDetailFragment infoFragment;
    private ServiceCommentFragment commentFragment;
    private ServiceGuaranteeFragment guaranteeFragment;
    private ImageView backButton, shareButton;
    private WkRelativeLayout loadingLayout;
    private XBanner banner;
    private TextView titleView, categoryView, salesView, currencyView, priceView, unitView;
    private LinearLayout shopLayout;
    private ImageView shopAvatarView, shopLevelIcon;
    private TextView shopNameView, wLevelView;
    private RatingBar ratingBar;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * Titles kept in the same order as fragments; cleared and refilled by every setupViewPager
     * call.
     */
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Rebuilt by every setupViewPager call; the adapter reads pages from it by position.
     */
    private List<BaseNotifyFragment> fragments;
    /**
     * Full-size images matching the banner slides one to one, so a tapped banner position can be
     * passed straight to the photo wall.
     */
    private ArrayList<PhotoWallModel> photoWallModels;
    private LinearLayout actionLayout;
    private ImageView favoriteIcon;
    private TextView contactView, hireView;
    private int favoriteState = 0;// 默认未收藏

    /**
     * Added as a lifecycle observer in initData and removed in onDestroy; the same instance is
     * handed to all three tab fragments.
     */
    private ShopRepository repository = new ShopRepository();

    /**
     * Starts this screen for a result from an activity and passes position and inType, so
     * onBackPressed can return them when inType is 1. The extra keys must match the ones read in
     * initData.
     */
    public static void launchFromActivity(Activity context, String shopId, String serviceId, int position, int inType, int requestCode) {
        Intent intent = new Intent(context, ServiceDetailActivity.class);
        intent.putExtra("shop_id", shopId);
        intent.putExtra("service_id", serviceId);
        intent.putExtra("position", position);
        intent.putExtra("inType", inType);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 从fragment跳转 不需要inType时携带
     */
    public static void launchFromFragment(Context context, Fragment fragment, String shopId, String serviceId, int requestCode) {
        // Sends no position or inType, so both default to 0 and the back result follows the
        // inType-0 branch; the result goes to the given fragment.
        Intent intent = new Intent(context, ServiceDetailActivity.class);
        intent.putExtra("shop_id", shopId);
        intent.putExtra("service_id", serviceId);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 从fragment跳转 需要inType时携带
     */
    public static void launchFromFragmentWithPosition(Context context, Fragment fragment, String shopId, String serviceId, int position, int inType, int requestCode) {
        // Same extras as launchFromActivity, but the result is delivered to the given fragment
        // instead of the activity.
        Intent intent = new Intent(context, ServiceDetailActivity.class);
        intent.putExtra("shop_id", shopId);
        intent.putExtra("service_id", serviceId);
        intent.putExtra("position", position);
        intent.putExtra("inType", inType);
        fragment.startActivityForResult(intent, requestCode);
    }



    /**
     * Favorites the service; the icon and favoriteState change only when the response status is
     * true, and any other response leaves them as they were. The progress dialog is dismissed on
     * both success and failure.
     */
    private void addFavorite(boolean showProgress) {
        if (showProgress) {
            showLoadingProgressDialog();
        }
        repository.addFavorite(shopId, serviceId, result -> {
            dissprogressDialog();
            if (result.getStatus()) {
                showToast(result.getMsg());
                favoriteIcon.setImageResource(R.mipmap.icon_shop_collected);
                favoriteState = 1;
            }
            return null;
        }, failureResult -> {
            dissprogressDialog();
            return null;
        });
    }

    /**
     * Counterpart of addFavorite: a true status resets favoriteState to 0 and shows the
     * uncollected icon, while other responses change nothing.
     */
    private void removeFavorite(boolean showProgress) {
        if (showProgress) {
            showLoadingProgressDialog();
        }
        repository.removeFavorite(shopId, serviceId, result -> {
            dissprogressDialog();
            if (result.getStatus()) {
                showToast(result.getMsg());
                favoriteIcon.setImageResource(R.mipmap.icon_shop_uncollect);
                favoriteState = 0;
            }
            return null;
        }, failureResult -> {
            dissprogressDialog();
            return null;
        });
    }

    /**
     * Handles the base class's single-login hook by passing an empty string to
     * LoginHelper.updateUser.
     */
    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    /**
     * Banner height is the window width minus 30dp; for example, 1080px wide at density 3 gives
     * 1080 - 90 = 990px.
     */
    private int computeBannerHeight() {
        return DeviceUtil.getWindowWidth(this) - DensityUtil.dp2px(this, 30);
    }

    /**
     * Hides the share button until data arrives and puts the state layout into loading. The retry
     * button and the event-bus reload both enter here.
     */
    private void loadServiceDetail() {
        shareButton.setVisibility(View.GONE);
        loadingLayout.loadState();

        // A true status with data shows the content and binds it. A false status or null data
        // shows the no-data state, and a network failure shows the fail state plus a toast with
        // the error message.
        repository.getServiceInfo(shopId, serviceId, result -> {
            if (result.getStatus() && result.getData() != null) {
                loadingLayout.loadSuccess();
                serviceInfo = result.getData();
                bindServiceData();
            } else {
                loadingLayout.loadNoData();
            }
            return null;
        }, failureResult -> {
            loadingLayout.loadFail();
            showToast(failureResult.getErrorMsg());
            return null;
        });

        // The favorite status request runs alongside the detail request, and only when an access
        // token is stored. Its failures are ignored, so favoriteState keeps its previous value.
        if (isLogin()) {
            repository.getFavStatus(shopId, serviceId, result -> {
                if (result.getStatus() && result.getData() != null) {
                    FavBean bean = result.getData();
                    // Any value other than 1 shows the uncollected icon, but favoriteState keeps
                    // the raw value from the server.
                    favoriteState = bean.getIsfav();
                    if (favoriteState == 1) {
                        favoriteIcon.setImageResource(R.mipmap.icon_shop_collected);
                    } else {
                        favoriteIcon.setImageResource(R.mipmap.icon_shop_uncollect);
                    }
                }
                return null;
            }, failureResult -> null);
        }
    }

    /**
     * Builds three new fragments from the current serviceInfo each time data is bound, so a reload
     * replaces the pages instead of reusing the old ones.
     */
    private void setupViewPager() {
        // Captured once per build and added to every item id below.
        final long startTime = System.currentTimeMillis();
        tabTitles.clear();
        fragments = new ArrayList<>();

        infoFragment = new ServiceDetailFragment();
        infoFragment.setServiceInfo(serviceInfo);
        infoFragment.setRepository(repository);
        commentFragment = new ServiceCommentFragment();
        commentFragment.setIds(shopId, serviceId);
        commentFragment.setRepository(repository);
        guaranteeFragment = new ServiceGuaranteeFragment();
        guaranteeFragment.setServiceInfo(serviceInfo);
        guaranteeFragment.setRepository(repository);

        tabTitles.add("服务详情");
        // The comment count appears in the tab title only when total converts to a number above 0.
        // For example, total "12" gives 评论(12), while a missing markList or a total that is not
        // above 0 gives the bare title.
        if (serviceInfo != null && serviceInfo.getMarkList() != null && TypeConversionUtil.stringToInteger(serviceInfo.getMarkList().getTotal()) > 0) {
            tabTitles.add("评论(" + serviceInfo.getMarkList().getTotal() + ")");
        } else {
            tabTitles.add("评论");
        }
        tabTitles.add("服务保障");

        fragments.add(infoFragment);
        fragments.add(commentFragment);
        fragments.add(guaranteeFragment);

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles.get(position);
            }

            // FragmentPagerAdapter tags the fragments it creates by this id, so adding startTime
            // (position 1 becomes 1 + startTime) stops the fragment manager from matching a
            // rebuilt pager's pages to the old ones.
            @Override
            public long getItemId(int position) {
                // 加上创建时间，重新加载后生成新的Fragment
                return super.getItemId(position) + startTime;
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
        tabStrip.setViewPager(viewPager);
    }


    /**
     * Wraps one URL as a photo wall entry of type 1 with an empty id and name; photoWallModels
     * must already exist when this is called.
     */
    private void addPhotoWallItem(String picUrl) {
        PhotoWallModel model = new PhotoWallModel();
        model.setPhotoId("");
        model.setType(1);
        model.setPhotoUrl(picUrl);
        model.setPhotoName("");
        photoWallModels.add(model);
    }

    /**
     * Called only from the success branch of loadServiceDetail, so serviceInfo is non-null here.
     */
    private void bindServiceData() {
        shareButton.setVisibility(View.VISIBLE);
        // The contact button is shown only when the stored IM flag is 1, and the hire button's
        // background changes to match the two-button or one-button layout.
        if (sharedManager.getImIsShow() == 1) {
            contactView.setVisibility(View.VISIBLE);
            hireView.setBackgroundResource(R.drawable.btn_hire_with_contact);
        } else {
            contactView.setVisibility(View.GONE);
            hireView.setBackgroundResource(R.drawable.btn_hire_alone);
        }

        if (serviceInfo.getService() != null) {
            // Share data is built only when the service block exists; onClick checks it for null
            // before opening the share dialog.
            shareData = new ShareData();
            shareData.setTask_title(serviceInfo.getService().getTitle());
            shareData.setTask_desc(serviceInfo.getService().getContent());
            shareData.setPicurl(serviceInfo.getService().getPic());
            shareData.setUrl(serviceInfo.getService().getQrcode_url());
            // Each slide URL feeds the banner and photoWallModels in the same order. An empty or
            // missing list hides the banner and leaves photoWallModels unchanged.
            if (serviceInfo.getService().getSlide_pic_list() != null && serviceInfo.getService().getSlide_pic_list().size() > 0) {
                banner.setVisibility(View.VISIBLE);
                photoWallModels = new ArrayList<>();
                List<XBannerData> dataList = new ArrayList<XBannerData>();
                for (String picUrl : serviceInfo.getService().getSlide_pic_list()) {
                    addPhotoWallItem(picUrl);//用作查看大图
                    XBannerData data = new XBannerData();
                    data.setImgUrl(picUrl);
                    dataList.add(data);
                }
                banner.setBannerData(dataList);
                banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                    @Override
                    public void onItemClick(XBanner banner, Object model, View view, int position) {
                        openPhotoWall(position);
                    }
                });
            } else {
                banner.setVisibility(View.GONE);
            }

            titleView.setText(serviceInfo.getService().getTitle());
            categoryView.setText(serviceInfo.getService().getP_indusName() + " > " + serviceInfo.getService().getIndusName());
            salesView.setText("（已售" + serviceInfo.getService().getSale_num() + "笔）");

            // With a unit such as 次, the currency label is shown and the unit text reads 元/次.
            // Without a unit both labels are hidden and only the formatted price is shown.
            if (!TextUtils.isEmpty(serviceInfo.getService().getUnit())) {
                currencyView.setVisibility(View.VISIBLE);
                priceView.setText(serviceInfo.getService().getPrice_format());
                unitView.setVisibility(View.VISIBLE);
                unitView.setText("元/" + serviceInfo.getService().getUnit());
            } else {
                currencyView.setVisibility(View.GONE);
                priceView.setText(serviceInfo.getService().getPrice_format());
                unitView.setVisibility(View.GONE);
            }
        }

        if (serviceInfo.getShop() != null) {
            // Any nonzero is_close closes the screen. Values 1, -1 and -2 each show their own
            // toast first, and other nonzero values leave without one. Returning here skips the
            // shop block, the pager setup and the read record.
            if (serviceInfo.getShop().is_close() != 0) {
                if (serviceInfo.getShop().is_close() == 1) {
                    showToast("该商铺已关闭，无法访问！");
                } else if (serviceInfo.getShop().is_close() == -1) {
                    showToast("该商铺未开通，无法访问！");
                } else if (serviceInfo.getShop().is_close() == -2) {
                    showToast("该商铺审核中，无法访问！");
                }
                onBackPressed();
                return;
            }
            // When the viewer is the shop owner the action bar is hidden, so no favorite, hire or
            // contact buttons appear for their own service.
            if (serviceInfo.getShop().getUid().equals(sharedManager.getUser_Id())) {
                actionLayout.setVisibility(View.GONE);
            } else {
                actionLayout.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(serviceInfo.getShop().getShop_id())) {
                shopId = serviceInfo.getShop().getShop_id();
            }
            shopLayout.setVisibility(View.VISIBLE);
            // Adds a timestamp so the avatar URL differs on each load: a URL that already contains
            // ? gets &t=<ms>, otherwise ?t=<ms> is added, so a.png becomes a.png?t=<ms>.
            if (!TextUtil.isEmpty(serviceInfo.getShop().getAvatar()) && serviceInfo.getShop().getAvatar().contains("?")) {
                GlideImageLoad.loadCenterCropImage(this, serviceInfo.getShop().getAvatar() + "&t=" + System.currentTimeMillis(), shopAvatarView);
            } else {
                GlideImageLoad.loadCenterCropImage(this, serviceInfo.getShop().getAvatar() + "?t=" + System.currentTimeMillis(), shopAvatarView);
            }
            shopNameView.setText(serviceInfo.getShop().getShop_name());

            // A level image URL from the server takes precedence. Without one, levels 2 to 10 and
            // 25 map to bundled icons, and level 1 or any other value leaves the icon hidden.
            if (!TextUtils.isEmpty(serviceInfo.getShop().getShop_level_imageurl())) {
                shopLevelIcon.setVisibility(View.VISIBLE);
                GlideImageLoad.loadFitCenterImage(getBaseContext(), serviceInfo.getShop().getShop_level_imageurl(), shopLevelIcon);
            } else {
                shopLevelIcon.setVisibility(View.VISIBLE);
                switch (serviceInfo.getShop().getShop_level()) {
                    case 1:
                        shopLevelIcon.setImageResource(R.mipmap.spico_1);
                        shopLevelIcon.setVisibility(View.GONE);
                        break;
                    case 2:
                        shopLevelIcon.setImageResource(R.mipmap.spico_2);
                        break;
                    case 3:
                        shopLevelIcon.setImageResource(R.mipmap.spico_3);
                        break;
                    case 4:
                        shopLevelIcon.setImageResource(R.mipmap.spico_4);
                        break;
                    case 5:
                        shopLevelIcon.setImageResource(R.mipmap.spico_5);
                        break;
                    case 6:
                        shopLevelIcon.setImageResource(R.mipmap.spico_6);
                        break;
                    case 7:
                        shopLevelIcon.setImageResource(R.mipmap.spico_7);
                        break;
                    case 8:
                        shopLevelIcon.setImageResource(R.mipmap.spico_8);
                        break;
                    case 9:
                        shopLevelIcon.setImageResource(R.mipmap.spico_9);
                        break;
                    case 10:
                        shopLevelIcon.setImageResource(R.mipmap.spico_10);
                        break;
                    case 25:
                        shopLevelIcon.setImageResource(R.mipmap.spico_25);
                        break;
                    default:
                        shopLevelIcon.setVisibility(View.GONE);
                        break;
                }
            }

            if (!TextUtil.isEmpty(serviceInfo.getShop().getW_level_format())) {
                wLevelView.setVisibility(View.VISIBLE);
                wLevelView.setText(serviceInfo.getShop().getW_level_format());
            } else {
                wLevelView.setVisibility(View.GONE);
            }

            // The shop's heart rating comes from red_heart converted to a float.
            ratingBar.setRating(TypeConversionUtil.stringToFloat(serviceInfo.getShop().getRed_heart()));
        } else {
            shopLayout.setVisibility(View.GONE);
        }

        // The pager is built last so the fragments receive the bound serviceInfo; after that the
        // service id is written to the read table.
        setupViewPager();
        ServiceReadTable.getInstance(this).insertData(serviceId);
    }


    /**
     * Creates the dialog once and reuses it on later taps, so its content comes from shareData at
     * the first open. The description is cut to its first 20 chars, so a 50-char text keeps only
     * chars 0 to 19.
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            String desc = shareData.getTask_desc();
            if (desc != null && desc.length() > 20) {
                desc = desc.substring(0, 20);
            }
            shareDialog = new ShareView(this, shareData.getUrl(), shareData.getPicurl(), shareData.getTask_title(),
                    desc, new ShareView.ShareStyle() {
            }
            );
        }
        shareDialog.showAtBottom(loadingLayout);
    }

    /**
     * Counts as logged in when a non-empty access token is stored; favorite, hire and contact
     * check this first.
     */
    private boolean isLogin() {
        return !TextUtils.isEmpty(sharedManager.getUser_Access_Token());
    }

    /**
     * Does nothing when no slides were loaded. The popup is created on first use and given the
     * whole list plus the tapped index.
     */
    private void openPhotoWall(int position) {
        if (photoWallModels != null && photoWallModels.size() > 0) {
            if (photoWallPopWindow == null) {
                photoWallPopWindow = new PhotoWallPopWindow(this);
            }
            photoWallPopWindow.setDatas(photoWallModels, position);
        }
    }

    /**
     * No position or inType is passed, so the back result follows the inType-0 rule.
     */
    public static void newInstance(Context context, String shopId, String serviceId) {
        Intent intent = new Intent(context, ServiceDetailActivity.class);
        intent.putExtra("shop_id", shopId);
        intent.putExtra("service_id", serviceId);
        context.startActivity(intent);
    }

    /**
     * Opens the login page; each caller returns right after, so the tap that triggered it is not
     * carried out.
     */
    public void OnLogin() {
        ActivityRouter.openLoginPage(this);
    }

    /**
     * Registers for events and lifecycle, then reads the intent extras used by every later
     * request.
     */
    @Override
    protected void initData(Bundle bundle) {
        EventBusUtils.register(this);//注册事件分发
        getLifecycle().addObserver(repository);

        sharedManager = SharedManager.getInstance(this);
        shopId = getIntent().getStringExtra("shop_id");
        serviceId = getIntent().getStringExtra("service_id");
        // Null extras become empty strings, so later requests and comparisons always receive a
        // non-null id.
        if (shopId == null) {
            shopId = "";
        }
        if (serviceId == null) {
            serviceId = "";
        }
        //记录服务id
        recordServiceId(serviceId);

        recordType("ServiceDatilPage");
        // Both default to 0 when the screen is started by launchFromFragment or newInstance, which
        // pass neither extra.
        position = getIntent().getIntExtra("position", 0);
        inType = getIntent().getIntExtra("inType", 0);
    }

    @Override
    protected void initView() {
        backButton = findViewById(R.id.back_layout);
        backButton.setOnClickListener(this);
        shareButton = findViewById(R.id.rightImage);
        shareButton.setOnClickListener(this);
        loadingLayout = findViewById(R.id.task_detail_load_state);
        loadingLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadServiceDetail();
            }
        });

        banner = findViewById(R.id.task_detail_banner);
        // The cast requires the banner's parent to be a LinearLayout; the height is set before any
        // images are bound.
        LinearLayout.LayoutParams bannerLp = (LinearLayout.LayoutParams) banner.getLayoutParams();
        bannerLp.height = computeBannerHeight();
        // Each slide is drawn fit-center on a fixed background colour, and a bundled default image
        // is passed to the loader along with the URL.
        banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ImageView imageView = (ImageView) view;
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setBackgroundColor(Color.parseColor("#f7f7f7"));
                GlideImageLoad.loadFitCenterImage(ServiceDetailActivity.this, ((XBannerData) model).getImgUrl(),
                        imageView, R.mipmap.banner_default_bg);
            }
        });

        titleView = findViewById(R.id.task_detail_titleTxt);
        categoryView = findViewById(R.id.status_text);
        salesView = findViewById(R.id.task_detail_count_content);
        currencyView = findViewById(R.id.earnText);
        priceView = findViewById(R.id.task_detail_moneyTxt);
        unitView = findViewById(R.id.task_detail_moneyUnitTxt);
        shopLayout = findViewById(R.id.ll_service_shopbtn);
        findViewById(R.id.task_detail_shop_layout).setOnClickListener(this);
        shopAvatarView = findViewById(R.id.task_shop_icon_img);
        shopNameView = findViewById(R.id.task_detail_shop_nameTxt);
        shopLevelIcon = findViewById(R.id.shop_level_icon);
        wLevelView = findViewById(R.id.w_level_txt);
        ratingBar = findViewById(R.id.item_ratingBar);
        tabStrip = findViewById(R.id.service_detail_tab);
        viewPager = findViewById(R.id.service_detail_content);
        // A limit of 2 keeps both neighbours of any page alive, so all three tabs stay in memory
        // while swiping.
        viewPager.setOffscreenPageLimit(2);
        actionLayout = findViewById(R.id.task_detail_bottom_layout);
        findViewById(R.id.task_detail_favorite_layout).setOnClickListener(this);
        favoriteIcon = findViewById(R.id.task_detail_favoriteImg);
        contactView = findViewById(R.id.task_detail_contact_button);
        contactView.setOnClickListener(this);
        hireView = findViewById(R.id.task_detail_hire_button);
        hireView.setOnClickListener(this);

        // Called last, after every view is found, because its callbacks write to those views.
        loadServiceDetail();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_service_detail;
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus statusCode, HttpResult.HttpResultLoadState loadState, String message) {

    }

    @Override
    public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {

    }

    /**
     * Switches tabs by index: 0 is details, 1 is comments and 2 is guarantee, in the order
     * setupViewPager adds them.
     */
    public void selectTab(int tabIndex) {
        viewPager.setCurrentItem(tabIndex);
    }

    /**
     * With inType 1 the caller always gets code 100 with position and favorite state. Otherwise
     * code 100 without data is set only when the service is not favorited, and a favorited service
     * sets no result here.
     */
    @Override
    public void onBackPressed() {
        if (inType == 1) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            intent.putExtra("isfavorite", favoriteState);
            setResult(100, intent);
        } else {
            if (favoriteState == 0) {
                setResult(100);
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_layout:
                onBackPressed();
                break;
            case R.id.rightImage:
                if (shareData != null) {
                    showShareDialog();
                }
                break;
            case R.id.task_detail_shop_layout:
                // Uses shopId, which bindServiceData may have replaced with the loaded shop's id.
                ShopHomepageActivity.launch(this, shopId);
                break;
            case R.id.task_detail_favorite_layout:
                if (!isLogin()) {
                    OnLogin();
                    return;
                }
                // Toggles according to the current favoriteState and shows a progress dialog while
                // the request runs.
                if (favoriteState == 1) {
                    removeFavorite(true);
                } else {
                    addFavorite(true);
                }
                break;
            case R.id.task_detail_hire_button:
                if (!isLogin()) {
                    OnLogin();
                    return;
                }
                // Taps are ignored until a load has filled in both the service and the shop.
                if (serviceInfo == null || serviceInfo.getShop() == null || serviceInfo.getService() == null) {
                    return;
                }
                recordOperation("ServiceDatilHireEvent");
                // Hire passes the owner's uid, the parent industry id, the industry id and the
                // service id to the task release screen through TaskBean's title, category, name
                // and description fields.
                TaskBean bean = new TaskBean();
                bean.setStatus(1);
                bean.setTitle(serviceInfo.getShop().getUid());
                bean.setCategory(serviceInfo.getService().getIndus_pid());
                bean.setName(serviceInfo.getService().getIndus_id());
                bean.setDescription(serviceId);
                ReleaseTaskFirstActivity.startWithData(this, getString(R.string.service_detail_item_title), bean);
                break;
            case R.id.task_detail_contact_button:
                if (!isLogin()) {
                    OnLogin();
                    return;
                }
                if (serviceInfo == null || serviceInfo.getShop() == null || serviceInfo.getService() == null) {
                    return;
                }
                recordOperation("ServiceDetailContactEvent");
                // Matches the header price: price_format 100 with unit 次 gives formatMoney(100) +
                // "/次", and with no unit only the formatted price is used.
                String price;
                if (!TextUtils.isEmpty(serviceInfo.getService().getUnit())) {
                    price = Util.formatMoney(serviceInfo.getService().getPrice_format()) + "/" + serviceInfo.getService().getUnit();
                } else {
                    price = Util.formatMoney(serviceInfo.getService().getPrice_format());
                }
                // When the shop has no name, falls back to a label with the owner's uid; the
                // result is used as the chat title.
                String shopName = !TextUtil.isEmpty(serviceInfo.getShop().getShop_name()) ? serviceInfo.getShop().getShop_name() :
                        "用户id：" + serviceInfo.getShop().getUid();

                // A service card is sent only when the throttle allows it for this service id; the
                // chat opens either way.
                if (ServiceSendThrottle.isSendAllowed(serviceId)) {

                    TaskCardMessage myMessage = null;
                    JSONObject object = new JSONObject();

                    try {
                        object.put("extra", "服务消息");
                        object.put("type", "2");
                        object.put("taskServiceId", serviceId);
                        object.put("taskServiceTitle", serviceInfo.getService().getTitle());
                        object.put("taskServiceDetail", price);
                        object.put("shopId", serviceInfo.getShop().getShop_id());
                        // The card payload is the JSON above encoded as UTF-8; if either exception
                        // is thrown, myMessage stays null and nothing is sent.
                        myMessage = new TaskCardMessage(object.toString().getBytes("utf-8"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    if (myMessage != null) {
                        // The sender name is the stored shop name if there is one, otherwise the
                        // account name.
                        String authName = sharedManager.getShopname();
                        if (TextUtil.isEmpty(authName)) {
                            authName = sharedManager.getUser_Account();
                        }

                        myMessage.setUserInfo(new UserInfo(sharedManager.getUser_Id(), authName, Uri.parse(sharedManager.getUser_Icon())));
                        Message message = Message.obtain(serviceInfo.getShop().getUid(),
                                Conversation.ConversationType.PRIVATE, myMessage);

                        ChatManager.getInstance().sendMessage(message, "新的服务信息", "新的服务信息");
                        // Reached only after a card was built and sent, so the service id is
                        // stored only for sends that actually happened.
                        sharedManager.setServiceSend(serviceId);
                    }
                }
                // Opens the private chat with the owner's uid, whether or not a card was sent.
                ChatManager.getInstance().openPrivateChat(this, serviceInfo.getShop().getUid(), shopName);
                break;
        }
    }

    /**
     * Undoes the event-bus and lifecycle registrations made in initData.
     */
    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        getLifecycle().removeObserver(repository);
        super.onDestroy();
    }

    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        // Event code 1 reloads the detail and the favorite status; other codes go only to the base
        // handler.
        if (event.getCode() == 1) {
            loadServiceDetail();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any progress still shown on the share dialog when the screen resumes; before the
        // first share the dialog is null and this step is skipped.
        if (shareDialog != null) {
            shareDialog.dismissProgress();
        }
    }
}
