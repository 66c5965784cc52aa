/*
 * Shows a shop's home page: a header with name, avatar, level and type labels, badges, address and
 * a closed-shop overlay, above four tab fragments that all receive the same parsed Shop_info.
 * onCreate runs initView, which wires the views, reads the shop id and requests the shop detail
 * while no shop record is held, and then runs initData. Network replies come back through
 * onRequestSuccess, chosen by request code: 1 is the detail, 2 adds a favorite, 3 removes it and 5
 * is comments. Favorite, chat and hire need a login, so each opens the login screen with its own
 * request code. onActivityResult then stores the action in pendingAction and reloads the detail,
 * and parseShopDetail runs the action once through dispatchPendingAction.
 */
package com.norreza.employer.android;

import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.chat.ChatManager;
import com.norreza.employer.android.fragment.CaseListFragment;
import com.norreza.employer.android.fragment.ShopHonestyFragment;
import com.norreza.employer.android.fragment.ShopIntroductionFragment;
import com.norreza.employer.android.fragment.ShopSaleServiceFragment;
import com.norreza.employer.android.jsonencode.ParseShop;
import com.norreza.employer.android.parser.CommentParser;
import com.norreza.employer.android.model.ShopComment;
import com.norreza.employer.android.model.Shop_info;
import com.norreza.employer.android.myapplication.WkApplication;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.widget.FixGridLayout;
import com.norreza.epwk_lib.TabPageFragmentAcitvity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.database.ShopReadTable;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.widget.WKToast;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 店铺首页
 */
public class ShopDetailActivity extends TabPageFragmentAcitvity implements View.OnClickListener {
    /**
     * Read from the "shop_id" intent extra in initView and sent with every detail and favorite
     * request, so it must be set before requestShopDetail runs.
     */
    private String shopId;
    private ArrayList<Fragment> fragments;
    private ShopIntroductionFragment introFragment;
    private ShopSaleServiceFragment serviceFragment;
    private CaseListFragment caseFragment;
    private ShopHonestyFragment commentFragment;
    private ArrayList<ShopComment> shopComments;
    private FixGridLayout commentGrid;
    /**
     * 1 means the current user has favorited this shop, 0 means not. It is set from the detail
     * response and from favorite replies, and drives the R2 button icon and the toggle direction.
     */
    private int favoriteState = 0;
    private SharedManager sharedManager;
    private Shop_info shopInfo;
    /**
     * Set to true only after a favorite is removed, and reset to false by a later add.
     * onBackPressed reports result 100 when it is true and inType is not 1.
     */
    private boolean favoriteChanged=false;
    private int pendingAction; //1:收藏,2:聊天,3:雇佣
    /**
     * These three counters make tabs 1, 2 and 3 load their data only the first time pageSelected
     * reaches them. Each goes from 0 to 1 and is never reset here.
     */
    private int introLoaded = 0;
    private int caseLoaded = 0;
    private int commentLoaded = 0;
    /**
     * Read from the "select" extra and applied with setCurrentItem only after the detail has been
     * parsed, so the chosen tab opens with data already handed to the fragments.
     */
    private int selectedTab = 0;//0:介绍,1:服务出售,2:案例展示,3:评价信用
    /**
     * Holds the most recently created instance, assigned in onCreate; nothing in this class clears
     * it.
     */
    private static ShopDetailActivity instance;
    /**
     * Mirrors shopInfo.getIsclose() == 1. bindShopInfo reads it to hide the bottom bar on other
     * users' shops and to show the cover and close images.
     */
    private boolean isClosed;
    private ImageView shijiaImage;
    /**
     * position and inType come from the launching intent and are only echoed back in
     * onBackPressed.
     */
    private int position;
    private int inType;//1：返回时回传位置和收藏状态
    private TextView shopLevelText,shopTypeText,wkLevelText,shopNameText;
    private ImageView honestyImage;
    private ImageView chiefImage;
    private ImageView headImage;
    private ImageView coverImage;
    private ImageView closeImage;
    private RelativeLayout bottomLayout;
    private LinearLayout addressLayout;
    private TextView addressText;

    /**
     * 请求店铺详情
     */
    private void requestShopDetail() {
        // The dialog opened here is closed by dispatchPendingAction, by a favorite reply or by the
        // failure paths. Request code 1 routes the reply to parseShopDetail.
        showLoadingProgressDialog();
        EmployerApi.getShopDetail(shopId, 1, hashCode());
    }

    @Override
    protected int setContentView() {
        return 0;
    }
    /**
     * 添加关注
     */
    private void requestAddFavorite(boolean showDialog) {
        // showDialog is false when this is called from dispatchPendingAction, because the detail
        // request's dialog is still showing.
        if (showDialog) {
            showLoadingProgressDialog();
        }
        // Request code 2 sends the reply to the add-favorite branch of onRequestSuccess, which
        // closes the dialog and updates favoriteState.
        EmployerApi.storeTalent(shopId, 2, hashCode());
    }

    private void reloadComments() {
    }
    /**
     * Handles the detail reply: status 1 fills the header and all four fragments, and any other
     * status, a null parse result or any exception closes the dialog and finishes the activity.
     */
    private void parseShopDetail(String json) {
        try {
            JSONObject jobj=new JSONObject(json);
            int status=jobj.getInt("status");
            if(status==1){
                shopInfo = ParseShop.parseShop_info(jobj.getJSONObject("data"));
                if(shopInfo == null){
                    WKToast.show(this,jobj.getString("msg"));
                    dissprogressDialog();
                    finish();
                    return;
                }
                favoriteState = shopInfo.getIsFavorite();
                // On the user's own shop the level text is stored as the VIP name and the favorite
                // icon is left alone; bindShopInfo then clears it with setR2BtnImage(0).
                if (shopInfo.getShop_id().equals(SharedManager.getInstance(this).getIs_Shop())) {
                    SharedManager.getInstance(this).setVipName(shopInfo.getShop_leve_txt());
                } else {
                    if (favoriteState == 1) {
                        setR2BtnImage(R.mipmap.shop_collect_pre);
                    } else {
                        setR2BtnImage(R.mipmap.shop_collect_nor);
                    }
                }
                // A closed shop still binds normally; the server message is shown as a toast and
                // isClosed switches on the overlay in bindShopInfo.
                if (shopInfo.getIsclose() == 1) {
                    isClosed = true;
                    WKToast.show(this, jobj.getString("msg"));
                }else{
                    isClosed = false;
                }
                // The order matters: the header and fragments get the record before the tab is
                // selected, the shop is recorded in ShopReadTable, and dispatchPendingAction runs
                // last because it needs shopInfo and also closes the loading dialog.
                bindShopInfo();
                introFragment.getData(shopInfo);
                serviceFragment.getData(shopInfo);
                caseFragment.getData(shopInfo);
                commentFragment.getData(shopInfo);
                setCurrentItem(selectedTab);
                ShopReadTable.getInstance(this).insertData(shopId);
                dispatchPendingAction();
            }else{
                WKToast.show(this,jobj.getString("msg"));
                dissprogressDialog();
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            dissprogressDialog();
            finish();
        }
    }
    /**
     * 取消关注
     */
    private void requestRemoveFavorite(boolean showDialog) {
        if (showDialog) {
            showLoadingProgressDialog();
        }
        // Request code 3 sends the reply to the remove-favorite branch of onRequestSuccess.
        EmployerApi.unstoreTalent(shopId, 3, hashCode());
    }
    @Override
    protected void initData(Bundle savedInstanceState) {
        sharedManager = SharedManager.getInstance(this);
        // Takes back the record written in onSaveInstanceState under "shop_info".
        if (savedInstanceState != null) {
            shopInfo = (Shop_info) savedInstanceState.getParcelable("shop_info");
        }
        position = getIntent().getIntExtra("position", 0);
        inType = getIntent().getIntExtra("inType", 0);
    }
    /**
     * Fills the header from shopInfo, so shopInfo must be non-null. The bottom contact and hire
     * bar shows only when the shop's uid differs from the logged-in user id; on the user's own
     * shop the favorite icon is cleared.
     */
    private void bindShopInfo() {
        if (!shopInfo.getUid().equals(SharedManager.getInstance(this).getUser_Id())) {
            bottomLayout.setVisibility(View.VISIBLE);

        } else {
            bottomLayout.setVisibility(View.GONE);
            setR2BtnImage(0);
        }
        // An empty user_type counts as 0; any other non-numeric value makes Integer.valueOf throw.
        // The switch has only a default branch, so every type is bound the same way.
        int userType = Integer.valueOf(shopInfo.getUser_type().equals("")?"0":shopInfo.getUser_type());
        switch (userType) {
            default:
                shopNameText.setText(shopInfo.getShop_name());
                GlideImageLoad.loadCircleImage(this, shopInfo.getPic(), headImage);
                if(!TextUtil.isEmpty(shopInfo.getShop_leve_txt())){
                    shopLevelText.setVisibility(View.VISIBLE);
                    shopLevelText.setText(shopInfo.getShop_leve_txt());
                }else{
                    shopLevelText.setVisibility(View.GONE);
                }
                if(!TextUtil.isEmpty(shopInfo.getW_leve_txt())){
                    wkLevelText.setVisibility(View.VISIBLE);
                    wkLevelText.setText(shopInfo.getW_leve_txt());
                }else{
                    wkLevelText.setVisibility(View.GONE);
                }
                // The type label comes from the raw string: "1" shows 个人 (personal), "2" shows 工作室
                // (studio), "3" shows 企业 (company), and anything else hides the label.
                if("1".equals(shopInfo.getUser_type())){
                    shopTypeText.setVisibility(View.VISIBLE);
                    shopTypeText.setText("个人");
                }else if("2".equals(shopInfo.getUser_type())){
                    shopTypeText.setVisibility(View.VISIBLE);
                    shopTypeText.setText("工作室");
                }else if("3".equals(shopInfo.getUser_type())){
                    shopTypeText.setVisibility(View.VISIBLE);
                    shopTypeText.setText("企业");
                }else{
                    shopTypeText.setVisibility(View.GONE);
                }
                break;
        }

        if (!SharedManager.getInstance(this).getIs_Shop().equals(this.shopId)) {//非本店铺情况下判断店铺是否关闭
            if (isClosed) {//关闭则隐藏底部按钮
                bottomLayout.setVisibility(View.GONE);
            }
        }
        if (isClosed) {//根据店铺是否关闭来显示隐藏图片
            coverImage.setVisibility(View.VISIBLE);
            coverImage.setAlpha(0.6f);
            closeImage.setVisibility(View.VISIBLE);
        } else {
            coverImage.setVisibility(View.GONE);
            closeImage.setVisibility(View.GONE);
        }

        if (!"0".equals(shopInfo.getIntegrity())) {//诚信金
            honestyImage.setVisibility(View.VISIBLE);
        } else {
            honestyImage.setVisibility(View.GONE);
        }
        // As with the other badges, any value other than exactly "0", including null or an empty
        // string, makes the badge visible.
        if (!"0".equals(shopInfo.getChief_designer())) {//总设计师
            chiefImage.setVisibility(View.VISIBLE);
        } else {
            chiefImage.setVisibility(View.GONE);
        }
        if (!"0".equals(shopInfo.getShijia())) {
            shijiaImage.setVisibility(View.VISIBLE);
        } else {
            shijiaImage.setVisibility(View.GONE);
        }
        // The address row is hidden only when both province and city are empty; one of them alone
        // is enough to show it.
        if (TextUtil.isEmpty(shopInfo.getProvince()) && TextUtil.isEmpty(shopInfo.getCity())) {
            addressLayout.setVisibility(View.GONE);
        } else {
            addressLayout.setVisibility(View.VISIBLE);
            // These generic district names are blanked so that only the province shows; for
            // example a city of "市辖区" under a province shows just the province.
            if ("市辖区".equals(shopInfo.getCity()) || "市".equals(shopInfo.getCity()) || "县".equals(shopInfo.getCity())) {
                shopInfo.setCity("");
            }
            if (!TextUtil.isEmpty(shopInfo.getCity())) {
                // Long city names are cut to three characters plus "...". A 6-character city
                // becomes 3 characters followed by "...", while a 4-character city is kept as is.
                // This changes shopInfo itself, so the saved state keeps the shortened name.
                if (shopInfo.getCity().length() > 4) {
                    shopInfo.setCity(shopInfo.getCity().substring(0, 3) + "...");
                }
            }
            if (TextUtil.isEmpty(shopInfo.getProvince())) {
                addressText.setText(shopInfo.getCity());
            } else {
                if (!TextUtil.isEmpty(shopInfo.getCity())) {
                    String addressStr;
                    // When province and city are equal, the name is shown once and the city is
                    // blanked. Different names are shown on two lines, province first.
                    if (shopInfo.getProvince().equals(shopInfo.getCity())) {
                        shopInfo.setCity("");
                        addressStr = shopInfo.getProvince();
                    } else {
                        addressStr = shopInfo.getProvince() + "\n" + shopInfo.getCity();
                    }
                    addressText.setText(addressStr);
                } else {
                    addressText.setText(shopInfo.getProvince());
                }
            }
        }
    }

    /**
     * Runs the action the user chose before logging in, using the freshly loaded shopInfo. The
     * favorite action does not close the dialog, because the favorite reply will close it. If the
     * shop turns out to be the user's own, the action is dropped and the bottom bar and favorite
     * icon are hidden.
     */
    private void dispatchPendingAction() {
        if (pendingAction == 1) {
            if (!shopInfo.getUid().equals(SharedManager.getInstance(this).getUser_Id())) {
                bottomLayout.setVisibility(View.VISIBLE);
                if (favoriteState == 1) {
                    requestRemoveFavorite(false);
                } else {
                    requestAddFavorite(false);
                }
            } else {
                dissprogressDialog();
                bottomLayout.setVisibility(View.GONE);
                setR2BtnImage(0);
            }
        } else if (pendingAction == 2) {
            dissprogressDialog();
            if (!shopInfo.getUid().equals(SharedManager.getInstance(this).getUser_Id())) {
                bottomLayout.setVisibility(View.VISIBLE);
                String name;
                if (!TextUtil.isEmpty(shopInfo.getShop_name())) {
                    name = shopInfo.getShop_name();
                } else {
                    name = shopInfo.getUsername();
                }
                ChatManager.getInstance().openPrivateChat(this, shopInfo.getUid(), name);
            } else {
                bottomLayout.setVisibility(View.GONE);
                setR2BtnImage(0);
            }
        } else if (pendingAction == 3) {
            dissprogressDialog();
            if (!shopInfo.getUid().equals(SharedManager.getInstance(this).getUser_Id())) {
                bottomLayout.setVisibility(View.VISIBLE);
                Intent intent = new Intent();
                intent.setClass(this, ReleaseTaskFirstAcitvity.class);
                intent.putExtra("type", 1);
                intent.putExtra("tuid", shopInfo.getUid());
                intent.putExtra("title", getString(R.string.service_detail_item_title));
                startActivity(intent);
            } else {
                bottomLayout.setVisibility(View.GONE);
                setR2BtnImage(0);
            }
        } else {
            dissprogressDialog();
        }
        // Resetting here keeps a later detail reload, such as after logging in from the comment
        // entry, from running the same action again.
        pendingAction = 0;
    }

    /**
     * A user counts as logged in whenever the stored access token is non-empty.
     */
    private boolean isLoggedIn() {
        if (sharedManager.getUser_Access_Token().isEmpty()) {
            return false;
        } else {
            return true;
        }
    }
    /**
     * Parses the comments reply into shopComments and passes it to commentGrid, which builds each
     * item with the TextView factory set in initView. The comment entry and its divider are hidden
     * once comments arrive.
     */
    public void showComments(String json) {
        shopComments = CommentParser.parseShopComments(json);
        int size = 0;
        if (shopComments != null) {
            size = shopComments.size();
        }
        findViewById(R.id.shopcommentlayout).setVisibility(View.GONE);
        findViewById(R.id.xuxian).setVisibility(View.GONE);
        commentGrid.setItems(this, 2, shopComments);
    }
    @Override
    public float setTitleViewHeight() {
        return 999;
    }

    @Override
    public int setTitleView() {
        return R.layout.layout_shopdetail;
    }

    @Override
    public String[] setfragmentTitles() {
        // The titles follow the order of setFragments, and that index is what selectedTab and
        // pageSelected use: 0 introduction, 1 services for sale, 2 cases, 3 reviews and credit.
        return new String[]{getString(R.string.introduction),"服务出售",getString(R.string.case_zhanshi),"评价信用"};
    }

    @Override
    public int setDefaultTablTextColor() {
        return R.drawable.selector_shopdetail_indicator_tabtext;
    }

    @Override
    public float setDefaultTablTextSize() {
        return 12;
    }

    @Override
    public int setDefaultTabHeight() {
        return 44;
    }

    @Override
    public ArrayList<Fragment> setFragments() {
        // The four fragments are kept in fields so that parseShopDetail and pageSelected can call
        // them directly. They are built here, which is why onResume and pageSelected check them
        // for null.
        introFragment = new ShopIntroductionFragment();
        serviceFragment = new ShopSaleServiceFragment();
        caseFragment = new CaseListFragment();
        commentFragment = new ShopHonestyFragment();
        fragments = new ArrayList<>();
        fragments.add(introFragment);
        fragments.add(serviceFragment);
        fragments.add(caseFragment);
        fragments.add(commentFragment);
        return fragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the activity with the application and publishes it through getInstance before
        // any view work. initView runs before initData, so the shop id and detail request come
        // first.
        WkApplication.getInstance().addActivity(this);
        instance = this;
        initView();//初始化控件
        initData(savedInstanceState);//获取数据
    }

    @Override
    protected void initView() {
        findViewById(R.id.shopcommentlayout).setOnClickListener(this);
        findViewById(R.id.click).setOnClickListener(this);
        commentGrid = (FixGridLayout) findViewById(R.id.shopcomment);
        // Each item in the comment grid is a red-tinted TextView with 7dp horizontal and 2dp
        // vertical padding. The text size uses COMPLEX_UNIT_PX because getDimension already
        // returns pixels.
        commentGrid.setTextViewFactory(new FixGridLayout.TextViewFactory() {

            @Override
            public TextView createTextView() {
                TextView view = new TextView(ShopDetailActivity.this);
                view.setBackgroundColor(ContextCompat.getColor(ShopDetailActivity.this, R.color.red_bg_color));
                view.setTextColor(ContextCompat.getColor(ShopDetailActivity.this, R.color.red_text_color));
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.rc_text));
                view.setPadding(DensityUtil.dp2px(ShopDetailActivity.this,7),DensityUtil.dp2px(ShopDetailActivity.this,2),DensityUtil.dp2px(ShopDetailActivity.this,7),DensityUtil.dp2px(ShopDetailActivity.this,2));
                view.setGravity(Gravity.CENTER);
                return view;
            }
        });
        // Both extras are read before the detail request below, so the reply has a shop id to
        // query and a tab to select.
        shopId = getIntent().getStringExtra("shop_id");
        selectedTab = getIntent().getIntExtra("select", 0);//股取是哪一项被点了,从而判断哪一个tab被选中
       shopNameText = (TextView) findViewById(R.id.shopname);
        headImage = (ImageView) findViewById(R.id.head_img);
        closeImage = (ImageView) findViewById(R.id.shop_close);
        coverImage = (ImageView) findViewById(R.id.zhezhao);
        chiefImage = (ImageView) findViewById(R.id.chief_img);
        chiefImage.setOnClickListener(this);
        honestyImage = (ImageView) findViewById(R.id.honesty_img);
        honestyImage.setOnClickListener(this);
        wkLevelText = (TextView) findViewById(R.id.wekit_level_tv);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_linear);
        shijiaImage = (ImageView) findViewById(R.id.shijia_img);
        shijiaImage.setOnClickListener(this);
        shopLevelText = (TextView) findViewById(R.id.shop_level_tv);
        shopTypeText = (TextView) findViewById(R.id.shop_type_tv);
        addressLayout = (LinearLayout) findViewById(R.id.address_layout);
        addressText = (TextView) findViewById(R.id.address_tv);
        if (shopInfo == null) {
            requestShopDetail();
        } else {
            bindShopInfo();
        }
        findViewById(R.id.bottom_btn1).setOnClickListener(this);
        findViewById(R.id.bottom_btn2).setOnClickListener(this);
        reloadComments();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 8:
                if ((resultCode == 100) && isLoggedIn()) {
                    pendingAction = 3;
                } else {
                    return;
                }
                break;
            case 7:
                if ((resultCode == 100) && isLoggedIn()) {
                    pendingAction = 2;
                } else {
                    return;
                }
                break;
            case 6:
                if ((resultCode == 100) && isLoggedIn()) {
                    pendingAction = 1;
                } else {
                    return;
                }
                break;
            case 4:
                if ((resultCode == 100) && isLoggedIn()) {

                } else {
                    return;
                }
                break;
            case 5:
                reloadComments();
                return;
            default:
                return;
        }
        requestShopDetail();
    }
    @Override
    public void onBackPressed() {
        // A caller that passed inType 1 always gets result 100 with the list position and current
        // favorite state. Other callers get 100 only when a favorite was removed, and no result
        // otherwise.
        if(inType==1){
            Intent intent = new Intent();
            intent.putExtra("position", position);
            intent.putExtra("isfavorite",favoriteState);
            setResult(100, intent);
        }else{
            if(favoriteChanged){
                favoriteChanged = false;
                setResult(100);
            }
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.shopcommentlayout:
            case R.id.click:
                if (isLoggedIn()) {
                    intent = new Intent(this, ShopSmallCommentActivity.class);
                    intent.putExtra("shop_id", shopId);
                    startActivityForResult(intent, 5);
                } else {
                    intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, 4);
                }
                break;
            case R.id.bottom_btn1://联系他
                if (isLoggedIn()) {
                    // If shopInfo has not loaded yet the call throws; the exception is printed and
                    // the click does nothing.
                    try {
                        String name;
                        if (!TextUtil.isEmpty(shopInfo.getShop_name())) {
                            name = shopInfo.getShop_name();
                        } else {
                            name = shopInfo.getUsername();
                        }
                        ChatManager.getInstance().openPrivateChat(this, shopInfo.getUid(), name);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, 7);
                }

                break;
            case R.id.bottom_btn2://雇佣他
                if (isLoggedIn()) {
                    try {
                        intent = new Intent();
                        intent.setClass(this, ReleaseTaskFirstAcitvity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("tuid", shopInfo.getUid());
                        intent.putExtra("title", getString(R.string.service_detail_item_title));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, 8);
                }

                break;
            case R.id.shijia_img:
                intent = new Intent(this, IntegrityIntroduceActivity.class);
                intent.putExtra("tab_index", 2);
                startActivity(intent);
                break;
            case R.id.chief_img:
                intent = new Intent(this, IntegrityIntroduceActivity.class);
                intent.putExtra("tab_index", 1);
                startActivity(intent);
                break;
            case R.id.honesty_img:
                intent = new Intent(this, IntegrityIntroduceActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onR1BtnClick() {
        Intent intent;
        if (isLoggedIn()) {
            intent = new Intent(this, ShopSmallCommentActivity.class);
            intent.putExtra("shop_id", shopId);
            startActivityForResult(intent, 5);
        } else {
            intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 4);
        }
    }

    @Override
    protected void onR2BtnClick() {
        if (!isLoggedIn()) {
            startActivityForResult(new Intent(this, LoginActivity.class), 6);
        } else {
            if (favoriteState == 1) {
                requestRemoveFavorite(true);
            } else {
                requestAddFavorite(true);
            }
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState state, String errMessage) {
        // Every request code, detail included, fails the same way: the dialog closes and the error
        // message is shown, and the activity stays open.
        dissprogressDialog();
        WKToast.show(this, errMessage);
    }

    @Override
    public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResult.HttpResultLoadState state, String tag) {
        // status and msg are parsed for every reply but used only by the favorite branches; the
        // detail and comment branches parse the raw data themselves.
        int status = JsonUtil.getStatus(data);
        String msg = JsonUtil.getMsg(data);
        switch (requestCode) {
            case 1:
                parseShopDetail(data);
                break;
            case 5:
                dissprogressDialog();
                showComments(data);
                break;
            case 2:
                dissprogressDialog();
                WKToast.show(this, msg);
                // If the add succeeds the shop is marked favorited and favoriteChanged is cleared,
                // so a remove followed by an add reports nothing on back. If it fails, the
                // server's isfavorite value replaces local state, and the icon is switched only
                // when it says 1.
                if (status == 1) {
                    setR2BtnImage(R.mipmap.shop_collect_pre);
                    favoriteState = 1;
                    favoriteChanged = false;
                } else {
                    favoriteState = JsonUtil.getIsfavorite(data);
                    if (favoriteState == 1) {
                        setR2BtnImage(R.mipmap.shop_collect_pre);
                    }
                }
                break;
            case 3:
                dissprogressDialog();
                // If the remove succeeds, favoriteChanged is set so that onBackPressed returns
                // result 100. If it fails, the server's isfavorite value is used, and the icon is
                // switched only when it says 0.
                if (status == 1) {
                    setR2BtnImage(R.mipmap.shop_collect_nor);
                    favoriteState = 0;
                    favoriteChanged = true;
                } else {
                    favoriteState = JsonUtil.getIsfavorite(data);
                    if (favoriteState == 0) {
                        setR2BtnImage(R.mipmap.shop_collect_nor);
                    }
                }
                WKToast.show(this, msg);
                break;
        }

    }

    @Override
    protected void singleLogin() {

        LoginHelper.updateUser(this, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The services tab is refreshed every time the activity comes back to the foreground. The
        // null check covers a resume before setFragments has built it.
        if (serviceFragment != null) {
            serviceFragment.notifyData();
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // shopInfo may be null here if the detail has not arrived yet; initData reads it back
        // under the same key.
        outState.putParcelable("shop_info", shopInfo);
    }

    @Override
    public void pageSelected(int pageIndex) {
        super.pageSelected(pageIndex);
        try {
            switch (pageIndex) {
                case 0:
                    if(introFragment != null){
                        introFragment.notifyData();
                    }
                    break;
                case 1:
                    if (introLoaded == 0 ) {
                        introLoaded++;
                        if(serviceFragment != null)
                            serviceFragment.notifyData();
                    }
                    break;
                case 2:
                    if (caseLoaded==0 ) {
                        caseLoaded++;
                        if(caseFragment != null){
                            caseFragment.getData();
                        }
                    }
                    break;
                case 3:
                    if (commentLoaded==0 ) {
                        commentLoaded++;
                        if(commentFragment != null){
                            commentFragment.getData(shopInfo);
                        }
                    }
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public static ShopDetailActivity getInstance() {
        return instance;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

}
