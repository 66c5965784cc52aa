/*
 * Shows one shop's homepage. The static launch helpers put a shop id in the intent, plus an
 * optional tab, list position and entry type. initView builds the screen and then either shows a
 * two-step first-visit guide or calls loadShopInfo, whose ShopRepository callback fills shopInfo
 * and runs bindShopInfo to fill the header, the five-tab pager and the bottom action bar. A
 * separate request, made only when an access token exists, sets favStatus and the favourite icon.
 * Favourite, chat and hire taps made without a token store pendingAction and open the login page;
 * the next successful bind replays that action once. Scrolling the sticky layout fades the title
 * bar from transparent to opaque white, and onBackPressed reports the favourite state back to a
 * caller that launched it for a result.
 */
package com.norreza.employer.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norreza.employer.android.bean.TaskBean;
import com.norreza.employer.android.chat.ChatManager;
import com.norreza.employer.android.fragment.ShopArchiveFragment;
import com.norreza.employer.android.fragment.ShopCaseFragment;
import com.norreza.employer.android.fragment.ShopEvaluationFragment;
import com.norreza.employer.android.fragment.ShopHomeFragment;
import com.norreza.employer.android.fragment.ShopServiceFragment;
import com.norreza.employer.android.model.ShareData;
import com.norreza.employer.android.pop.ShareView;
import com.norreza.employer.android.repository.ShopRepository;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.util.ActivityRouter;
import com.norreza.employer.android.widget.PagerSlidingTabStrip;
import com.norreza.employer.android.widget.stickynavlayout.StickyNavLayout2;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.cache.SplashManager;
import com.norreza.epwk_lib.database.ShopReadTable;
import com.norreza.epwk_lib.fragment.BaseNotifyFragment;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.FileUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.Util;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.milanix.networklib.bean.MainSkill;
import com.milanix.networklib.bean.SecondSkill;
import com.milanix.networklib.bean.Child.ShopActivityIco;
import com.milanix.networklib.bean.ShopInfoBean;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so that one onClick method handles, by view id, every tap
 * registered in initView.
 */
public class ShopHomepageActivity extends BaseStatisticsActivity implements View.OnClickListener{
    /**
     * Codes stored in pendingAction when a tap needs login: 1 toggles the favourite, 2 opens chat,
     * 3 starts hiring. 0 means nothing is pending.
     */
    private static final int LOGIN_LOGIC = 1;
    private static final int LOGIN_IM = 2;
    private static final int LOGIN_HIRE = 3;
    /**
     * Overlay sized like the title bar. It is shown at the start of loadShopInfo and hidden only
     * at the end of bindShopInfo, so an empty or failed load leaves it showing.
     */
    private RelativeLayout loadingLayout;
    private ImageView backButton;
    private RelativeLayout titleBar;
    private ImageView backIcon;
    private TextView titleText;
    private ImageView shareButton;
    private View titleDivider;
    /**
     * Load-state wrapper that can show loading, success, no-data or failure; its retry listener
     * calls loadShopInfo again.
     */
    private WkRelativeLayout loadView;
    private RelativeLayout headerLayout;
    private ImageView bgImage;
    private ImageView avatarImage;
    private TextView shopNameText;
    private RatingBar ratingBar;
    private ImageView typeIcon;
    private ImageView integrityIcon;
    private HorizontalScrollView activityScroll;
    private LinearLayout activityLayout;
    private TextView levelText;
    private ImageView levelIcon;
    private TextView userTypeText;
    private TextView locationText;
    private ImageView closedIcon;
    private ImageView closedBadge;
    private LinearLayout statsLayout;
    private TextView incomeText;
    private TextView taskNumText;
    private TextView feedbackRateText;
    private TextView disputeNumText;
    private LinearLayout skillsLayout;
    private TextView skillsText;
    private PagerSlidingTabStrip tabStrip;
    private StickyNavLayout2 stickyNavLayout;
    private ViewPager viewPager;
    private LinearLayout bottomLayout;
    private ImageView favIcon;
    private TextView imButton;
    private TextView hireButton;
    private ImageView guideImage;
    /**
     * Pager pages, rebuilt together with tabTitles on every setupViewPager call; index i in both
     * lists is the same tab.
     */
    private List<BaseNotifyFragment> fragments;
    /**
     * Built in bindShopInfo only when the response carries share info; while it is null, the share
     * button does nothing.
     */
    private ShareData shareData;
    /**
     * Last shop data accepted by loadShopInfo; bindShopInfo, handlePendingAction and the click
     * handlers all read it.
     */
    private ShopInfoBean shopInfo;
    private String shopId;
    private ShopRepository shopRepository;
    /**
     * True when the base info's close code is non-zero; in that case bindShopInfo leaves the
     * screen before binding the rest.
     */
    private boolean closed;
    private List<String> tabTitles;
    private ShopHomeFragment homeFragment;
    private ShopServiceFragment serviceFragment;
    private ShopCaseFragment caseFragment;
    private ShopEvaluationFragment evaluationFragment;
    private ShopArchiveFragment archiveFragment;
    /**
     * Header height in pixels. initData sets it to 244dp, and bindShopInfo then sets 244dp or
     * 195dp; minus navHeight it gives the scroll distance over which the title bar fades.
     */
    private int headerHeight;
    /**
     * Title bar height in pixels, including the status bar on KitKat and later; set once in
     * initView.
     */
    private int navHeight;
    /**
     * position and inType come from the intent and are only sent back in onBackPressed, when
     * inType is 1.
     */
    private int position;
    private int inType;
    /**
     * 1 when the current user has favourited this shop, otherwise 0. It is set by getFavStatus,
     * favorite and unfavorite, and it decides both the favourite toggle direction and the activity
     * result.
     */
    private int favStatus = 0;
    /**
     * One of the LOGIN_ codes, set just before the login page is opened; handlePendingAction reads
     * it and resets it to 0.
     */
    private int pendingAction;
    /**
     * Tab index from the "select" extra, applied after each pager rebuild.
     */
    private int initialTab = 0;
    /**
     * Created on the first share tap and reused afterwards.
     */
    private ShareView shareView;
    private SharedManager sharedManager;
    /**
     * The repository is created here so that initData can add it as a lifecycle observer before
     * any request is made.
     */
    public ShopHomepageActivity() {
        this.tabTitles = new ArrayList<String>();
        shopRepository = new ShopRepository();
    }

    /**
     * The result goes to the fragment. With no position or inType extras, inType reads as 0, so
     * onBackPressed sets result 100 only while favStatus is 0.
     */
    public static void launchForResult(Context context, Fragment fragment, String shopId, int requestCode) {
        Intent intent = new Intent(context, ShopHomepageActivity.class);
        intent.putExtra("shop_id", shopId);
        fragment.startActivityForResult(intent, requestCode);
    }
    
    /**
     * With inType 1, onBackPressed returns this position and the favourite status as extras with
     * result code 100.
     */
    public static void launchForResultAt(Context context, Fragment fragment, String shopId, int position, int inType, int requestCode) {
        Intent intent = new Intent(context, ShopHomepageActivity.class);
        intent.putExtra("shop_id", shopId);
        intent.putExtra("position", position);
        intent.putExtra("inType", inType);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Plain start with no result; the first tab opens.
     */
    public static void launch(Context context, String shopId) {
        Intent intent = new Intent(context, ShopHomepageActivity.class);
        intent.putExtra("shop_id", shopId);
        context.startActivity(intent);
    }

    /**
     * select is the tab to open once the pager is built, in setupViewPager order: 0 is the home
     * fragment and 4 is the archive fragment.
     */
    public static void launchWithSelect(Context context, String shopId, int select) {
        Intent intent = new Intent(context, ShopHomepageActivity.class);
        intent.putExtra("shop_id", shopId);
        intent.putExtra("select", select);
        context.startActivity(intent);
    }

    /**
     * Same extras as launchForResultAt, but started without a result request.
     */
    public static void launchWithPosition(Context context, String shopId, int position, int inType) {
        Intent intent = new Intent(context, ShopHomepageActivity.class);
        intent.putExtra("shop_id", shopId);
        intent.putExtra("position", position);
        intent.putExtra("inType", inType);
        context.startActivity(intent);
    }

    /**
     * Adds the shop to favourites. The dialog is optional because handlePendingAction calls this
     * without one. Both callbacks dismiss the progress dialog, and only a true status updates the
     * icon and favStatus, so a failed request keeps the previous state.
     */
    private void favorite(boolean showDialog) {
        if (showDialog) {
            showLoadingProgressDialog();
        }
        shopRepository.addFavorite(shopId, "", bean -> {
            dissprogressDialog();
            if (bean.getStatus()) {
                showToast(bean.getMsg());
                favIcon.setImageResource(R.mipmap.icon_shop_collected);
                favStatus = 1;
            }
            return null;
        }, err -> {
            dissprogressDialog();
            return null;
        });
    }

    /**
     * Counterpart of favorite: on a true status it shows the uncollected icon and sets favStatus
     * to 0; either callback dismisses the dialog.
     */
    private void unfavorite(boolean showDialog) {
        if (showDialog) {
            showLoadingProgressDialog();
        }
        shopRepository.removeFavorite(shopId, "", bean -> {
            dissprogressDialog();
            if (bean.getStatus()) {
                showToast(bean.getMsg());
                favIcon.setImageResource(R.mipmap.icon_shop_uncollect);
                favStatus = 0;
            }
            return null;
        }, e -> {
            dissprogressDialog();
            return null;
        });
    }

    /**
     * Called from initView when the guide is already done, after the guide's last tap, from the
     * retry button and on event code 1. The shop request and the favourite-status request are
     * independent, so their callbacks can arrive in either order.
     */
    private void loadShopInfo() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadView.loadState();

        shopRepository.getShopInfo(shopId, bean -> {
            // The assignment happens only when the status is true. A false status keeps the
            // previous shopInfo, while a true status with null data sets shopInfo to null and
            // shows the no-data state.
            if (bean.getStatus() && (shopInfo = bean.getData()) != null) {
                loadView.loadSuccess();
                bindShopInfo();
            } else {
                loadView.loadNoData();
            }
            return null;
        }, e -> {
            // On failure only the load view changes; the loading overlay stays, because only
            // bindShopInfo hides it.
            showToast(e.getErrorMessage());
            loadView.loadFail();
            return null;
        });

        // Favourite status needs an access token, so for anonymous users favStatus stays 0 and the
        // icon stays as the layout sets it. Errors from this request are ignored.
        if (isLogin()) {
            shopRepository.getFavStatus(shopId, "", bean -> {
                if (bean.getStatus() && bean.getData() != null) {
                    favStatus = bean.getData().getIsfav();
                    favIcon.setImageResource(favStatus == 1 ?
                            R.mipmap.icon_shop_collected : R.mipmap.icon_shop_uncollect);
                }
                return null;
            }, e -> null);
        }
    }

    /**
     * Calling init again applies the new font colour; before initImmersionBar has set
     * mImmersionBar, this does nothing.
     */
    private void setStatusBarDark(boolean dark) {
        if (this.mImmersionBar != null) {
            this.mImmersionBar.statusBarDarkFont(dark, 0.2f);
            this.mImmersionBar.init();
        }
    }

    /**
     * Builds five new fragments that share shopInfo and the one repository, then attaches a fresh
     * adapter and binds the tab strip to it. It runs on every successful bind, so a reload
     * replaces all pages.
     */
    private void setupViewPager() {
        // Adding this build time to each item id gives FragmentPagerAdapter new fragment tags on
        // each rebuild, so the fragment manager cannot return fragments from an earlier build that
        // still hold the old shopInfo.
        final long timestamp = System.currentTimeMillis();
        tabTitles.clear();
        fragments = new ArrayList<>();

        // Create and populate fragments
        homeFragment = new ShopHomeFragment();
        homeFragment.setShopInfo(shopInfo);
        homeFragment.setShopRepository(shopRepository);

        serviceFragment = new ShopServiceFragment();
        serviceFragment.setShopInfo(shopInfo);
        serviceFragment.setShopRepository(shopRepository);

        caseFragment = new ShopCaseFragment();
        caseFragment.setShopInfo(shopInfo);
        caseFragment.setShopRepository(shopRepository);

        evaluationFragment = new ShopEvaluationFragment();
        evaluationFragment.setShopInfo(shopInfo);
        evaluationFragment.setShopRepository(shopRepository);

        archiveFragment = new ShopArchiveFragment();
        archiveFragment.setShopInfo(shopInfo);
        archiveFragment.setRepository(shopRepository);

        // Set tab titles
        tabTitles.add("首页");
        tabTitles.add("服务");
        tabTitles.add("案例");
        tabTitles.add("评论");
        tabTitles.add("档案");

        fragments.add(homeFragment);
        fragments.add(serviceFragment);
        fragments.add(caseFragment);
        fragments.add(evaluationFragment);
        fragments.add(archiveFragment);

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles.get(position);
            }

            @Override
            public long getItemId(int position) {
                return super.getItemId(position) + timestamp;
            }
        });

        tabStrip.setViewPager(viewPager);
    }
    
    /**
     * Runs after each load that produced a non-null shopInfo. A closed shop returns early after
     * leaving the screen. Otherwise, or when base info is missing, the method goes on to size the
     * header, build the pager, record the visit and replay any pending action.
     */
    private void bindShopInfo() {
        // IM button visibility and hire button background
        if (sharedManager.getImIsShow() == 1) {
            imButton.setVisibility(View.VISIBLE);
            hireButton.setBackgroundResource(R.drawable.btn_hire_with_contact);
        } else {
            imButton.setVisibility(View.GONE);
            hireButton.setBackgroundResource(R.drawable.btn_hire_alone);
        }

        // Stays 0 when base info is absent, so in that case only the task count can enlarge the
        // header.
        double incomeAmount = 0.0;
        if (shopInfo.getBaseInfo() != null) {
            closed = false;
            // Any non-zero close code counts as closed. Codes 1, -1 and -2 each show their own
            // toast; any other non-zero code closes without a message.
            if (shopInfo.getBaseInfo().is_close() != 0) {
                closed = true;
                String message;
                if (shopInfo.getBaseInfo().is_close() == 1) {
                    message = "该商铺已关闭，无法访问！";
                    showToast(message);
                } else if (shopInfo.getBaseInfo().is_close() == -1) {
                    message = "该商铺未开通，无法访问！";
                    showToast(message);
                } else if (shopInfo.getBaseInfo().is_close() == -2) {
                    message = "该商铺审核中，无法访问！";
                    showToast(message);
                }
                // Goes through onBackPressed, so the activity result is set the same way as for a
                // back tap before the screen finishes.
                onBackPressed();
                return;
            } else {
                if (shopInfo.getShare_info() != null) {
                    shareData = new ShareData();
                    shareData.setTask_title(shopInfo.getShare_info().getShop_name_index());
                    shareData.setTask_desc(shopInfo.getBaseInfo().getShop_name());
                    shareData.setPicurl(shopInfo.getShare_info().getPicurl());
                    shareData.setUrl(shopInfo.getShare_info().getUrl());
                    // The header background is replaced only when share info carries one;
                    // otherwise the layout's own image stays.
                    if (!TextUtil.isEmpty(shopInfo.getShare_info().getShop_background())) {
                        GlideImageLoad.loadCenterCropImage(this, shopInfo.getShare_info().getShop_background(), bgImage, com.norreza.epwk_lib.R.mipmap.shop_title_bg);
                    }
                }
                // A timestamp query parameter gives each load a new URL, so the avatar is fetched
                // again rather than taken from Glide's cache. '&' is used when the URL already has
                // a query: 'a.png' becomes 'a.png?t=<millis>' and 'a.png?s=1' becomes
                // 'a.png?s=1&t=<millis>'.
                if (!TextUtil.isEmpty(shopInfo.getBaseInfo().getAvatar()) && shopInfo.getBaseInfo().getAvatar().contains("?")) {
                    GlideImageLoad.loadCenterCropImage(this, shopInfo.getBaseInfo().getAvatar() + "&t=" + System.currentTimeMillis(), avatarImage);
                } else {
                    GlideImageLoad.loadCenterCropImage(this, shopInfo.getBaseInfo().getAvatar() + "?t=" +
                            System.currentTimeMillis(), avatarImage);
                }
                // User type code "4", or either spelling of that type's label, shows the type icon
                // instead of the text label.
                if ("4".equals(shopInfo.getBaseInfo().getUser_type()) || "E创客".equals(shopInfo.getBaseInfo().getUser_type_format()) || "e创客".equals(shopInfo.getBaseInfo().getUser_type_format())) {
                    userTypeText.setVisibility(View.GONE);
                    typeIcon.setVisibility(View.VISIBLE);
                } else {
                    userTypeText.setVisibility(View.VISIBLE);
                    userTypeText.setText(shopInfo.getBaseInfo().getUser_type_format());
                    typeIcon.setVisibility(View.GONE);
                }
                // The title bar text, invisible until scrolling fades it in, is the user type
                // label plus a fixed suffix.
                titleText.setText(shopInfo.getBaseInfo().getUser_type_format() + "商铺");
                shopNameText.setText(shopInfo.getBaseInfo().getShop_name());
                // A server-provided level image takes priority; otherwise the numeric level picks
                // a bundled icon.
                if (!TextUtils.isEmpty(shopInfo.getBaseInfo().getShop_level_imageurl())) {
                    levelIcon.setVisibility(View.VISIBLE);
                    GlideImageLoad.loadFitCenterImage(getBaseContext(), shopInfo.getBaseInfo().getShop_level_imageurl(), levelIcon);
                } else {
                    levelIcon.setVisibility(View.VISIBLE);
                    // Levels 2 to 10 and 25 get an icon. Level 1 and any other value hide the
                    // icon, even though it was made visible just above.
                    int shopLevel = shopInfo.getBaseInfo().getShop_level();
                    if (shopLevel == 25) {
                        levelIcon.setImageResource(R.mipmap.spico_25);
                    } else {
                        switch (shopLevel) {
                            case 1:
                                levelIcon.setImageResource(R.mipmap.spico_1);
                                levelIcon.setVisibility(View.GONE);
                                break;
                            case 2:
                                levelIcon.setImageResource(R.mipmap.spico_2);
                                break;
                            case 3:
                                levelIcon.setImageResource(R.mipmap.spico_3);
                                break;
                            case 4:
                                levelIcon.setImageResource(R.mipmap.spico_4);
                                break;
                            case 5:
                                levelIcon.setImageResource(R.mipmap.spico_5);
                                break;
                            case 6:
                                levelIcon.setImageResource(R.mipmap.spico_6);
                                break;
                            case 7:
                                levelIcon.setImageResource(R.mipmap.spico_7);
                                break;
                            case 8:
                                levelIcon.setImageResource(R.mipmap.spico_8);
                                break;
                            case 9:
                                levelIcon.setImageResource(R.mipmap.spico_9);
                                break;
                            case 10:
                                levelIcon.setImageResource(R.mipmap.spico_10);
                                break;
                            default:
                                levelIcon.setVisibility(View.GONE);
                                break;
                        }
                    }
                }

                if (!TextUtil.isEmpty(shopInfo.getBaseInfo().getW_level_format())) {
                    levelText.setVisibility(View.VISIBLE);
                    levelText.setText(shopInfo.getBaseInfo().getW_level_format());
                } else {
                    levelText.setVisibility(View.GONE);
                }
                // The icon row is cleared and rebuilt on each bind. Entries with an empty icon URL
                // are skipped. Each view is added at once in list order, but its size and image
                // are set only when Glide delivers the bitmap.
                if (shopInfo.getBaseInfo().getShop_activity_ico() != null && shopInfo.getBaseInfo().getShop_activity_ico().size() > 0) {
                    activityScroll.setVisibility(View.VISIBLE);
                    activityLayout.removeAllViews();
                    for (final ShopActivityIco ico : shopInfo.getBaseInfo().getShop_activity_ico()) {
                        if (!TextUtils.isEmpty(ico.getMobi_ico())) {
                            final ImageView icon = new ImageView(ShopHomepageActivity.this);
                            icon.setScaleType(ImageView.ScaleType.FIT_XY);
                            Glide.with(ShopHomepageActivity.this).asBitmap().load(ico.getMobi_ico()).into(new SimpleTarget<Bitmap>() {
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    // Height is fixed at 21dp, and the width keeps the bitmap's
                                    // aspect ratio using integer maths. For example, a 120x40
                                    // bitmap at 3x density gives h = 63 px and a width of
                                    // 120*63/40 = 189 px.
                                    int h = DensityUtil.dp2px(ShopHomepageActivity.this, 7 * 3);
                                    LinearLayout.LayoutParams icon_LP =
                                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,h);
                                    icon_LP.setMargins(0,0, DensityUtil.dp2px(ShopHomepageActivity.this,3),0);
                                    icon_LP.gravity = Gravity.CENTER_VERTICAL;
                                    icon_LP.width = resource.getWidth()*h/resource.getHeight();
                                    icon_LP.height = h;
                                    icon.setLayoutParams(icon_LP);
                                    // asBitmap yields one still frame, so GIF URLs are loaded
                                    // again through GlideImageLoad into the sized view instead of
                                    // using that frame.
                                    if (FileUtil.INSTANCE.isGif(ico.getMobi_ico())) {
                                        GlideImageLoad.loadFitCenterImage(ShopHomepageActivity.this, ico.getMobi_ico(), icon);
                                    } else {
                                        icon.setImageBitmap(resource);
                                    }
                                }
                            });
                            // Only icons with these two exact titles get a click listener; they
                            // open the integrity page on tab 2 and tab 1.
                            if ("佳".equals(ico.getTitle())) {
                                icon.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(ShopHomepageActivity.this, IntegrityIntroduceActivity.class);
                                        intent.putExtra("tab_index", 2);
                                        startActivity(intent);
                                    }
                                });
                            } else if ("首".equals(ico.getTitle())) {
                                icon.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(ShopHomepageActivity.this, IntegrityIntroduceActivity.class);
                                        intent.putExtra("tab_index", 1);
                                        startActivity(intent);
                                    }
                                });
                            }
                            activityLayout.addView(icon);
                        }
                    }
                } else {
                    activityScroll.setVisibility(View.GONE);
                }
                // The rating comes from a string field converted to a float by TypeConversionUtil.
                ratingBar.setRating(TypeConversionUtil.stringToFloat(shopInfo.getBaseInfo().getRed_heart()));

                // The row is hidden only when both province and city are empty. Three fixed city
                // values are first blanked, and this also changes the city in the shopInfo bean.
                // After that, a missing province shows the city, an equal province and city show
                // the province once, different names show only the city, and a missing city shows
                // the province.
                if (TextUtil.isEmpty(shopInfo.getBaseInfo().getProvince()) && TextUtil.isEmpty(shopInfo.getBaseInfo().getCity())) {
                    locationText.setVisibility(View.GONE);
                } else {
                    locationText.setVisibility(View.VISIBLE);
                    if ("市辖区".equals(shopInfo.getBaseInfo().getCity()) || "市".equals(shopInfo.getBaseInfo().getCity()) || "县".equals(shopInfo.getBaseInfo().getCity())) {
                        shopInfo.getBaseInfo().setCity("");
                    }
                    if (TextUtil.isEmpty(shopInfo.getBaseInfo().getProvince())) {
                        locationText.setText(shopInfo.getBaseInfo().getCity());
                    } else if (!TextUtil.isEmpty(shopInfo.getBaseInfo().getCity())) {
                        if (shopInfo.getBaseInfo().getProvince().equals(shopInfo.getBaseInfo().getCity())) {
                            shopInfo.getBaseInfo().setCity("");
                            locationText.setText(shopInfo.getBaseInfo().getProvince());
                        } else {
                            locationText.setText(shopInfo.getBaseInfo().getCity());
                        }
                    } else {
                        locationText.setText(shopInfo.getBaseInfo().getProvince());
                    }
                }
                // Above 10000 the amount is shown in units of ten thousand with two decimals plus
                // the unit string; for example "25000" becomes 2.5 formatted by Util. At 10000 or
                // below, the server's string is shown as is.
                incomeAmount = TypeConversionUtil.stringToDouble(shopInfo.getBaseInfo().getTask_income_cash());
                if (incomeAmount > 10000) {//大于1万
                    incomeText.setText(Util.formatDoubleTwo(incomeAmount/10000) + getString(R.string.unit_ten_thousand));
                } else {
                    incomeText.setText(shopInfo.getBaseInfo().getTask_income_cash());
                }

                if (closed) {
                    closedIcon.setVisibility(View.VISIBLE);
                    closedIcon.setAlpha(0.6f);
                    closedBadge.setVisibility(View.VISIBLE);
                } else {
                    closedIcon.setVisibility(View.GONE);
                    closedBadge.setVisibility(View.GONE);
                }
                // The bottom bar with favourite, chat and hire is hidden when the shop's uid
                // equals the logged-in user's id.
                if (shopInfo.getBaseInfo().getUid().equals(sharedManager.getUser_Id()) || closed) {
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        int taskNum = 0;
        // Integrity data is optional. Without it, the integrity badge is hidden and taskNum stays
        // 0.
        if (shopInfo.getIntegrity() != null) {
            if (shopInfo.getIntegrity().getIntegrity() > 0) {
                integrityIcon.setVisibility(View.VISIBLE);
            } else {
                integrityIcon.setVisibility(View.GONE);
            }
            // taskNum is parsed here only to decide below whether the stats row is shown.
            taskNum = TypeConversionUtil.stringToInteger(shopInfo.getIntegrity().getTask_num());
            taskNumText.setText(shopInfo.getIntegrity().getTask_num() + "次");
            // The rate gets a '%' suffix unless it already contains one or equals the fixed text
            // checked here: "98" shows as "98%", while "98%" is left alone.
            if (!TextUtils.isEmpty(shopInfo.getIntegrity().getFeedback_rate()) && (shopInfo.getIntegrity().getFeedback_rate().contains("%") || "暂无".equals(shopInfo.getIntegrity
                    ().getFeedback_rate()))) {
                feedbackRateText.setText(shopInfo.getIntegrity().getFeedback_rate());
            } else {
                feedbackRateText.setText(shopInfo.getIntegrity().getFeedback_rate() + "%");
            }
            disputeNumText.setText(shopInfo.getIntegrity().getDispute_num());
        } else {
            integrityIcon.setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The stats row is shown, and the header made 244dp instead of 195dp, only when there are
        // more than 3 tasks or income above 10000. headerHeight keeps the chosen value for the
        // title-bar fade.
        if (taskNum > 3 || incomeAmount > 10000) {
            statsLayout.setVisibility(View.VISIBLE);
            lp.height = DensityUtil.dp2px(this, 244);
        } else {
            statsLayout.setVisibility(View.GONE);
            lp.height = DensityUtil.dp2px(this, 195);
        }
        headerHeight = lp.height;
        headerLayout.setLayoutParams(lp);

        // Collects at most five non-empty industry names, main skills first and then second skills
        // to fill up, and joins them with three spaces. For example, main [A, B] and second [C, D,
        // E, F] give "A   B   C   D   E".
        if (shopInfo.getSkill() != null) {
            List<String> strList = new ArrayList<>();
            if (shopInfo.getSkill().getMain_skill() != null && shopInfo.getSkill().getMain_skill().size() > 0) {
                for (MainSkill skill : shopInfo.getSkill().getMain_skill()) {
                    if (!TextUtils.isEmpty(skill.getIndus_name())) {
                        strList.add(skill.getIndus_name());
                        if (strList.size() >= 5) {
                            break;
                        }
                    }
                }
            }
            if (strList.size() < 5) {
                if (shopInfo.getSkill().getSecond_skill() != null && shopInfo.getSkill().getSecond_skill().size() > 0) {
                    for (SecondSkill skill : shopInfo.getSkill().getSecond_skill()) {
                        if (!TextUtils.isEmpty(skill.getIndus_name())) {
                            strList.add(skill.getIndus_name());
                            if (strList.size() >= 5) {
                                break;
                            }
                        }
                    }
                }
            }
            String text = "";
            if (strList.size() > 0) {
                for (String str : strList) {
                    if (!TextUtils.isEmpty(text)) {
                        text += "   ";
                    }
                    text += str;
                }
            }
            if (!TextUtils.isEmpty(text)) {
                skillsLayout.setVisibility(View.VISIBLE);
                skillsText.setText(text);
            } else {
                skillsLayout.setVisibility(View.GONE);
            }
        } else {
            skillsLayout.setVisibility(View.GONE);
        }
        // The order matters: the pager must exist before selectTab, and handlePendingAction runs
        // after bottomLayout and shopInfo are up to date so that its ownership checks see this
        // load.
        setupViewPager();
        selectTab(initialTab);
        // Records the shop id in the local ShopReadTable on every successful bind.
        ShopReadTable.getInstance(this).insertData(shopId);
        handlePendingAction();
        // Light status bar text matches the transparent title bar that onScrollChanged shows when
        // the page is not scrolled.
        setStatusBarDark(false);
        loadingLayout.setVisibility(View.GONE);
    }
    
    /**
     * Replays a tap that was stored when login was required. Each case checks again that the shop
     * is not the user's own, since the account is only known now. If it is, the bottom bar is
     * hidden and nothing is done.
     */
    private void handlePendingAction() {
        // The pending action is read, then reset, so it is dispatched once
        int action = pendingAction;
        pendingAction = 0;
        switch (action) {
            // Toggles according to favStatus as it stands when this runs. favorite and unfavorite
            // dismiss the progress dialog in their own callbacks, so this branch does not dismiss
            // it first.
            case LOGIN_LOGIC:
                if (shopInfo != null && shopInfo.getBaseInfo() != null && !shopInfo.getBaseInfo().getUid().equals(sharedManager.getUser_Id())) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    if (favStatus == 1) {
                        unfavorite(false);
                    } else {
                        favorite(false);
                    }
                } else {
                    dissprogressDialog();
                    bottomLayout.setVisibility(View.GONE);
                }
                break;
            case LOGIN_IM:
                dissprogressDialog();
                if (shopInfo != null && shopInfo.getBaseInfo() != null && !shopInfo.getBaseInfo().getUid().equals(sharedManager.getUser_Id())) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    // Chat opens only when the chat flag is on. Without a shop name, the chat
                    // title falls back to a label followed by the uid.
                    if (sharedManager.getImIsShow() == 1) {
                        String name;
                        if (!TextUtil.isEmpty(shopInfo.getBaseInfo().getShop_name())) {
                            name = shopInfo.getBaseInfo().getShop_name();
                        } else {
                            name = "用户id：" + shopInfo.getBaseInfo().getUid();
                        }
                        ChatManager.getInstance().openPrivateChat(this, shopInfo.getBaseInfo().getUid(), name);
                    }
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }
                break;
            case LOGIN_HIRE:
                dissprogressDialog();
                // Hiring uses the same ownership check as the chat case before opening task
                // release.
                if (shopInfo != null && shopInfo.getBaseInfo() != null && !shopInfo.getBaseInfo().getUid().equals(sharedManager.getUser_Id())) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    openReleaseTask();
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }
                break;
            // With nothing pending, any progress dialog is still dismissed.
            default:
                dissprogressDialog();
                break;
        }
        pendingAction = 0;
    }
    
    /**
     * The ShareView is built once from shareData, so later reloads do not change the shared
     * content. The description is cut to its first 20 characters; for example, a 30-character shop
     * name keeps characters 0 to 19.
     */
    private void showShareDialog() {
        if (shareView == null) {
            String description = shareData.getTask_desc();
            if (description != null && description.length() > 20) {
                description = description.substring(0, 20);
            }

            shareView = new ShareView(this, shareData.getUrl(), shareData.getPicurl(), shareData.getTask_title(), description, new ShareView.ShareStyle(){});
        }
        // The popup is anchored to the header background image.
        shareView.showAtBottom(bgImage);
    }
    
    /**
     * Opens task release with status 1 and the shop owner's uid in the title field. It
     * dereferences shopInfo and base info, so every caller checks both first.
     */
    private void openReleaseTask() {
        TaskBean taskBean = new TaskBean();
        taskBean.setStatus(1);
        taskBean.setTitle(shopInfo.getBaseInfo().getUid());
        ReleaseTaskFirstActivity.startWithData(this, getString(com.norreza.epwk_lib.R.string.service_detail_item_title), taskBean);
    }

    /**
     * Login is judged only by a non-empty cached access token; no request is made.
     */
    private boolean isLogin() {
        return !TextUtils.isEmpty(sharedManager.getUser_Access_Token());
    }

    /**
     * Reads the launch extras. Missing ints default to 0, so the first tab opens and onBackPressed
     * uses its non-list branch. Both the EventBus registration and the observer added here are
     * removed in onDestroy.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBusUtils.register(this);
        getLifecycle().addObserver(shopRepository);
        
        sharedManager = SharedManager.getInstance(this);
        position = getIntent().getIntExtra("position", 0);
        inType = getIntent().getIntExtra("inType", 0);
        shopId = getIntent().getStringExtra("shop_id");
        // Tags this screen and shop for BaseStatisticsActivity's statistics.
        recordShopId(shopId);
        recordType("ShopHomePage");
        initialTab = getIntent().getIntExtra("select", 0);
        // Default header height in pixels until bindShopInfo picks 244dp or 195dp.
        headerHeight = DensityUtil.dp2px(this, 244);
    }
    
    @Override
    protected void initImmersionBar() {
        // Starts with dark status bar text; a successful bind switches it to light, and scrolling
        // toggles it through setStatusBarDark.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(true, 0.2f);
        mImmersionBar.keyboardEnable(true);
        // A white navigation bar with dark icons is set only where ImmersionBar reports support
        // for dark navigation icons.
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }
    
    @Override
    protected int setContentView() {
        return R.layout.activity_shop_homepage;
    }
    
    @Override
    protected void initView() {
        loadingLayout = (RelativeLayout) findViewById(R.id.shop_loading);
        FrameLayout.LayoutParams loadingLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // On KitKat and later the bar area also sits behind the status bar, so its height adds the
        // status bar height to nav_height.
        loadingLP.height = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? getResources().getDimensionPixelSize(com.norreza.epwk_lib.R.dimen.nav_height) + ImmersionBar.getStatusBarHeight(this) :
        
                getResources().getDimensionPixelSize(com.norreza.epwk_lib.R.dimen.nav_height);
        loadingLayout.setLayoutParams(loadingLP);
        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setOnClickListener(this);

        titleBar = (RelativeLayout) findViewById(R.id.title_rl);
        RelativeLayout.LayoutParams titleLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLP.height = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? getResources().getDimensionPixelSize(com.norreza.epwk_lib.R.dimen.nav_height) + ImmersionBar.getStatusBarHeight(this) :
                getResources().getDimensionPixelSize(com.norreza.epwk_lib.R.dimen.nav_height);
        // navHeight is both the stick offset for the tabs and what is subtracted from headerHeight
        // to get the fade distance.
        navHeight = titleLP.height;
        titleBar.setLayoutParams(titleLP);
        backIcon = (ImageView) findViewById(R.id.toolbar_back);
        backIcon.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_title);
        shareButton = (ImageView) findViewById(R.id.img_share);
        shareButton.setOnClickListener(this);
        titleDivider = (View) findViewById(R.id.view_line);

        loadView = (WkRelativeLayout) findViewById(R.id.relat_all);
        // Retry repeats the whole load, including the favourite-status request.
        loadView.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadShopInfo();
            }
        });

        headerLayout = (RelativeLayout) findViewById(R.id.rel_top);
        bgImage = (ImageView) findViewById(R.id.bg_iv);
        avatarImage = (ImageView) findViewById(R.id.head_iv);
        shopNameText = (TextView) findViewById(R.id.tv_nickname);
        ratingBar = (RatingBar) findViewById(R.id.rating_bar);
        typeIcon = (ImageView) findViewById(R.id.type_iv);
        integrityIcon = (ImageView) findViewById(R.id.integrity_iv);
        integrityIcon.setOnClickListener(this);
        activityScroll = (HorizontalScrollView) findViewById(R.id.scrollView);
        activityLayout = (LinearLayout) findViewById(R.id.activity_layout);
        levelText = (TextView) findViewById(R.id.user_level);
        levelIcon = (ImageView) findViewById(R.id.hy_imageview);
        userTypeText = (TextView) findViewById(R.id.user_type);
        locationText = (TextView) findViewById(R.id.location);
        closedIcon = (ImageView) findViewById(R.id.shop_close);
        closedBadge = (ImageView) findViewById(R.id.yishang_iv);
        statsLayout = (LinearLayout) findViewById(R.id.task_layout);
        incomeText = (TextView) findViewById(R.id.income_tv);
        taskNumText = (TextView) findViewById(R.id.zhbdd_tv);
        feedbackRateText = (TextView) findViewById(R.id.haopingl_tv);
        disputeNumText = (TextView) findViewById(R.id.zuotsdd_tv);
        skillsLayout = (LinearLayout) findViewById(R.id.skills_layout);
        skillsLayout.setOnClickListener(this);
        skillsText = (TextView) findViewById(R.id.tv_skill);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.indicator);

        stickyNavLayout = (StickyNavLayout2) findViewById(R.id.sticky_nav_layout);
        stickyNavLayout.setOnStickStateChangeListener(new StickyNavLayout2.OnStickStateChangeListener() {
            @Override
            public void onScrollProgress(float progress) {

            }

            @Override
            public void onScrollChanged(int scrollY) {
                try {
                    // If the header is no taller than the title bar, this is 0 or negative and the
                    // middle branch can never run; any positive scroll then goes straight to the
                    // opaque state.
                    final int MAX_SCROLL_DISTANCE = headerHeight - navHeight;
                    if (scrollY <= 0) {
                        setStatusBarDark(false);
                        titleBar.setBackgroundColor(Color.argb(0, 0xff, 0xff, 0xff));
                        backIcon.setImageResource(com.norreza.epwk_lib.R.mipmap.icon_back_white);
                        titleText.setTextColor(Color.argb(0, 48, 48, 48));
                        shareButton.setImageResource(com.norreza.epwk_lib.R.mipmap.icon_share_white);
                        titleDivider.setVisibility(View.GONE);
                    } else if (scrollY > 0 && scrollY < MAX_SCROLL_DISTANCE) {
                        // For example, with headerHeight 732 px and navHeight 200 px the range is
                        // 532. scrollY 266 gives scale 0.5 and alpha 127, so the text stays light;
                        // the text turns dark once alpha passes 150, at about scrollY 313.
                        float scale = (float) scrollY / MAX_SCROLL_DISTANCE;
                        float alpha = 255 * scale;
                        if (alpha > 150) {
                            setStatusBarDark(true);
                        } else {
                            setStatusBarDark(false);
                        }
                        titleBar.setBackgroundColor(Color.argb((int) alpha, 0xff, 0xff, 0xff));
                        backIcon.setImageResource(com.norreza.epwk_lib.R.mipmap.icon_back_white);
                        titleText.setTextColor(Color.argb((int) alpha, 48, 48, 48));
                        shareButton.setImageResource(com.norreza.epwk_lib.R.mipmap.icon_share_white);
                        titleDivider.setVisibility(View.GONE);
                    } else {
                        setStatusBarDark(true);
                        titleBar.setBackgroundColor(Color.argb(0xff, 0xff, 0xff, 0xff));
                        backIcon.setImageResource(com.norreza.epwk_lib.R.mipmap.icon_back_red);
                        titleText.setTextColor(Color.argb(0xff, 48, 48, 48));
                        shareButton.setImageResource(com.norreza.epwk_lib.R.mipmap.icon_share_red);
                        titleDivider.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStickStateChanged(boolean isStick) {

            }
        });
        // The tab strip sticks just below the title bar.
        stickyNavLayout.setStickOffset(this, navHeight);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // With five pages, a limit of 4 keeps every page alive once created, so switching tabs
        // does not recreate them.
        viewPager.setOffscreenPageLimit(4);

        // The bottom bar's id comes from the library's R class, not this app's.
        bottomLayout = (LinearLayout) findViewById(com.norreza.epwk_lib.R.id.bottom_linear);
        findViewById(R.id.ll_fav).setOnClickListener(this);
        favIcon = (ImageView) findViewById(R.id.img_fav);
        imButton = (TextView) findViewById(R.id.tv_im);
        imButton.setOnClickListener(this);
        hireButton = (TextView) findViewById(R.id.tv_pub);
        hireButton.setOnClickListener(this);
        guideImage = (ImageView) findViewById(R.id.img_guide);
        guideImage.setOnClickListener(this);
        
        // The guide flag moves to 1 and the first image is shown; the first tap stores 2 and shows
        // the second image, and the next tap hides the guide and loads. Shop info is not requested
        // while the guide is up, unless the flag is already 2.
        if (SplashManager.getInstance(this).getGuidShop() != 2) {
            SplashManager.getInstance(this).saveGuidShop(1);
            guideImage.setVisibility(View.VISIBLE);
            guideImage.setImageResource(R.mipmap.guid_shop_1);
        } else {
            loadShopInfo();
        }
    }
    
    /**
     * Depends on the adapter set in setupViewPager; ViewPager clamps the index to the existing
     * pages.
     */
    public void selectTab(int position) {
        viewPager.setCurrentItem(position);
    }
    
    @Override
    public void onBackPressed() {
        // Opened from a list with inType 1: result 100 carries the list position and the favourite
        // status.
        if (inType == 1) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            intent.putExtra("isfavorite", favStatus);
            setResult(100, intent);
        } else {
            // Otherwise result 100 is set only while favStatus is 0; when the shop is favourited,
            // no result is set here.
            if (favStatus == 0) {
                setResult(100);
            }
        }
        super.onBackPressed();
    }
    
    @Override
    public void onClick(View v) {
        // One handler for every listener registered in initView, dispatched by view id.
        switch (v.getId()) {
            case R.id.img_back:
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.integrity_iv:
                // Opens the integrity page without a tab_index extra, unlike the activity icons.
                startActivity(new Intent(this, IntegrityIntroduceActivity.class));
                break;
            case R.id.ll_fav:
                // When logged in, the toggle direction follows favStatus and shows a progress
                // dialog; otherwise the tap is stored as LOGIN_LOGIC and replayed after the next
                // successful bind.
                if (isLogin()) {
                    if (favStatus == 1) {
                        unfavorite(true);
                    } else {
                        favorite(true);
                    }
                } else {
                    this.pendingAction = LOGIN_LOGIC;
                    ActivityRouter.openLoginPage(this);
                }
                break;
            case R.id.tv_im:
                if (isLogin()) {
                    // Chat opens only for someone else's shop; any exception from recording or
                    // from ChatManager is printed and ignored.
                    try {
                        recordOperation("ShopHomeContactEvent");
                        if (shopInfo != null && shopInfo.getBaseInfo() != null && !shopInfo.getBaseInfo().getUid().equals(sharedManager.getUser_Id())) {
                            String name;
                            if (!TextUtil.isEmpty(shopInfo.getBaseInfo().getShop_name())) {
                                name = shopInfo.getBaseInfo().getShop_name();
                            } else {
                                name = "用户id：" + shopInfo.getBaseInfo().getUid();
                            }
                            ChatManager.getInstance().openPrivateChat(this, shopInfo.getBaseInfo().getUid(), name);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    this.pendingAction = LOGIN_IM;
                    ActivityRouter.openLoginPage(this);
                }
                break;
            case R.id.tv_pub:
                // Hiring is recorded for statistics, then task release opens only for someone
                // else's shop.
                if (isLogin()) {
                    recordOperation("ShopHomeHireEvent");
                    if (shopInfo != null && shopInfo.getBaseInfo() != null && !shopInfo.getBaseInfo().getUid().equals(sharedManager.getUser_Id())) {
                        openReleaseTask();
                    }
                } else {
                    this.pendingAction = LOGIN_HIRE;
                    ActivityRouter.openLoginPage(this);
                }
                break;
            case R.id.img_guide:
                // Second step of the guide sequence described in initView.
                if (SplashManager.getInstance(this).getGuidShop() == 1) {
                    SplashManager.getInstance(this).saveGuidShop(2);
                    guideImage.setImageResource(R.mipmap.guid_shop_2);
                } else {
                    guideImage.setVisibility(View.GONE);
                    loadShopInfo();
                }
                break;
            case R.id.skills_layout:
                // Index 4 is the archive page in setupViewPager's order.
                selectTab(4);
                break;
            case R.id.img_share:
                // Without share info from the server, the share tap is ignored.
                if (shareData != null) {
                    showShareDialog();
                }
                break;
        }
    }
    
    @Override
    protected void onDestroy() {
        // Undoes the registration and observer added in initData.
        EventBusUtils.unregister(this);
        getLifecycle().removeObserver(shopRepository);
        super.onDestroy();
    }
    
    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        // An event with code 1 reloads the whole page, which rebuilds the pager and replays any
        // pending action.
        if (event.getCode() == 1) {
            loadShopInfo();
        }
    }
    
    /**
     * Left empty; this screen receives its network results through the ShopRepository callbacks
     * instead.
     */
    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState loadState, String msg) {

    }
    
    @Override
    public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // When the activity returns to the foreground, any progress the share view is showing is
        // dismissed.
        if (shareView != null) {
            shareView.dismissProgress();
        }
    }
    
    @Override
    protected void singleLogin() {
        // Hands this activity and an empty string to LoginHelper.updateUser when the base class
        // calls singleLogin.
        LoginHelper.updateUser(ShopHomepageActivity.this, "");
    }

}
