/*
 * Settings screen that shows the app name and version, the service phone number and the stored
 * update status, and handles each row's click. Clearing the cache runs on a worker thread that
 * posts message 1 to handler, which then sets resultPending; a later back press turns that into
 * result 101. A version check uses request code 1, and its result URL feeds downloadApk. Logout
 * uses request code 123, which on success or failure clears the shared session, logs out of chat,
 * returns result 150 and finishes. EventBus registration in initData is paired with unregistration
 * in onDestroy, and it delivers download-failure events to onMessageEvent.
 */
package com.norreza.employer.android;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norreza.employer.android.MoveMenu.AppUpdater;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.chat.ChatManager;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.model.database.Voice;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.service.UpdateService;
import com.norreza.epwk_lib.util.AppUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.SDCardPaths;
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.epwk_lib.util.UpdateUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.WKToast;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;

import java.io.File;
import java.util.List;

import org.litepal.crud.DataSupport;

public class AboutActivity extends BaseAsyncActivity implements View.OnClickListener {
    private TextView versionText;
    private TextView servicePhoneText;
    private TextView updateStatusText;
    /**
     * Reassigned by the clear-cache worker thread on each run; it only holds the directory that is
     * about to be wiped.
     */
    private File cacheDir;
    /**
     * 文档目录
     */
    private static final String documentDir = SDCardPaths.root + "norreza_document/" ;
    private SharedManager sharedManager;
    /**
     * True only between a finished cache clear and the next back press, which turns it into result
     * code 101 and resets it.
     */
    private boolean resultPending = false;
    private RelativeLayout weikeLayout;
    /**
     * Filled from the version-check response (request code 1) and reused by every retry of
     * downloadApk, including retries triggered by EventBus code 11.
     */
    private String downloadUrl;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so the dialog and toast calls below run on the UI thread even though the
     * message comes from the worker thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // What 1 is the only code sent here, and only by the clear-cache worker once deletion
            // has finished.
            if (msg.what == 1) {
                dissprogressDialog();
                WKToast.show(AboutActivity.this, getString(R.string.delete_cache_successful));
                resultPending = true;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected int setContentView() {
        return R.layout.about;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Must stay paired with the unregister call in onDestroy so the destroyed activity no
        // longer receives onMessageEvent calls.
        EventBusUtils.register(this);

        // initView and the request callbacks all read sharedManager, so it has to be assigned
        // here.
        sharedManager = SharedManager.getInstance(this);
    }


    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status,
                              HttpResult.HttpResultLoadState state, String msg) {
        dissprogressDialog();
        // Only the logout request is handled on failure; the local session is still cleared, so
        // the user ends up logged out even if the server call failed.
        if(requestCode == 123)
        {
            sharedManager.clean();
            ChatManager.getInstance().logout();
            setResult(150);
            finish();
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String decodedData,
                                 HttpResult.HttpResultLoadState loadState, String tag) {
        dissprogressDialog();
        switch (requestCode) {
            case 1:
                // Request code 1 is the version check started from the about_version row; the raw
                // result string is taken as the APK download URL.
                downloadUrl = result;
                downloadApk();
                break;
            case 123:
                // Unlike the failure path, a successful logout first calls updateUser with the
                // device IMEI, then clears the same local state.
                LoginHelper.updateUser(this,DeviceUtil.getIMEI());
                sharedManager.clean();
                ChatManager.getInstance().logout();
                setResult(150);
                finish();
                break;
        }
    }

    private void downloadWeikeApp(){
        // The static flag blocks a second concurrent download; it is set here before the service
        // starts and is not cleared in this class.
        if(AppUtil.isDownLoadWeikeApp){
            showToast("应用已经在下载中");
        }else{
            AppUtil.isDownLoadWeikeApp = true;

            // The download source is the stored getIs_Load_weike value, the same value whose
            // emptiness hides the weike row in initView.
            UpdateService.newInstanceService(this, getString(R.string.window_down_download),
                    sharedManager.getIs_Load_weike(), getString(R.string.weike_apk), R.mipmap.employer_ic_launcher, 0);
        }

    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.user_setting));
        versionText = (TextView) findViewById(R.id.about_version_text);
        servicePhoneText = (TextView) findViewById(R.id.about_serv_phone);
        servicePhoneText.setText(OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum());
        updateStatusText = (TextView) findViewById(R.id.tv_update);
        versionText.setText(AppUtil.getAppName(this) + " " + AppUtil.getVersionName(this));
        findViewById(R.id.about_contact).setOnClickListener(this);
        findViewById(R.id.text_item_1).setOnClickListener(this);
        findViewById(R.id.text_item_2).setOnClickListener(this);
        findViewById(R.id.about).setOnClickListener(this);
        findViewById(R.id.clear_cache).setOnClickListener(this);
        findViewById(R.id.about_version).setOnClickListener(this);
        findViewById(R.id.message_push).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);
        // The logout button stays visible only while a non-empty access token is stored.
        if(sharedManager.getUser_Access_Token().equals("")){
            findViewById(R.id.btn_logout).setVisibility(View.GONE);
        }
        weikeLayout = (RelativeLayout) findViewById(R.id.weike_label);
        // With no stored weike value the row is hidden, so its click listener cannot fire.
        if (TextUtils.isEmpty(sharedManager.getIs_Load_weike()))
            weikeLayout.setVisibility(View.GONE);
        weikeLayout.setOnClickListener(this);

        // The label reflects the stored update flag read when the view is built, not a fresh
        // server check.
        updateStatusText.setText(getString((sharedManager.getIs_Update() ?
                        R.string.need_update : R.string.best)

        ));
    }


    @Override
    public void onBackPressed() {
        // Result 101 is returned only if the cache was cleared during this visit; otherwise the
        // activity finishes without setting a result here.
        if (resultPending) {
            setResult(101);
            resultPending = false;
        }
        finish();
    }


    @Override
    protected void onDestroy() {
        // Unregister before super.onDestroy so no event arrives while the activity is being torn
        // down.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        // 11: 安装包下载失败
        if (event.getCode()== 11) {
            showToast("下载失败");
            downloadApk();
        }
    }

    private void downloadApk(){
        // onConfirm starts the download, and each failure calls this method again, so failures
        // keep reopening the prompt. Exceptions thrown by downloadApp are only printed.
        AppUpdater.checkUpdate(AboutActivity.this, downloadUrl, true, new AppUpdater.UpdateListener() {
            @Override
            public void onConfirm(Activity activity, String apkUrl) {
                try {
                    AppUpdater.downloadApp(activity, apkUrl, new UpdateUtil.DownAppCallback() {
                        @Override
                        public void onFail() {
                            showToast("下载失败");
                            downloadApk();
                        }

                        @Override
                        public void onSuccess() {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showDownloadDialog() {
        // Confirmation before the weike download; cancel does nothing, and ok delegates to
        // downloadWeikeApp, which enforces the single-download flag.
        EpDialog dialog = new EpDialog(this, getString(R.string.window_down_current),
                getString(R.string.window_down_text), getString(R.string.positive_button),
                new EpDialog.CommonDialogListener() {
                    @Override
                    public void cancel(EpDialog dialog) {

                    }

                    @Override
                    public void ok() {
                        downloadWeikeApp();
                    }
                });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.about_contact:   //联系我们
                // With no service number there is nothing to dial, so the permission request is
                // skipped.
                if (TextUtils.isEmpty(OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum())) {
                    showToast("暂无客服电话");
                    break;
                }
                // CALL_PHONE is requested on every click; the call is placed only when all
                // requested permissions are granted, and a permanent denial opens the system
                // permission page.
                XXPermissions.with(this)
                        .permission(Manifest.permission.CALL_PHONE)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissionList, boolean allGranted) {
                                if(allGranted) {
                                    DeviceUtil.callphone(AboutActivity.this, null,
                                            OtherManager.getInstance(BaseApplication.getContext())
                                                    .getServicePhoneNum());
                                }else {
                                    showToast("获取权限成功，部分权限未正常授予");
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissionList, boolean never) {
                                if(never){
                                    showToast("被永久拒绝授权，请手动授予拨打电话权限");
                                    XXPermissions.startPermissionActivity(AboutActivity.this, permissionList);
                                }else{
                                    showToast("获取拨打电话权限失败");
                                }
                            }
                        });
                break;
            case R.id.text_item_1:  //意见反馈
                Intent in = new Intent();
                in.setClass(this, FeedBackActivity.class);
                startActivity(in);
                break;
            case R.id.text_item_2:
                in = new Intent();
                in.setClass(this, AboutAppActivity.class);
                startActivity(in);
                break;
            case R.id.clear_cache:   //清除缓存
                // The dialog shown here is dismissed by handler once the worker posts message 1.
                showLoadingProgressDialog();
                // File and database deletion run off the UI thread; completion is reported back
                // only through handler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SDCardUtil.cleanFiles(AboutActivity.this);
                        SDCardUtil.cleanExternalCache(AboutActivity.this);
                        //删除语音缓存
                        cacheDir = new File(documentDir);
                        SDCardUtil.deleteFilesByDirectory(cacheDir);
                        // Removes all Voice records via LitePal, matching the voice files just
                        // deleted from documentDir.
                        DataSupport.deleteAll(Voice.class);

                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                }).start();
                break;

            case R.id.about: {  //隐私政策
                RuleActivity.newInstance(this, "隐私政策", "yinsixieyi");
                break;
            }

            case R.id.about_version:  //版本更新
                // Storage access is required before the version check; request code 1 routes the
                // response to onRequestSuccess case 1.
                XXPermissions.with(this)
                        .permission(Permission.Group.STORAGE)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissionList, boolean allGranted) {
                                if(allGranted) {
                                    EmployerApi.checkVersion(1, AboutActivity.this.hashCode());
                                }else {
                                    showToast("获取权限成功，部分权限未正常授予");
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissionList, boolean never) {
                                if(never){
                                    showToast("被永久拒绝授权，请手动授予存储权限");
                                    XXPermissions.startPermissionActivity(AboutActivity.this, permissionList);
                                }else{
                                    showToast("获取存储权限失败");
                                }
                            }
                        });
                break;

            case R.id.message_push:
                // Push settings open only after READ_PHONE_STATE is fully granted.
                XXPermissions.with(this)
                        .permission(Manifest.permission.READ_PHONE_STATE)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissionList, boolean allGranted) {
                                if(allGranted) {
                                    Intent intent = new Intent();
                                    intent.setClass(AboutActivity.this, PushSettingActivity.class);
                                    startActivity(intent);
                                }else {
                                    showToast("获取权限成功，部分权限未正常授予");
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissionList, boolean never) {
                                if(never){
                                    showToast("被永久拒绝授权，请手动授予设备信息权限");
                                    XXPermissions.startPermissionActivity(AboutActivity.this, permissionList);
                                }else{
                                    showToast("获取设备信息权限失败");
                                }
                            }
                        });
                break;

            case R.id.weike_label:
                XXPermissions.with(this)
                        .permission(Permission.Group.STORAGE)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissionList, boolean allGranted) {
                                if(allGranted) {
                                    showDownloadDialog();
                                }else {
                                    showToast("获取权限成功，部分权限未正常授予");
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissionList, boolean neverAgain) {
                                if(neverAgain){
                                    showToast("被永久拒绝授权，请手动授予存储权限");
                                    XXPermissions.startPermissionActivity(AboutActivity.this, permissionList);
                                }else{
                                    showToast("获取存储权限失败");
                                }
                            }
                        });
                break;

            case R.id.btn_logout:
                // READ_PHONE_STATE is requested because logout sends DeviceUtil.getIMEI(); request
                // code 123 routes the response to both result callbacks.
                XXPermissions.with(this)
                        .permission(Manifest.permission.READ_PHONE_STATE)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissionList, boolean allGranted) {
                                if(allGranted) {
                                    // Shown here and dismissed in onRequestSuccess or
                                    // onRequestFail, both of which call dissprogressDialog first.
                                    showLoadingProgressDialog();
                                    EmployerApi.logout(DeviceUtil.getIMEI(), 123, AboutActivity.this.hashCode());
                                }else {
                                    showToast("获取权限成功，部分权限未正常授予");
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissionList, boolean never) {
                                if(never){
                                    showToast("被永久拒绝授权，请手动授予设备信息权限");
                                    XXPermissions.startPermissionActivity(AboutActivity.this, permissionList);
                                }else{
                                    showToast("获取设备信息权限失败");
                                }
                            }
                        });

                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // Only defers to the base class; nothing is refreshed on resume.
        super.onResume();
    }

    @Override
    protected void singleLogin() {
        // Calls updateUser with an empty string in place of the IMEI that the logout success path
        // passes.
        LoginHelper.updateUser(this, "");
    }
}
