/*
 * Shows either an HTML string or a URL, chosen by the htmlType extra, in a JavaScript-enabled
 * WebView. It exposes a bridge object named "android" through which the page can open login or
 * registration, close the screen, start a confirmed phone call or open a share popup. Share
 * content is fetched as request 1 at start and cached in shareData, and a successful share is
 * reported as request 2, whose reply shows a toast and reloads the page. Returning from
 * registration (request code 200) or receiving event code 1 reloads the same content. A loading
 * dialog shown on the first resource load is hidden after three seconds, when a page finishes, or
 * when any request returns.
 */
package com.norreza.employer.android;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.norreza.employer.android.model.ShareData;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.parser.ShareParser;
import com.norreza.employer.android.pop.ShareView;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.util.ActivityRouter;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.SinaShareView;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.WKToast;

public class PayLoadDataOrUrlActivity extends BaseAsyncActivity implements View.OnClickListener, ShareView.ShareResultListener, ShareView.ShareStyle, SinaShareView.OnSinaShareListener {

    /**
     * Main-thread handler that runs the delayed loading-dialog dismissal and the UI work posted by
     * bridge methods; onDestroy clears everything queued on it.
     */
    private Handler handler = new Handler();
    /**
     * Non-null once the first resource load has scheduled the dismissal, which keeps later
     * resource loads from showing the dialog again.
     */
    private Runnable dismissTask;

    private WebView webView;
    private ShareView sharePopup;
    private View loadView;

    /**
     * Set only by a request-1 response with status 1; while it is null, showShareView returns
     * without showing anything.
     */
    private ShareData shareData;

    /**
     * 1 loads htmlData as an HTML string; any other value, including the default 0 when the extra
     * is missing, loads htmlUrl.
     */
    private int htmlType;
    private String htmlUrl;
    private String htmlData;
    private String pageTitle;
    private boolean showClose;
    /**
     * Cleared when a load error hides the WebView and set again before each reload, so
     * onPageFinished shows the view only if no error was seen since the last reload.
     */
    private boolean pageReady = true;

    private Dialog loadingDialog;
    private TextView loadingText;

    /**
     * Calls the base back handling directly, because this class's onBackPressed leads here through
     * closePage and calling it again would recurse.
     */
    private void goBack() {
        super.onBackPressed();
    }

    /**
     * Shows only when the dialog exists and is hidden; an exception from show() is printed, not
     * thrown.
     */
    private void showLoadingDialog() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            try {
                loadingDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Can be called repeatedly or before initLoadingDialog runs: a null or already hidden dialog
     * is skipped, and dismiss failures are printed.
     */
    private void dismissLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void closePage() {
        goBack();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_pay_load_data_or_url;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBusUtils.register(this);

        htmlType = getIntent().getIntExtra("htmlType", 0);
        htmlUrl = getIntent().getStringExtra("htmlUrl");
        htmlData = getIntent().getStringExtra("htmlData");
        pageTitle = getIntent().getStringExtra("title");
        // Without the bClose extra, the close button is not made visible here.
        showClose = getIntent().getBooleanExtra("bClose", false);
        // The share the page's bridge opens (request 1).
        EmployerApi.getScratchShare(1, hashCode());
    }

    @Override
    protected void initView() {
        setTitleText(pageTitle);
        if (showClose) {
            setCloseVisibility(View.VISIBLE);
        }
        loadView = findViewById(R.id.loadview);
        initLoadingDialog();

        webView = (WebView) findViewById(R.id.webView);
        // Turns off saving of the WebView's view state; content always comes from the explicit
        // loads in this class.
        webView.setSaveEnabled(false);
        WebSettings wSet = webView.getSettings();
        wSet.setBlockNetworkImage(false);
        wSet.setLoadWithOverviewMode(true);
        wSet.setUseWideViewPort(true);
        wSet.setSupportZoom(true);
        // Always fetches from the network, so every reload shows current content.
        wSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
        wSet.setAllowFileAccess(true);
        wSet.setGeolocationEnabled(true);
        // Needed both for the page's own scripts and for the bridge added at the end of initView.
        wSet.setJavaScriptEnabled(true);
        wSet.setJavaScriptCanOpenWindowsAutomatically(true);
        wSet.setLoadsImagesAutomatically(true);
        wSet.setDomStorageEnabled(true);

        // Mixed-content mode exists only from API 21; compatibility mode lets a secure page load
        // some insecure resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wSet.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Single-column layout applies on every device model except the one named here, which also
        // keeps its WebView visible on load errors.
        if (!android.os.Build.MODEL.equals("X9077")) {
            wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }

        if (htmlType == 1) {
            wSet.setDefaultTextEncodingName("UTF -8");
            // With a null encoding, the data is not base64-decoded.
            webView.loadData(htmlData, "text/html; charset=UTF-8", null);
        } else {
            webView.loadUrl(htmlUrl);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                if (dismissTask == null) {
                    showLoadingDialog();
                    if (dismissTask != null) {
                        handler.removeCallbacks(dismissTask);
                    }
                    dismissTask = new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                        }
                    };
                    handler.postDelayed(dismissTask, 3000);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (pageReady) {
                    pageReady = true;
                    webView.setVisibility(View.VISIBLE);
                }
                dismissLoadingDialog();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (!android.os.Build.MODEL.equals("X9077")) {
                    webView.setVisibility(View.GONE);
                    pageReady = false;
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling refuses to load any page whose certificate check failed, instead of
                // proceeding.
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("epwitkey://witkey/")) {
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient());

        // The bridge receives the activity itself as its context, which call() uses to build the
        // dialog.
        webView.addJavascriptInterface(new JsInterface(PayLoadDataOrUrlActivity.this), "android");// html页面用window.android.关键字调用相关前端方法
    }

    private void showShareView() {
        // Nothing can be shared until request 1 has returned usable share data.
        if (shareData == null) {
            return;
        }
        String desc = shareData.getTask_desc();
        // For example, a 200-character description keeps characters 0 to 139; shorter or null
        // descriptions pass through unchanged.
        if (desc != null && desc.length() > 140) {
            desc = desc.substring(0, 140);
        }

        sharePopup = new ShareView(PayLoadDataOrUrlActivity.this, shareData.getUrl(), shareData.getPicurl(),
                shareData.getTask_title(), desc, PayLoadDataOrUrlActivity.this, this, 3);
        // loadView serves as the anchor view for the bottom popup.
        sharePopup.showAtBottom(loadView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            pageReady = true;
            if (htmlType == 1) {
                webView.loadData(htmlData, "text/html; charset=UTF-8", null);
            } else {
                webView.loadUrl(htmlUrl);
            }
        }
    }

    @Override
    public void onBackPressed() {
        closePage();
    }

    /**
     * Page script calls these methods on a thread other than the UI thread, so call and
     * showShareViewThreeJs post their work to handler to create dialogs and popups on the UI
     * thread.
     */
    public class JsInterface {

        /**
         * Set from initView to the activity itself and used as the dialog context in call().
         */
        private Context context;

        // enclosing activity, used by the call dialog callbacks
        final PayLoadDataOrUrlActivity activity = PayLoadDataOrUrlActivity.this;

        public JsInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void toLogin() {
            ActivityRouter.openLoginPage(PayLoadDataOrUrlActivity.this);
        }

        @JavascriptInterface
        public void toRegister() {
            Intent intent = new Intent();
            intent.setClass(PayLoadDataOrUrlActivity.this, RegisterActivity.class);
            // Request code 200 makes onActivityResult reload the page when registration returns.
            startActivityForResult(intent, 200);
        }

        @JavascriptInterface
        public void close() {
            closePage();
        }

        @JavascriptInterface
        public void call(final String phone) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EpDialog dialog = new EpDialog(context, getString(R.string.call_service_phone) + phone, new CallDialogListener(JsInterface.this, phone));
                    dialog.show();
                }
            });
        }

        @JavascriptInterface
        public void showShareViewThreeJs() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showShareView();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void onCloseClick() {
        closePage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (webView != null) {
            webView.destroy();
        }
        EventBusUtils.unregister(this);
    }

    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        switch (event.getCode()) {
            case 1: {
                pageReady = true;
                if (htmlType == 1) {
                    webView.loadData(htmlData, "text/html; charset=UTF-8", null);
                } else {
                    webView.loadUrl(htmlUrl);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String msg) {
        dissprogressDialog();
        dismissLoadingDialog();
        WKToast.show(this, msg);
    }

    @Override
    public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResult.HttpResultLoadState httpResultLoadState, String tag) {
        dissprogressDialog();
        dismissLoadingDialog();
        // Status and message are parsed from the raw response for every request code before the
        // switch.
        int status = JsonUtil.getStatus(data);
        String msg = JsonUtil.getMsg(data);
        switch (requestCode) {
            case 1:{
                // Any status other than 1 leaves shareData unchanged, so the share popup stays
                // unavailable if it was never set.
                if (status == 1) {
                    shareData = ShareParser.parseShareData(data);
                }
                break;
            }
            case 2:{
                // Request 2 is the share report sent by shareSuccess; its message is shown
                // whatever the status, and then the page reloads.
                WKToast.show(this, msg);
                webView.reload();
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // sharePopup exists only after showShareView has run once.
        if (sharePopup != null) {
            sharePopup.dismissProgress();
        }
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    @Override
    public void shareError() {
        dismissLoadingDialog();
        WKToast.show(this, getString(R.string.lib_share_false));
    }

    @Override
    public void shareSuccess(String shareResult) {
        EmployerApi.shareScratch(shareResult, 2, hashCode());
    }

    @Override
    public void onShareSpeak(String text) {
        // sharePopup is set only in showShareView.
        sharePopup.shareToSinaWeibo(text);
    }

    /**
     * Builds the transparent, non-cancelable loading dialog once during initView. Because the
     * dialog blocks normal back handling, its key listener treats the first back press (repeat
     * count 0) as closing the whole page; held-key repeats and other keys return false and pass
     * through.
     */
    private void initLoadingDialog() {
        loadingDialog = new Dialog(this);
        loadingDialog.setContentView(R.layout.lib_loading_dialog);
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    closePage();
                    return true;
                }
                return false;
            }
        });
        loadingDialog.setCancelable(false);
        loadingText = (TextView) loadingDialog.findViewById(R.id.loading_text);
        loadingText.setText(getString(R.string.lib_loading_share));
    }
}
