package com.norreza.employer.android;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norreza.employer.android.MoveMenu.AppUpdater;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.broadcast.FragmentSwitchReceiver;
import com.norreza.employer.android.chat.ChatManager;
import com.norreza.employer.android.fragment.HomePageFragment;
import com.norreza.employer.android.fragment.IndustryFragment;
import com.norreza.employer.android.fragment.MessageFragment;
import com.norreza.employer.android.fragment.UserFragment;
import com.norreza.employer.android.fragment.VoiceRecordFragment;
import com.norreza.employer.android.listener.OnPositionChangeListener;
import com.norreza.employer.android.model.EventBusEntity;
import com.norreza.employer.android.model.ShareData;
import com.norreza.employer.android.myapplication.WkApplication;
import com.norreza.employer.android.parser.UserInfoHelper;
import com.norreza.employer.android.pop.ShareView;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.util.ActivityRouter;
import com.norreza.epwk_lib.broadcastreceiver.ReLoginReceiver;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.cache.SplashManager;
import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.lib_interface.OnLoadServiceTimeListener;
import com.norreza.epwk_lib.listener.OnReLoginListener;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.AsyncHttpClient;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.uc.UCenter;
import com.norreza.epwk_lib.util.Md5Util;
import com.norreza.epwk_lib.util.OneLoginUtil;
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.UIHelperUtil;
import com.norreza.epwk_lib.util.UpdateUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.util.okgocallback.MyFileCallback;
import com.norreza.epwk_lib.widget.Progress_Dialog;
import com.norreza.epwk_lib.widget.WKToast;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import io.rong.imkit.manager.UnReadMessageManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class HomeActivity extends UserBehaviorActivity
        implements VoiceRecordFragment.RecordListener,View.OnClickListener,
        AsyncHttpClient.OnLoadResultListener,OnReLoginListener, OnPositionChangeListener,
        UserFragment.ResultCallback2, FragmentSwitchReceiver.PositionListener{

    private LinearLayout homeTab,talentTab,messageTab;
    private RelativeLayout userTab;
    private ImageButton releaseButton;

    private HomePageFragment homeFragment;
    private MessageFragment messageFragment;
    private IndustryFragment talentFragment;
    private UserFragment userFragment;
    private VoiceRecordFragment speakFragment;
    private ImageView guideImage;
    private Progress_Dialog progressDialog;
    private SharedManager sharedManager;
    private SplashManager splashManager;
    private OtherManager otherManager;
    private ReLoginReceiver reLoginReceiver;
    private FragmentSwitchReceiver tabSwitchReceiver;

    private FragmentManager fragmentManager;
    private View overlayView;
    private ShareView sharePopup;
    long exitTime = 0;
    private  int[] homeIcons = {R.drawable.tab_home,R.drawable.tab_home_2};
    private  int[] talentIcons = {R.drawable.tab_rcdt_3,R.drawable.tab_rcdt_2};
    private  int[] messageIcons = {R.drawable.weekong_logo_icon_message,R.drawable.weekong_logo_icon_message_r};
    private  int[] userIcons = {R.drawable.tab_user, R.drawable.tab_user_2};
    private ImageView homeTabIcon,talentTabIcon,messageTabIcon,userTabIcon;
    private CheckBox homeTabCheck,talentTabCheck,messageTabCheck,userTabCheck;
    private View badgeView;
    private int unreadCount;
    private int previousTab;
    private Handler handler = new Handler();
    private boolean isFirstShow = true;
    private LoginConflictReceiver loginConflictReceiver;
    private String updateResult;
    private UnReadMessageManager.IUnReadMessageObserver unreadObserver;
    private int currentTab = 0; // 默认显示首页
    private int pendingTab = -1; // 存储待切换的tab（未登录时存储目标tab）
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if ("JPUSH".equals(key)) {
                updateUnreadBadge();
            }
        }
    };
    private boolean statusBarDark=false;


    @Override
    protected int setContentView() {
        return R.layout.activity_home;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        sharedManager = SharedManager.getInstance(getApplicationContext());
        splashManager = SplashManager.getInstance(getApplicationContext());
        otherManager = OtherManager.getInstance(getApplicationContext());
        fragmentManager = getSupportFragmentManager();
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt("nowPosition");
            homeFragment= (HomePageFragment) fragmentManager.getFragment(savedInstanceState, "home");
            talentFragment= (IndustryFragment) fragmentManager.getFragment(savedInstanceState, "rcdt");
            messageFragment = (MessageFragment) fragmentManager.getFragment(savedInstanceState, "msg");
            userFragment = (UserFragment) fragmentManager.getFragment(savedInstanceState, "user");
            speakFragment = (VoiceRecordFragment) fragmentManager.getFragment(savedInstanceState, "speak");
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //获取广告
                EmployerApi.getPermissionCheck(HomeActivity.this,100,HomeActivity.this.hashCode());
            }
        },4000);
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("action.employer.loginconflict");
        loginConflictReceiver = new LoginConflictReceiver();
        registerReceiver(loginConflictReceiver,intentFilter);

        //检查更新
        requestVersionCheck();
        EventBusUtils.register(this);

        if(isLogin() && sharedManager.get_Auth_mobile()!=1){
            sharedManager.clean();
            ChatManager.getInstance().logout();
        }
    }

    @Override
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.navigation_bar);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    protected void initView() {
        badgeView = findViewById(R.id.home_tab_badge);
        homeTabIcon = (ImageView) findViewById(R.id.home_tab_icon);
        talentTabIcon = (ImageView) findViewById(R.id.talent_tab_icon);
        messageTabIcon = (ImageView) findViewById(R.id.message_tab_icon);
        userTabIcon = (ImageView) findViewById(R.id.user_tab_icon);
        homeTabIcon.setImageResource(homeIcons[0]);
        talentTabIcon.setImageResource(talentIcons[0]);
        messageTabIcon.setImageResource(messageIcons[0]);
        userTabIcon.setImageResource(userIcons[0]);
        homeTabCheck = (CheckBox) findViewById(R.id.home_tab_check);
        talentTabCheck = (CheckBox) findViewById(R.id.talent_tab_check);
        messageTabCheck = (CheckBox) findViewById(R.id.message_tab_check);
        userTabCheck = (CheckBox) findViewById(R.id.user_tab_check);
        homeTab = (LinearLayout) findViewById(R.id.home_btn);
        homeTab.setOnClickListener(this);
        talentTab = (LinearLayout) findViewById(R.id.talent_tab);
        talentTab.setOnClickListener(this);
        userTab = (RelativeLayout) findViewById(R.id.my_btn);
        userTab.setOnClickListener(this);
        messageTab = (LinearLayout) findViewById(R.id.message_tab);
        messageTab.setOnClickListener(this);
        releaseButton = (ImageButton) findViewById(R.id.release_btn);
        releaseButton.setOnClickListener(this);
        overlayView = findViewById(R.id.overlayView);
        guideImage = (ImageView) findViewById(R.id.guideImage);
        guideImage.setOnClickListener(this);
        showTab(currentTab);

        BaseApplication.addOnLoadResultListener(this, hashCode());
        reLoginReceiver = new ReLoginReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ReLoginReceiver.quitAction);
        intentFilter.addAction(ReLoginReceiver.reLoginAction);
        reLoginReceiver.setOnReLoginListener(this);
        registerReceiver(reLoginReceiver, intentFilter);
        tabSwitchReceiver = new FragmentSwitchReceiver();
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction(FragmentSwitchReceiver.ACTION_TO_FRAGMENT);
        tabSwitchReceiver.setListener(this);
        registerReceiver(tabSwitchReceiver, intentFilter2);
        try {
            BaseApplication.getInstance().addActivity(HomeActivity.this);
        } catch (Exception e) {
            homeTabIcon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseApplication.getInstance().addActivity(HomeActivity.this);
                }
            },1000);
            e.printStackTrace();
        }

        if (getIntent().getIntExtra("show_ad",0) == 1 && !TextUtil.isEmpty(OtherManager.getInstance(this).getAdLink())) {
            Intent intent = new Intent(this, RestrictionActivity.class);
            intent.putExtra("url", OtherManager.getInstance(this).getAdLink());
            intent.putExtra("title", OtherManager.getInstance(this).getAdName());
            intent.putExtra("isHtml", "1");
            intent.putExtra("share_data_flag", "sharescratch");
            startActivity(intent);
        }

        requestImStatus();

        requestPhonePermission();
    }

    /**
     * 请求电话权限
     */
    private void requestPhonePermission() {
        XXPermissions permissionRequest = XXPermissions.with(this);
        //添加权限
        permissionRequest.permission(Manifest.permission.READ_PHONE_STATE);
        //添加回调接口
        permissionRequest.request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean areAllGranted) {
                if(areAllGranted){
                    //校验设备
                    EmployerApi.checkDevice(REQUEST_CHECK_DEVICES,HomeActivity.this.hashCode());
                }else{
                    showToast("获取权限成功，部分权限未正常授予");
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean areNeverAsk) {
                if (areNeverAsk) {
                    showToast("被永久拒绝授权，请手动授予设备信息权限");
                    //跳转设置  参数：permission 需要到设置页面授权的权限
                    XXPermissions.startPermissionActivity(HomeActivity.this, permissions);
                } else {
                    showToast("获取设备信息权限失败");
                }
            }
        });
    }

    @Override
    public void loadResult(HttpResult result) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            userFragment.refreshLoginState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(requestCode == 1025){
            if(homeFragment!=null) {
                homeFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (System.currentTimeMillis() - exitTime < 2500) {
            releaseResources();
            MobclickAgent.onKillProcess(HomeActivity.this); // 友盟统计异常定位
            finish();
            System.exit(0);
        } else {
            exitTime = System.currentTimeMillis();
            WKToast.show(HomeActivity.this, getString(R.string.sub_exit));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.home_btn:
                if(currentTab == 1){
                    finishBehavior();
                }
                currentTab = 0;
                showTab(currentTab);
                break;
            case R.id.release_btn:
                // 点击发布按钮的逻辑 快速发布
                QuickReleaseTaskActivity.newInstance(this);
                break;
            case R.id.talent_tab:
                if(currentTab != 1){
                    recordTimeIn();
                    recordType("TalentServiceListPage");
                }
                currentTab = 1;
                showTab(currentTab);
                break;
            case R.id.my_btn:
                if(currentTab == 1){
                    finishBehavior();
                }
                if(!isLogin()){
                    pendingTab = 2;
                    ActivityRouter.openLoginPage(this);
                    return;
                }
                currentTab = 2;
                showTab(currentTab);
                break;
            case R.id.message_tab:
                if(currentTab == 1){
                    finishBehavior();
                }
                currentTab = 3;
                showTab(currentTab);
                break;
            case R.id.guideImage:
                guideImage.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResources();
        EventBusUtils.unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onMessageEvent(EventBusEvent event) {
        Log.i("mylog","home Bus");
        switch (event.getCode()) {
            case 1:
                SplashManager.getInstance(this).saveIsLogined(true);
                if (homeFragment != null) {
                    homeFragment.loadData(false);
                }
                ChatManager.getInstance().connect(new ChatManager.ConnectListener() {
                    @Override
                    public void onConnectError(RongIMClient.ConnectionErrorCode e) {
                        if (e == RongIMClient.ConnectionErrorCode.RC_CONN_USER_BLOCKED ||
                                e == RongIMClient.ConnectionErrorCode.RC_CONNECTION_EXIST) {
                            ChatManager.getInstance().updateCurrentUserInfo();
                            if (unreadObserver == null) {
                                registerUnreadObserver();
                            }
                        }
                    }

                    @Override
                    public void onSuccess(String s) {
                        ChatManager.getInstance().updateCurrentUserInfo();
                        if (unreadObserver == null) {
                            registerUnreadObserver();
                        }
                    }

                    @Override
                    public void onTokenIncorrect() {
                    }
                });
                if (pendingTab == 2) {
                    pendingTab = -1;
                    currentTab = 2; // 切换到消息页
                    hideAllFragments();
                    showTab(currentTab);
                }
                break;
            case 2:
                EventBusEntity entity = (EventBusEntity) event.getData();
                if (entity != null && entity.bToHome) {
                    WkApplication.sLinkTab = 0;
                    UIHelperUtil.startActivity(this, new Intent(this, HomeActivity.class));
                }
                showToast("融云登录失败，请重新登录");
                ActivityRouter.openLoginPage(this);
                break;
            case 11:
                showToast("下载失败");
                checkAndDownloadUpdate();
                break;
            case 12:
                if (homeFragment != null) {
                    homeFragment.loadData(false);
                }
                break;
        }
    }

    private void requestVersionCheck() {
        EmployerApi.checkVersion(REQUEST_UPDATE_APP,hashCode());
    }

    private class LoginConflictReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                handleKickedOffline();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isLogin() {
        return !TextUtils.isEmpty(sharedManager.getUser_Access_Token());
    }

    private void requestUnreadCount() {
        EmployerApi.getUnreadCount(1001, hashCode());
    }

    private void registerUnreadObserver() {
        unreadObserver = new UnReadMessageManager.IUnReadMessageObserver() {
            @Override
            public void onCountChanged(int count) {
                unreadCount = count;
                updateUnreadBadge();
            }
        };
        ChatManager.getInstance().addUnReadObserver(unreadObserver,
                Conversation.ConversationType.PRIVATE,
                Conversation.ConversationType.SYSTEM);
    }

    @Override
    public void onRequestFail(int requestCode,HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String msg) {
        WKToast.show(this,msg);
        dissprogressDialog();
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String decodedData, HttpResult.HttpResultLoadState httpResultLoadState, String tag) {
        int status = JsonUtil.getStatus(result);
        JsonUtil.getMsg(result);
        switch (requestCode) {
            case REQUEST_UPDATE_APP:
                updateResult = result;
                checkAndDownloadUpdate();
                break;
            case 100:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.optInt("status");
                    if (state == 1) {
                        JSONObject adData = jsonObject.optJSONObject("data");
                        int flag = adData.optInt("flag");
                        if (flag == 1) {
                            otherManager.setAdName(adData.optString("ad_name"));
                            otherManager.setAdLink(adData.optString("ad_link"));
                            final String url = adData.optString("ad_url");
                            com.lzy.okgo.request.base.Request downRequest = com.lzy.okgo.OkGo.get(url);
                            downRequest.tag(Integer.valueOf(hashCode()));
                            ((com.lzy.okgo.request.GetRequest) downRequest).execute(new MyFileCallback(true, SDCardUtil.getDirPath(HomeActivity.this)) {

                                @Override
                                public void onSuccess(com.lzy.okgo.model.Response<File> response) {
                                    try {
                                        File file = response.body();
                                        if (file != null && file.getAbsolutePath().length() > 0)
                                            otherManager.setAdUrl(file.getAbsolutePath());
                                        else
                                            otherManager.setAdUrl("");
                                    } catch (Exception e) {
                                        otherManager.setAdUrl("");
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void downloadProgress(com.lzy.okgo.model.Progress progress) {
                                    super.downloadProgress(progress);
                                }
                                @Override
                                public void onError(com.lzy.okgo.model.Response<File> response) {
                                    super.onError(response);
                                    otherManager.setAdUrl(url);
                                }
                            });

                        } else {
                            otherManager.setAdUrl("");
                        }
                    } else {
                        otherManager.setAdUrl("");
                    }
                } catch (Exception e) {
                    otherManager.setAdUrl("");
                    e.printStackTrace();
                }
                break;
            case 1001:
                if (status == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject data = jsonObject.optJSONObject("data");
                        String num = JsonFormat.getJSONString(data, "msg_unread_count");
                        int unreadCount = TypeConversionUtil.stringToInteger(num);
                        if (unreadCount > 0) {
                            sharedManager.setJpush();
                        } else {
                            sharedManager.reSetJpush();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                updateUnreadBadge();
                break;
            case REQUEST_LOGIN:
                handleLoginResponse(result);
                break;
            case GET_USER_INFO:
                if (status == 1) {
                    handleUserInfo(result);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (WkApplication.sLinkTab >= 0 && WkApplication.sLinkTab <= 3) {
            switchTab(WkApplication.sLinkTab);
            WkApplication.sLinkTab = -1;
            if (WkApplication.sLinkTargetType >= 0) {
                ActivityRouter.openTarget(this, WkApplication.sLinkTargetType, WkApplication.sLinkTargetId);
                WkApplication.sLinkTargetType = -1;
                WkApplication.sLinkTargetId = -1;
            }
        }
        // The tab a payment or a quick request returns to.
        if (WkApplication.homeTab >= 0) {
            switchTab(WkApplication.homeTab);
            WkApplication.homeTab = -1;
        }
        updateUnreadBadge();
        if(null != speakFragment)
            speakFragment.loadVoiceCount();
        sharedManager.registerOnSharedPreferenceChangeListener(preferenceListener);
        if (isLogin()) {
            if (messageFragment == null || currentTab != 2) {
                requestUnreadCount();
            }
        } else {
            try {
                if (messageFragment != null) {
                    messageFragment.setLoggedIn(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (sharePopup != null) {
            sharePopup.dismissProgress();
        }

        if (isLogin()) {
            if (!ChatManager.getInstance().isConnected()) {
                if (unreadObserver != null) {
                    ChatManager.getInstance().removeUnReadObserver(unreadObserver);
                }
                unreadObserver = null;
                if (!TextUtil.isEmpty(sharedManager.getRong_Token())) {
                    ChatManager.getInstance().connect(new ChatManager.ConnectListener() {
                        @Override
                        public void onConnectError(RongIMClient.ConnectionErrorCode e) {
                            if (e == RongIMClient.ConnectionErrorCode.RC_CONN_USER_BLOCKED ||
                                    e == RongIMClient.ConnectionErrorCode.RC_CONNECTION_EXIST) {
                                registerUnreadObserver();
                            }
                        }

                        @Override
                        public void onSuccess(String s) {
                            registerUnreadObserver();
                        }

                        @Override
                        public void onTokenIncorrect() {
                        }
                    });
                } else {
                    unreadCount = 0;
                    updateUnreadBadge();
                }
            } else if (unreadObserver == null) {
                registerUnreadObserver();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //保存参数
        outState.putInt("nowPosition", currentTab);
        //最后保存fragment
        if (null != homeFragment) {
            fragmentManager.putFragment(outState,"home", homeFragment);
        }
        if (null != talentFragment) {
            fragmentManager.putFragment(outState, "rcdt", talentFragment);
        }
        if (null != messageFragment) {
            fragmentManager.putFragment(outState, "msg", messageFragment);
        }
        if (null != userFragment) {
            fragmentManager.putFragment(outState, "user", userFragment);
        }
        if (null != speakFragment) {
            fragmentManager.putFragment(outState, "speak", speakFragment);
        }
    }

    /**
     * 根据新的 Intent 切换到对应的 Tab 页面
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int tabIndex = intent.getIntExtra("tabIndex", -1);
        if (tabIndex > -1) {
            switchTab(tabIndex);
        }
    }

    /**
     * 切换到参数指定的 Tab 页面
     */
    private void switchTab(int tabIndex) {
        hideAllFragments();
        currentTab = tabIndex;
        showTab(tabIndex);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (currentTab == 0 && homeFragment != null) {
            homeFragment.setFloatBallEnabled(false);
        }
        sharedManager.unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    //退出登入
    @Override
    public void onQuit() {
        clearSession();
        currentTab = 0;
        showTab(currentTab);
        if (speakFragment != null) {
            speakFragment.showEmptyView();
        }
    }

    @Override
    public void onReLogin() {
        clearSession();
        if (speakFragment != null) {
            speakFragment.showEmptyView();
        }
        currentTab = 3;
        showTab(currentTab);
        if (sharedManager.getRemember()) {
            showProgressDialog2();
            BaseApplication.loadServiceTime(new OnLoadServiceTimeListener() {
                @Override
                public void onFaile() {
                    dissprogressDialog();
                    WKToast.show(HomeActivity.this,getString(R.string.error));
                }

                @Override
                public void onSuccess(long serviceTime) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("txt_account", sharedManager.getUser_Account());
                    String pwd = Md5Util.MD5(sharedManager.getUser_PWD());
                    try {
                        map.put("pwd_password",UCenter.getInstance(HomeActivity.this).encode(pwd, 60, serviceTime));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    EmployerApi.login(HomeActivity.this,map,REQUEST_LOGIN,HomeActivity.this.hashCode());
                }
            });
        }else {
            homeTabCheck.postDelayed(new Runnable() {
                @Override
                public void run() {
                    userFragment.openLoginPage();
                }
            }, 50);
        }
    }

    private void showGuideForTab(int tabIndex) {
        switch (tabIndex) {
            case 0:
                if (splashManager.getGuideHome()) {
                    guideImage.setVisibility(View.VISIBLE);
                    guideImage.setImageResource(R.drawable.guide_home);
                    splashManager.saveGuideHome(false);
                }
                break;
            case 1:
                if (splashManager.getGuideRwdt()) {
                    guideImage.setVisibility(View.VISIBLE);
                    guideImage.setImageResource(R.drawable.guide_rwdt);
                    splashManager.saveGuideRwdt(false);
                }
                break;
        }
    }

    private void showTab(int tabIndex) {
        showGuideForTab(tabIndex);
        // 将当前 Tab 告知语音录制 Fragment
        if (null != speakFragment) {
            speakFragment.setUploadMode(tabIndex);
        }
        switch (tabIndex) {
            case 0:
                hideAllFragments();
                showHomeTab();
                homeFragment.setActionListener(this);
                try {
                    if (otherManager.getLoginFlag() == 1) {
                        otherManager.setLoginFlag(0);
                        if (null != homeFragment) {
                            homeFragment.loadData(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                hideAllFragments();
                showTalentTab();
                homeFragment.dissprogressDialog();
                break;
            case 2:
                hideAllFragments();
                showMessageTab();
                try {
                    if (messageFragment != null && currentTab == 2) {
                        messageFragment.refreshLoginState();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                homeFragment.dissprogressDialog();
                break;
            case 3:
                hideAllFragments();
                showUserTab();
                homeFragment.dissprogressDialog();
                break;
            case 4:
                homeFragment.dissprogressDialog();
                XXPermissions permissionRequest = XXPermissions.with(this);
                //添加权限
                permissionRequest.permission(Manifest.permission.RECORD_AUDIO);
                permissionRequest.permission(Permission.Group.STORAGE);
                //添加回调接口
                permissionRequest.request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean areAllGranted) {
                        if(areAllGranted){
                            hideAllFragments();
                            showSpeakTab();
                        }else{
                            currentTab = previousTab;
                            showToast("获取权限成功，部分权限未正常授予");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean areNeverAsk) {
                        currentTab = previousTab;
                        if (areNeverAsk) {
                            showToast("被永久拒绝授权，请手动授予录音存储权限");
                            //跳转设置  参数：permission 需要到设置页面授权的权限
                            XXPermissions.startPermissionActivity(HomeActivity.this, permissions);
                        } else {
                            showToast("获取录音存储权限失败");
                        }
                    }
                });
                break;
        }
    }

    private void requestImStatus() {
        boolean isLogin = isLogin();
        if(!isLogin){
            return;
        }

        int imIsShow = sharedManager.getImIsShow();
        if(imIsShow!=-1){
            return;
        }
        EmployerApi.getUserInfo(GET_USER_INFO,hashCode());
    }

    private void showHomeTab() {
        applyStatusBarDarkFont(statusBarDark);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (homeFragment == null) {
            homeFragment = new HomePageFragment();
            // 传递 Activity 引用，Fragment 内部使用
            homeFragment.setHomeActivity(this);
            transaction.add(R.id.container,homeFragment);
        }
        transaction.show(homeFragment);
        transaction.commit();
        selectTab(homeTabIcon, homeTabCheck, homeIcons[1]);
        if (isFirstShow) {
            homeFragment.setFloatBallEnabled(true);
            isFirstShow = false;
        }
    }

    private void showMessageTab() {
        applyStatusBarDarkFont(true);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (messageFragment == null) {
            messageFragment = new MessageFragment();
            transaction.add(R.id.container,messageFragment);
        }
        transaction.show(messageFragment);
        transaction.commit();
        selectTab(messageTabIcon,messageTabCheck,messageIcons[1]);

    }

    private void showTalentTab() {
        applyStatusBarDarkFont(true);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (talentFragment == null) {
            talentFragment = new IndustryFragment();
            transaction.add(R.id.container,talentFragment);
        }
        transaction.show(talentFragment);
        transaction.commit();
        selectTab(talentTabIcon, talentTabCheck, talentIcons[1]);
    }

    private void showSpeakTab(){
        applyStatusBarDarkFont(false);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (speakFragment == null) {
            speakFragment = new VoiceRecordFragment();
            transaction.add(R.id.container, speakFragment);

        }
        speakFragment.setRecordListener(this);
        transaction.show(speakFragment);
        transaction.commit();
        if(isLogin())
            speakFragment.requestVoices(0, HttpResult.HttpResultLoadState.FISTLOAD);
        speakFragment.setUploadMode(4);
        resetTabIcons();
    }

    private void showUserTab() {
        applyStatusBarDarkFont(false);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (userFragment == null) {
            userFragment = new UserFragment();
            transaction.add(R.id.container, userFragment);
        }
        transaction.show(userFragment);
        transaction.commit();
        selectTab(userTabIcon, userTabCheck, userIcons[1]);
        userFragment.setCallback(this);
        try {
            userFragment.refreshLoginState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        userFragment.showQuestionnaire();
        updateUnreadBadge();
    }

    private void resetTabIcons() {
        homeTabIcon.setImageResource(homeIcons[0]);
        homeTabCheck.setChecked(false);
        talentTabIcon.setImageResource(talentIcons[0]);
        talentTabCheck.setChecked(false);
        messageTabIcon.setImageResource(messageIcons[0]);
        messageTabCheck.setChecked(false);
        userTabIcon.setImageResource(userIcons[0]);
        userTabCheck.setChecked(false);
    }

    private void selectTab(ImageView tabIcon, CheckBox tabCheck, int drawableId) {
        homeTabIcon.setImageResource(homeIcons[0]);
        homeTabCheck.setChecked(false);
        talentTabIcon.setImageResource(talentIcons[0]);
        talentTabCheck.setChecked(false);
        messageTabIcon.setImageResource(messageIcons[0]);
        messageTabCheck.setChecked(false);
        userTabIcon.setImageResource(userIcons[0]);
        userTabCheck.setChecked(false);
        tabIcon.setImageResource(drawableId);
        tabCheck.setChecked(true);
    }

    private void hideAllFragments() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (homeFragment!=null){
            transaction.hide(homeFragment);
            homeFragment.dissprogressDialog();
        }
        if (talentFragment!=null){
            transaction.hide(talentFragment);
        }
        if (messageFragment!=null){
            transaction.hide(messageFragment);
        }
        if(userFragment!=null) {
            transaction.hide(userFragment);
        }

        if (speakFragment != null) {
            speakFragment.clearAdapter();
            transaction.hide(speakFragment);
        }
        transaction.commit();
    }

    private static final int REQUEST_UPDATE_APP = 10;
    private static final int REQUEST_CHECK_DEVICES = 101;


    /** 登录请求码*/
    private static final int REQUEST_LOGIN = 10001;
    private static final int GET_USER_INFO = 102;


    private void clearSession() {
        BaseApplication.getInstance().goToHomeActivity();
        sharedManager.clean();
    }

    public void showProgressDialog2() {
        try {
            if (progressDialog == null) {
                progressDialog = new Progress_Dialog(this);
            }
            progressDialog.setMessage(getString(R.string.string_json_loading));
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dissprogressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkAndDownloadUpdate() {
        AppUpdater.checkUpdate(this, updateResult, true, new AppUpdater.UpdateListener() {
            @Override
            public void onConfirm(Activity activity, String downloadUrl) {
                XXPermissions permissionRequest = XXPermissions.with(HomeActivity.this);
                //添加权限
                permissionRequest.permission(Permission.Group.STORAGE);
                //添加回调接口
                permissionRequest.request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean areAllGranted) {
                        if(areAllGranted){
                            AppUpdater.downloadApp(activity, downloadUrl, new UpdateUtil.DownAppCallback() {
                                @Override
                                public void onFail() {
                                    showToast("下载失败");
                                    checkAndDownloadUpdate();
                                }

                                @Override
                                public void onSuccess() {
                                }
                            });
                        }else{
                            showToast("获取权限成功，部分权限未正常授予");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean areNeverAsk) {
                        if (areNeverAsk) {
                            showToast("被永久拒绝授权，请手动授予存储权限");
                            //跳转设置  参数：permission 需要到设置页面授权的权限
                            XXPermissions.startPermissionActivity(HomeActivity.this, permissions);
                        } else {
                            showToast("获取存储权限失败");
                        }
                    }
                });


            }
        });
    }
    private void handleLoginResponse(String response){
        try {
            JSONObject json = new JSONObject(response);
            int status = json.getInt("status");
            String msg = json.getString("msg");
            if (status == 1) {
                JSONObject jsonObject = json.getJSONObject("data");
                UserInfoHelper.saveUserInfoAsync(HomeActivity.this, jsonObject, badgeView, new UserInfoHelper.ResultCallback2() {
                    @Override
                    public void onSuccess() {
                        EventBusUtils.sendEvent(new EventBusEvent<>(1));
                        dissprogressDialog();
                        currentTab = 3;
                        showTab(currentTab);
                    }

                    @Override
                    public void onFail() {
                        dissprogressDialog();
                    }
                });
            } else {
                dissprogressDialog();
                WKToast.show(HomeActivity.this, msg);
            }
        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    private void handleUserInfo(String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject data = jsonObject.getJSONObject("data");
            UserInfoHelper.saveUserInfo(HomeActivity.this,data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void handleKickedOffline() {
        sharedManager.clean();
        ChatManager.getInstance().logout();
        BaseApplication.getInstance().goToHomeActivity();
        unreadCount = 0;
        updateUnreadBadge();
        OneLoginUtil.getInstance().showKickedOfflineLoginDilog(HomeActivity.this);
    }

    private void releaseResources() {
        try {
            if (reLoginReceiver != null) {
                unregisterReceiver(reLoginReceiver);
                reLoginReceiver = null;
            }
            if (tabSwitchReceiver != null) {
                unregisterReceiver(tabSwitchReceiver);
                tabSwitchReceiver = null;
            }
            if (loginConflictReceiver != null) {
                unregisterReceiver(loginConflictReceiver);
                loginConflictReceiver = null;
            }
            if (unreadObserver != null) {
                ChatManager.getInstance().removeUnReadObserver(unreadObserver);
                unreadObserver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDone() {
        if (speakFragment != null) {
            speakFragment.refreshAdapter();
        }
    }

    public void showShareDialog(ShareData shareData) {
        if (shareData == null) {
            return;
        }
        String desc = shareData.getTask_desc();
        if (desc != null && desc.length() > 20) {
            desc = desc.substring(0, 20);
        }
        sharePopup = new ShareView(this, shareData.getUrl(), shareData.getPicurl(), shareData.getTask_title(), desc,
                new ShareView.ShareStyle() {
                });
        sharePopup.showAtBottom(overlayView);
    }

    private void applyStatusBarDarkFont(boolean darkFont) {
        if (mImmersionBar != null) {
            mImmersionBar.statusBarDarkFont(darkFont, 0.2f);
            mImmersionBar.init();
        }
    }

    public void updateStatusBarDarkFont(boolean darkFont) {
        if (mImmersionBar != null) {
            statusBarDark=darkFont;
            mImmersionBar.statusBarDarkFont(darkFont, 0.2f);
            mImmersionBar.init();
        }
    }

    @Override
    public void onRecordState(boolean enabled,int index) {
        homeTab.setEnabled(enabled);
        talentTab.setEnabled(enabled);
        userTab.setEnabled(enabled);
        messageTab.setEnabled(enabled);
        releaseButton.setEnabled(enabled);
    }

    @Override
    public void onPositionChange(int position) {
        if (position == 1) {
            currentTab = 1;
            showTab(currentTab);
        } else if (position == 55) {
            QuickReleaseTaskActivity.newInstance(this);
        }
    }

    public void setOverlayVisible(boolean visible) {
        overlayView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPositionChanged(int position) {
        currentTab = position;
        showTab(currentTab);
    }

    public void updateUnreadBadge() {
        try {
            if (sharedManager.getJpush() > 0 || unreadCount > 0) {
                badgeView.setVisibility(View.VISIBLE);
                if (userFragment != null) {
                    userFragment.setRedDotVisible(true);
                }
            } else {
                badgeView.setVisibility(View.GONE);
                if (userFragment != null) {
                    userFragment.setRedDotVisible(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }
}
