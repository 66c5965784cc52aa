/*
 * Launch screen. initData copies a deep link's host and path into static WkApplication fields.
 * initView stores the first environment's URLs, starts a server time sync and then goes through
 * the privacy flow. Until the user accepts the privacy dialog, nothing proceeds, and declining
 * opens an exit dialog that either kills the process or reopens the privacy dialog. After
 * acceptance, or on later launches, showAdOrContinue posts a delayed handler message. That
 * message, a tap on the skip button or ad, or event code 101 leads to startNextScreen, which opens
 * GuideActivity on first run or after a version change and HomeActivity otherwise, then finishes.
 */
package com.norreza.employer.android;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norreza.employer.android.dialog.RuleCommonDialog;
import com.norreza.employer.android.dialog.RuleDialog;
import com.norreza.employer.android.myapplication.WkApplication;
import com.norreza.employer.android.repository.CommonRepository;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.util.YSPUtils;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.cache.SplashManager;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.TimeStampBean;
import com.milanix.networklib.config.ApiManager;
import com.milanix.networklib.config.EnvironmentConfig;
import com.gyf.immersionbar.ImmersionBar;
import com.mob.MobSDK;
import com.umeng.commonsdk.UMConfigure;

public class SplashActivity extends BaseAsyncActivity implements View.OnClickListener {

    private SharedManager sharedManager;
    private SplashManager splashManager;
    private OtherManager otherManager;

    private RuleDialog ruleDialog;
    private RuleCommonDialog ruleCommonDialog;

    private LinearLayout skipLayout;
    private ImageView adImage;

    /**
     * Set to true in initUrls. The handler and onClick read it to choose between
     * disableLogAndStart and enableLogAndStart.
     */
    private boolean configInitialized = false;

    //是否清空所有数据
    private boolean cleanDataOnExit = false;
    /**
     * Set by a tap on the skip button or the ad so the delayed handler message does nothing and
     * the next screen is not started twice.
     */
    private boolean adSkipped = false;
    /**
     * Sent as the "show_ad" extra to the next screen. It becomes 1 only when the ad image is
     * tapped.
     */
    private int showAdFlag = 0;

    private CommonRepository repository;

    @Override
    protected void initData(Bundle savedInstanceState) {
        repository = new CommonRepository();
        // The repository observes this activity's lifecycle from here until onDestroy removes it.
        getLifecycle().addObserver(repository);
        splashManager = SplashManager.getInstance(this);
        sharedManager = SharedManager.getInstance(this);
        otherManager = OtherManager.getInstance(this);
        try {
            Intent intent = getIntent();
            String scheme = intent.getScheme();
            Uri uri = intent.getData();
            // Deep link: the host sets sLinkTab and sLinkTargetType, and the path after the
            // leading slash sets sLinkTargetId. Example: host "shop", path "/3" gives tab 1,
            // target type 1, target id 3. A host other than "shop" or "service" gives tab 0,
            // target type 0.
            if (uri != null) {
                String host = uri.getHost();
                String dataString = intent.getDataString();
                String project_id = uri.getQueryParameter("id");
                String path = uri.getPath();
                String encodedPath = uri.getEncodedPath();
                String query = uri.getQuery();
                if (!TextUtil.isEmpty(host) && !TextUtil.isEmpty(path)) {
                    int targetId = 0;
                    int targetType = 0;
                    try {
                        // Drops the leading "/" ("/3" becomes "3"). If the conversion throws,
                        // targetId stays 0.
                        String strAfter = path.substring(1, path.length());
                        targetId = TypeConversionUtil.stringToInteger(strAfter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if ("shop".equals(host)) {
                        WkApplication.sLinkTab = 1;
                        targetType = 1;
                    } else if ("service".equals(host)) {
                        WkApplication.sLinkTab = 0;
                        targetType = 2;
                    } else {
                        WkApplication.sLinkTab = 0;
                    }
                    // Both static fields are written only when the URI has a non-empty host and
                    // path. Otherwise the values already in WkApplication are kept.
                    WkApplication.sLinkTargetType = targetType;
                    WkApplication.sLinkTargetId = targetId;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        // The navigation bar color and dark icons are applied only where ImmersionBar reports dark
        // navigation icons are supported.
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.nav_bar_bg);
            //底部导航栏深色适配
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    protected void initView() {
        skipLayout = (LinearLayout) findViewById(R.id.splash_skip_layout);
        skipLayout.setOnClickListener(this);
        skipLayout.setVisibility(View.GONE);
        // Stored latitude and longitude are reset to empty strings on each launch.
        otherManager.setLatitude("");
        otherManager.setLongitude("");
        initUrls();
    }

    private void syncServerTime() {
        // The server timestamp in seconds is used when the response has a true status and non-null
        // data. Otherwise, and on error, the device clock is used, for example 12345678 ms giving
        // 12345 s.
        repository.loadTimeStamp(response -> {
            BaseBean<TimeStampBean> bean = (BaseBean<TimeStampBean>) response;
            long currentTimeSeconds;
            if (bean.getStatus() && bean.getData() != null) {
                currentTimeSeconds = bean.getData().getTimestemp();
            } else {
                currentTimeSeconds = System.currentTimeMillis() / 1000;
            }
            BaseApplication.updateTimestamp(currentTimeSeconds);
            return null;
        }, error -> {
            BaseApplication.updateTimestamp(System.currentTimeMillis() / 1000);
            return null;
        });
    }

    private void initUrls() {
        // Index 0 is read from each EnvironmentConfig array, so the environment name, root URL and
        // API base URL all come from the same slot.
        splashManager.saveDebug(EnvironmentConfig.ENVIRONMENT_NAMES[0]);
        splashManager.saveRootUrl(EnvironmentConfig.API_BASE_URLS[0]);
        ApiManager.INSTANCE.setBaseUrl(EnvironmentConfig.APP_API_URLS[0]);
        // Each URL template string is filled with "com" before being saved.
        splashManager.saveWitkeyListUrl(getString(com.norreza.epwk_lib.R.string.witkey_list_url, "com"));
        splashManager.saveWitkeyDetailUrl(getString(com.norreza.epwk_lib.R.string.witkey_detail_url, "com"));
        splashManager.saveWitkeyCommentUrl(getString(com.norreza.epwk_lib.R.string.witkey_comment_url, "com"));

        syncServerTime();

        // This is set before showPrivacyRule, so every later handler message or click already sees
        // it as true.
        configInitialized = true;
        showPrivacyRule();
    }

    private void showExitDialog() {
        // The exit dialog is built once and reused whenever the privacy dialog is declined.
        if (ruleCommonDialog == null) {
            ruleCommonDialog = new RuleCommonDialog(this);
            ruleCommonDialog.setListener(new RuleCommonDialog.RuleCommonDialogListener() {
                @Override
                public void onNoClick() {
                    // Declining here ends the app through BaseApplication and then System.exit(0).
                    BaseApplication.getInstance().KillApp();
                    System.exit(0);
                }

                @Override
                public void onYesClick() {
                    // Accepting reopens the privacy dialog, so the user cycles between the two
                    // dialogs until one is resolved.
                    showPrivacyRule();
                }
            });
        }
        ruleCommonDialog.show();
    }

    private void showPrivacyRule() {
        //显示协议内容
        if (splashManager.loadIsShowRule()) {
            if (ruleDialog == null) {
                ruleDialog = new RuleDialog(this);
                ruleDialog.setRepository(repository);
                ruleDialog.setTitle("隐私政策");
                ruleDialog.setType("yinsixieyi");
                ruleDialog.setListener(new RuleDialog.RuleDialogListener() {
                    @Override
                    public void onNoClick() {
                        showExitDialog();
                    }

                    @Override
                    public void onYesClick() {
                        // On acceptance the grant is reported to MobSDK and the flag is saved
                        // before continuing. UMConfigure.init runs only after consent, using the
                        // channel that Walle reads from the package.
                        MobSDK.submitPolicyGrantResult(true, null);
                        splashManager.saveIsShowRule(false);
                        showAdOrContinue();
                        String channel = com.meituan.android.walle.WalleChannelReader.getChannel(SplashActivity.this);
                        //初始化UMSDK
                        UMConfigure.init(SplashActivity.this, "YOUR_UMENG_APPKEY", channel, 1, "");
                    }
                });
            }
            ruleDialog.show();
        } else {
            showAdOrContinue();
        }
    }

    private void showAdOrContinue() {
        adImage = findViewById(R.id.activity_splash_ad_img);
        final String adImageUrl = otherManager.getAdUrl();
        // Without an ad URL the next screen starts after 1000 ms. With one, the ad and skip button
        // are shown and the wait becomes 4000 ms.
        int delayTime = 1000;
        if (!TextUtils.isEmpty(adImageUrl)) {
            adImage.setVisibility(View.VISIBLE);
            GlideImageLoad.loadFitCenterImage(this, adImageUrl, adImage, R.drawable.bg_img_bank_with_erro);
            skipLayout.setVisibility(View.VISIBLE);
            delayTime = 4000;
            // The ad image becomes clickable only when an ad URL exists, so the ad branch of
            // onClick is reachable only in that case.
            adImage.setOnClickListener(this);
        }
        splashHandler.sendEmptyMessageDelayed(0, delayTime);
    }

    /**
     * Runs once after the delay unless the user already tapped skip or the ad. When the
     * "isShowWXTS" preference is true, showWXTSDialog is called instead and no screen is started
     * from here.
     */
    private Handler splashHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (!adSkipped) {
                if (configInitialized) {
                    if (!YSPUtils.getBoolean("isShowWXTS", false)) {
                        disableLogAndStart();
                        return false;
                    }
                } else {
                    if (!YSPUtils.getBoolean("isShowWXTS", false)) {
                        enableLogAndStart();
                        return false;
                    }
                }
                showWXTSDialog();
            }
            return false;
        }
    });

    /**
     * Back is ignored so the user cannot leave during the privacy and ad steps.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.splash_skip_layout:
                // adSkipped is set first so the still-pending handler message does nothing when it
                // arrives.
                adSkipped = true;
                if (configInitialized) {
                    disableLogAndStart();
                    return;
                }
                enableLogAndStart();
                break;
            case R.id.activity_splash_ad_img:
                adSkipped = true;
                // Unlike the skip button, a tap on the ad sets showAdFlag to 1 for the next
                // screen.
                showAdFlag = 1;
                if (configInitialized) {
                    disableLogAndStart();
                    return;
                }
                enableLogAndStart();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        getLifecycle().removeObserver(repository);
        // Pending splash messages are dropped so a destroyed splash never starts the next screen.
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onMessageEvent(EventBusEvent eventBusEvent) {
        super.onMessageEvent(eventBusEvent);
        switch (eventBusEvent.getCode()) {
            // Event code 101 starts the next screen directly, bypassing the handler delay.
            case 101:
                startNextScreen();
                break;
        }
    }

    private void startNextScreen() {
        // The stored user is refreshed through LoginHelper only when an access token exists.
        if (!TextUtils.isEmpty(sharedManager.getUser_Access_Token())) {
            LoginHelper.updateUser(this, sharedManager.getUser_Id());
        }
        String versionNum = splashManager.loadVersionNum();
        // GuideActivity opens on first load or whenever the stored version differs from the
        // current versionCode string. For example, stored "12" and current "13" opens the guide
        // and saves "13".
        if (splashManager.loadIsFistLoading()
                || !versionNum.equals(getVersionCode())) {
            splashManager.saveIsFistLoading(false);
            splashManager.saveVersionNum(getVersionCode());
            Intent intent = new Intent();
            intent.setClass(SplashActivity.this, GuideActivity.class);
            intent.putExtra("show_ad", showAdFlag);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setClass(SplashActivity.this, HomeActivity.class);
            intent.putExtra("show_ad", showAdFlag);
            startActivity(intent);
            // The service send data is cleared only on the path into HomeActivity.
            sharedManager.clearServiceSendData();
        }
        // The splash is finished after either start so back from the next screen does not return
        // here.
        finish();
    }

    private void enableLogAndStart() {
        // Shared data is wiped only when cleanDataOnExit is true, before logging is enabled.
        if (cleanDataOnExit) {
            sharedManager.cleanAll();
        }
        try {
            UMConfigure.setLogEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        startNextScreen();
    }

    private void disableLogAndStart() {
        try {
            UMConfigure.setLogEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        startNextScreen();
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState loadState, String errMessage) {

    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的versionCode
     */
    public String getVersionCode() {
        int versionCode = 0;
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            // versionCode is returned as a decimal string. Any exception during the lookup returns
            // "0" instead.
            versionCode = pi.versionCode;
            return String.valueOf(versionCode);
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }
}
