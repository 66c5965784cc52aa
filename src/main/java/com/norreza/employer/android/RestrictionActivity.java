/*
 * Shows a web page in a WebView, building its address from intent extras and the stored access
 * token, and lets page JavaScript trigger native actions: closing, login, registration, sharing
 * and phone calls. initData runs first: it reads the extras, may hand off to another screen and
 * finish, sets questionnaire mode, and fixes currentUrl; initView then configures the WebView and
 * loads it. The loading dialog, the error layout and the pageLoadOk flag are shared by the
 * WebViewClient callbacks, the reload button, onActivityResult and event-bus reloads. Share data
 * arrives through an async request answered in onRequestSuccess and feeds the share popup. In
 * questionnaire mode, back navigation goes through finishWithQuestionnaire, which records today's
 * date for the current user before finishing.
 */
package com.norreza.employer.android;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.model.QuestionnaireIsshowDate;
import com.norreza.employer.android.model.ShareData;
import com.norreza.employer.android.parser.ShareParser;
import com.norreza.employer.android.pop.ShareView;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.util.ActivityRouter;
import com.norreza.employer.android.util.GsonUtil;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.cache.SplashManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.SinaShareView;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.AppUtil;
import com.norreza.epwk_lib.util.DateUtil;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.UIHelperUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.WKToast;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;

import java.util.ArrayList;
import java.util.List;

public class RestrictionActivity extends BaseAsyncActivity implements View.OnClickListener, ShareView.ShareResultListener,
ShareView.ShareStyle, SinaShareView.OnSinaShareListener {
    /**
     * originalUrl keeps the "url" extra unchanged, while currentUrl holds the decorated address
     * that is actually loaded.
     */
    private String pageTitle, originalUrl;
    /**
     * Comes from the "isHtml" extra and selects the URL form in buildCurrentUrl: "0", "333" or
     * anything else.
     */
    private String htmlFlag;
    private Dialog loadingDialog;
    private TextView loadingText;
    private WebView webView;
    private LinearLayout errorLayout;
    private TextView reloadButton;
    private String currentUrl;
    /**
     * Query fragment ending in "access_token=", so the token can be appended each time the URL is
     * built.
     */
    private String accessParams;
    private SharedManager sharedManager;
    /**
     * 1 when the URL matches one of the questionnaire links, otherwise left at 0.
     */
    private int questionnaireMode;
    private View loadView;
    private ShareData shareData;
    private ShareView sharePopup;
    private SinaShareView sinaShareView;
    /**
     * Cleared by onReceivedError and set back to true before every deliberate load, so
     * onPageFinished can tell whether to reveal the web view.
     */
    private boolean pageLoadOk = true;
    /**
     * Main-thread handler given to the JavaScript bridge; bridge methods run off the UI thread, so
     * UI work is posted through it.
     */
    public Handler handler = new Handler();
    private TextView titleView;
    private Handler delayHandler = new Handler();
    /**
     * At most one pending dismissal: each new resource replaces the previous task.
     */
    private Runnable dismissTask;
    /**
     * Kept in step by onResume and onPause so the loading dialog is never shown while the activity
     * is paused.
     */
    private boolean resumed = true;

    /**
     * Creates the dialog once and reuses it. Because the dialog is not cancelable, its key
     * listener finishes the activity on the first back press (repeat count 0); without it, back
     * would do nothing while loading.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(R.layout.dialog_loading);
            loadingDialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        RestrictionActivity.this.finish();
                        return true;
                    } else
                        return false;
                }
            });
            loadingDialog.setCancelable(false);
            loadingText = (TextView)loadingDialog.findViewById(R.id.load_text);
            loadingText.setText(getString(R.string.loading));
        }
        // When paused, the dialog is still created but stays hidden.
        if (resumed) {
            loadingDialog.show();
        }
    }

    /**
     * Reads the stored JSON list of per-user dates, updates or appends the entry for the current
     * user, writes the list back, then finishes. Example: with stored [{userId "7", date D0}],
     * user "7" gets today's date and the list keeps one entry; user "8" adds a second entry.
     */
    private void finishWithQuestionnaire() {
        // 完成时，更新弹框时间
        String configString = OtherManager.getInstance(this).getQuestionnaireIsshowDateConfig();
        List<QuestionnaireIsshowDate> questionnaireIsshowDates = null;

        if (!TextUtils.isEmpty(configString)) {
            questionnaireIsshowDates = GsonUtil.fromJsonToList(configString, QuestionnaireIsshowDate.class);
        }

        // An empty config or a null parse result both start from an empty list, so the add below
        // works.
        if (questionnaireIsshowDates == null) {
            questionnaireIsshowDates = new ArrayList<>();
        }

        boolean isUpdate = false;
        String currentDate = DateUtil.getCurrentDate();
        // Only the first matching entry is updated; break leaves any later duplicates as they
        // were.
        for (QuestionnaireIsshowDate item : questionnaireIsshowDates) {
            if (item.getUserId().equals(sharedManager.getUser_Id())) {
                isUpdate = true;
                item.setDate(currentDate);
                break;
            }
        }

        if (!isUpdate) {
            QuestionnaireIsshowDate questionnaireIsshowDate = new QuestionnaireIsshowDate();
            questionnaireIsshowDate.setUserId(sharedManager.getUser_Id());
            questionnaireIsshowDate.setDate(currentDate);
            questionnaireIsshowDates.add(questionnaireIsshowDate);
        }

        String dateJson = new Gson().toJson(questionnaireIsshowDates);
        OtherManager.getInstance(this).setQuestionnaireIsshowDateConfig(dateJson);

        finish();
    }

    /**
     * Does nothing until request 1 has filled shareData. The description is cut to its first 140
     * characters, so a 200-character text becomes 140; a null description passes through
     * unchanged.
     */
    private void showSharePopup() {
        if (shareData == null) {
            return;
        }
        String taskDesc = shareData.getTask_desc();
        if (taskDesc != null && taskDesc.length() > 140) {
            //获取子字符串
            taskDesc = taskDesc.substring(0, 140);
        }
        sharePopup = new ShareView(this, shareData.getUrl(), shareData.getPicurl(), shareData.getTask_title(), taskDesc,
                this, this, 3);
        sharePopup.showAtBottom(loadView);
    }

    /**
     * Works whether or not the dialog exists or is showing; exceptions thrown by dismiss are
     * caught and printed.
     */
    public void dialogDiss() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The "url" extra must be present, since originalUrl is dereferenced straight away.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBusUtils.register(this);
        sharedManager = SharedManager.getInstance(this);
        originalUrl = getIntent().getStringExtra("url");

        // Promote links open PromotActivity, finish this screen, and return before the remaining
        // fields are set.
        if (originalUrl.equals("https://m.workhub-us.example/member/promote") || originalUrl
                .contains("https://m.workhub-us.example/member/promote") || originalUrl.equals("https://m.workhub.example/member/promote")
                || originalUrl.contains("https://m.workhub.example/member/promote")) {
            PromotActivity.newInstance(this);
            finish();
            return;
        }

        if (originalUrl
                .equals(UIHelperUtil.THE_QUESTIONNAIRE_SURVEY_TEST_LINK) || originalUrl.contains(UIHelperUtil.THE_QUESTIONNAIRE_SURVEY_TEST_LINK)
                || originalUrl.equals(UIHelperUtil.THE_QUESTIONNAIRE_SURVEY_COM_LINK)
                || originalUrl.contains(UIHelperUtil.THE_QUESTIONNAIRE_SURVEY_COM_LINK)) {
            questionnaireMode = 1;
        }
        pageTitle = getIntent().getStringExtra("title");
        htmlFlag = getIntent().getStringExtra("isHtml");

        // Resulting form: "source=android,<version>,<brand>,<model>,<release>,e&access_token=".
        accessParams = "source=android," + AppUtil.getVersionName(this)
                + "," + DeviceUtil.getDeviceBrand() + "," + DeviceUtil.getDeviceModel()
                + "," + DeviceUtil.getOsBuildVersionRelease() + ",e" + "&access_token=";

        // Needs htmlFlag and sharedManager set above; buildCurrentUrl dereferences htmlFlag, so
        // the "isHtml" extra must also be present.
        currentUrl = buildCurrentUrl();

        String share_flag = getIntent().getStringExtra("share_data_flag");
        // Request code 1 fetches share data, which onRequestSuccess stores; the activity's
        // hashCode is passed with the call.
        if (!TextUtil.isEmpty(share_flag) && share_flag.equals("sharescratch")) {
            EmployerApi.getScratchShare(1, hashCode());
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        setTitleText(pageTitle);

        // Questionnaire pages get a back button that records the date before closing; other pages
        // show the close button.
        if (questionnaireMode == 1) {
            setBackBtnImage(R.mipmap.icon_title_return);
            this.setBackBtnOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWithQuestionnaire();
                }
            });
        } else {
            setCloseVisibility(View.VISIBLE);
        }

        titleView = (TextView)findViewById(R.id.p4_title_tv);

        try {
            // One-shot listener: once the title is measured, it removes itself and compares the
            // text width with the view width minus 96dp. Example: a 360px view at 3x density
            // leaves 360−288=72px; a title 100px wide exceeds that, so the padding drops to 0;
            // otherwise 96dp of right padding is kept.
            titleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        titleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        if (pageTitle != null) {
                            Rect bounds = new Rect();
                            titleView.getPaint()
                                    .getTextBounds(pageTitle, 0, pageTitle.length(), bounds);
                            if (titleView.getMeasuredWidth() - DensityUtil.dp2px(RestrictionActivity.this, 96) < bounds.right) {
                                titleView.setPadding(0, 0, 0, 0);
                            } else {
                                titleView.setPadding(0, 0, DensityUtil.dp2px(RestrictionActivity.this, 96), 0);
                            }
                            titleView.setText(pageTitle);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadView = findViewById(com.norreza.epwk_lib.R.id.loadview);
        webView = (WebView)findViewById(R.id.my_web);
        webView.setSaveEnabled(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        // No caching, so every load and reload fetches the page again.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The mixed-content setting exists only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Devices whose model string is "X9077" skip single-column layout; onReceivedError applies
        // the same model check.
        if (!Build.MODEL.equals("X9077")) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }
        errorLayout = (LinearLayout)this.findViewById(R.id.wv_error);
        reloadButton = (TextView)this.findViewById(R.id.reaload_btn);
        reloadButton.setOnClickListener(this);
        webView.loadUrl(currentUrl);
        webView.setWebViewClient(new WebViewClient() {

            // Resources containing any of the four configured marker strings are handed to an
            // external ACTION_VIEW intent. Any other resource restarts a 3-second timer that
            // dismisses the loading dialog, so the dialog closes 3s after the last resource even
            // if onPageFinished is late. Example: resources at 0s, 1s and 2.5s give a dismissal at
            // 5.5s unless the page finishes first.
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                if (url.contains(getString(R.string.witkey_start)) || url.contains(getString(R.string.witkey_alipay)) || url
                        .contains(getString(R.string.witkey_weixin)) || url.contains(getString(R.string.witkey_qq))) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    if (dismissTask != null) {
                        delayHandler.removeCallbacks(dismissTask);
                    }
                    dismissTask = new Runnable() {
                        @Override
                        public void run() {
                            dialogDiss();
                        }
                    };
                    delayHandler.postDelayed(dismissTask, 3000);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The web view is revealed only if no error was recorded; the dialog is dismissed
                // in both cases.
                if (pageLoadOk) {
                    pageLoadOk = true;
                    errorLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
                dialogDiss();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each new page starts with the web view visible; the error layout returns only if
                // onReceivedError fires afterwards.
                errorLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                showLoadingDialog();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (!Build.MODEL.equals("X9077")) {
                    // Any error code except -6 swaps in the error layout and clears pageLoadOk, so
                    // onPageFinished leaves the error showing.
                    if (errorCode != -6) {
                        webView.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                        pageLoadOk = false;
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // reject pages whose certificate cannot be verified
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links containing this prefix are swallowed: returning true stops the load and
                // nothing opens.
                if (url.contains("epwitkey://witkey/")) {
                    return true;
                }
                // Web addresses stay in the WebView; the "http" prefix already matches "https"
                // too.
                if (url.startsWith("http") || url.startsWith("https")) {
                    return false;
                }
                Intent intent;
                // tel: links open the dialer and mqqwpa: links go to ACTION_VIEW; every other
                // scheme is left to the WebView.
                if (url.startsWith("tel:")) {
                    intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                } else if (url.startsWith("mqqwpa:")) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                } else {
                    return false;
                }
                startActivity(intent);
                return true;

            }

        });
        webView.getSettings().setJavaScriptEnabled(true);
        // The bridge is exposed to page scripts as the object "android".
        webView.addJavascriptInterface(new js(this, handler), "android");
    }

    /**
     * Methods called from page JavaScript; those that show UI post their work to the main-thread
     * handler.
     */
    public class js {
        private Handler handler;
        private Context context;

        public js(Context context, Handler handler) {
            this.context = context;
            this.handler = handler;
        }

        /**
         * Finishes directly, without the questionnaire date update that toClose performs.
         */
        @JavascriptInterface
        public void close() {
            ((Activity)context).finish();
        }

        @JavascriptInterface
        public void toClose() {
            finishWithQuestionnaire();
        }

        /**
         * Request code 200 makes onActivityResult rebuild the URL with the current token and
         * reload, whatever the result code.
         */
        @JavascriptInterface
        public void toRegister() {
            Intent intent = new Intent();
            intent.setClass(RestrictionActivity.this, RegisterActivity.class);
            startActivityForResult(intent, 200);
        }

        @JavascriptInterface
        public void toLogin() {
            ActivityRouter.openLoginPage(RestrictionActivity.this);
        }

        /**
         * Posted to the main thread; the popup shows only once share data has loaded.
         */
        @JavascriptInterface
        public void showShareViewThreeJs() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showSharePopup();
                }
            });
        }

        /**
         * Shows a confirmation dialog with the number. On OK, an empty number only shows a toast;
         * otherwise CALL_PHONE is requested and the call is placed only when every permission is
         * granted. A permanent denial opens the permission settings page. Cancel does nothing.
         */
        @JavascriptInterface
        public void call(final String phone) {
            handler.post(new Runnable() {
                @Override
                public void run() {
            new EpDialog(context, getString(R.string.epwk_tel_tip) + phone, new EpDialog.CommonDialogListener() {
                @Override
                public void ok() {
                    if (!TextUtils.isEmpty(phone)) {
                        XXPermissions request = XXPermissions.with(RestrictionActivity.this);
                        request.permission(Manifest.permission.CALL_PHONE);
                        request.request(new OnPermissionCallback() {
                            @Override
                            public void onDenied(List<String> deniedPermissions, boolean isPermissionForeverDenied) {
                                if (isPermissionForeverDenied) {
                                    RestrictionActivity.this.showToast("被永久拒绝授权，请手动授予拨打电话权限");
                                    XXPermissions.startPermissionActivity(RestrictionActivity.this, deniedPermissions);
                                }
                                else {
                                    RestrictionActivity.this.showToast("获取拨打电话权限失败");
                                }
                            }

                            @Override
                            public void onGranted(List<String> grantedPermissions, boolean isAllGranted) {
                                if(isAllGranted) {
                                    DeviceUtil.callphone(RestrictionActivity.this, null, phone);
                                }
                                else {
                                    RestrictionActivity.this.showToast("获取权限成功，部分权限未正常授予");
                                }
                            }
                        });
                    } else {
                        showToast("暂无电话");
                    }

                }

                @Override
                public void cancel(EpDialog epDialog) {

                }
            }).show();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After registration the token may have changed, so the URL is rebuilt rather than
        // reloaded.
        if (requestCode == 200) {
            pageLoadOk = true;
            currentUrl = buildCurrentUrl();
            webView.loadUrl(currentUrl);
        }
    }

    private String buildCurrentUrl() {
        if (htmlFlag.equals("0")) {
            return SplashManager.getInstance(this).loadRootUrl() + originalUrl
                    + "&ver=" + getString(R.string.app_version) + "&access_token=" + sharedManager
                    .getUser_Access_Token();
        } else if (htmlFlag.equals("333")) {
            return originalUrl;
        } else if (originalUrl.contains("?")) {
            return originalUrl + "&" + accessParams + sharedManager.getUser_Access_Token();
        }
        return originalUrl + "?" + accessParams + sharedManager.getUser_Access_Token();
    }

    @Override
    public void onBackPressed() {
        // Web history is used up before the activity closes.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if (questionnaireMode == 1) {
                finishWithQuestionnaire();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reloads currentUrl as last built, so it keeps whatever token was current at that
            // time.
            case R.id.reaload_btn:
                pageLoadOk = true;
                webView.loadUrl(currentUrl);
                break;
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_restriction;
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dialogDiss();
        // The event-bus unregister pairs with the register call in initData.
        if (webView != null) {
            webView.destroy();
        }
        EventBusUtils.unregister(this);
    }

    @Override
    protected void onCloseClick() {
        finish();
    }

    /**
     * The first call only constructs the view; later calls show the existing view again, and their
     * text and imageUrl are not applied.
     */
    public void sinaShare(String text, String imageUrl) {
        if (sinaShareView == null) {
            sinaShareView = new SinaShareView(this, loadView, text, imageUrl, this);
        } else {
            sinaShareView.showAtLocation(loadView);
        }
    }

    @Override
    public void onShareSpeak(String sharecontext) {
        // Needs sharePopup to have been created by showSharePopup.
        sharePopup.shareToSinaWeibo(sharecontext);
    }

    @Override
    public void shareError() {
        dialogDiss();
        WKToast.show(RestrictionActivity.this, getString(com.norreza.epwk_lib.R.string.lib_share_false));
    }

    @Override
    public void shareSuccess(String result) {
        // The result is reported as request 2; its response shows a message and reloads the page.
        EmployerApi.shareScratch(result, 2, hashCode());
    }

    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        switch (event.getCode()) {
            // Code 1 rebuilds the URL with the current token and reloads, just as after
            // registration.
            case 1:
                pageLoadOk = true;
                currentUrl = buildCurrentUrl();
                webView.loadUrl(currentUrl);
                break;
            default:
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (sharePopup != null) {
            // Clears the share popup's progress indicator when returning from a share.
            sharePopup.dismissProgress();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String msg) {
        // Closes both progress dialogs and shows the server message.
        dissprogressDialog();
        dialogDiss();
        WKToast.show(RestrictionActivity.this, msg);
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        dissprogressDialog();
        dialogDiss();
        int state = JsonUtil.getStatus(result);
        String info = JsonUtil.getMsg(result);
        switch (requestCode) {
            case 1:
                // Share data is stored only when the status is 1, so showSharePopup stays a no-op
                // after a failed fetch.
                if (state == 1) {
                    shareData = ShareParser.parseShareData(result);
                }
                break;
            case 2:
                // The message is shown and the page reloaded whatever the status is.
                WKToast.show(RestrictionActivity.this, info);
                webView.reload();
                break;
        }
    }

}
