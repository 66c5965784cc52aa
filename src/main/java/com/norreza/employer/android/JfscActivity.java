/*
 * Hosts a JS-bridge WebView that opens the URL passed in the "url" extra. For pages on the site
 * host, it appends the app's os, app_type, access_token and app_ver query parameters. The page
 * drives navigation through two bridge handlers, "redirect" and "fbxq". handleRedirectUrl parses
 * the redirect JSON and then does one of three things: opens a native screen, starts a new
 * JfscActivity, or reloads this WebView with a client picked from the link's text. File inputs go
 * through FileChooserChromeClient. It makes sure the camera permission is granted, stores the
 * page's callback, and launches a gallery-or-camera chooser under request code 100.
 * onActivityResult then hands the picked URIs back through that stored callback. Event code 1
 * reloads the page with the current token, and onDestroy tears the WebView down.
 */
package com.norreza.employer.android;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import com.norreza.employer.android.dialog.PermissionDialog;
import com.norreza.employer.android.repository.MyRepository;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.util.ActivityRouter;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.AppUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hjq.toast.ToastUtils;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class JfscActivity extends BaseAsyncActivity implements View.OnClickListener {
    BridgeWebView webView;
    /**
     * Filled from the intent in initData and then loaded by initView, onResume and onMessageEvent.
     */
    String url = "";
    private LinearLayout webContainer;
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending page callback for a file input. It is set when the chooser opens, and the result
     * path clears it after answering so each input gets one reply.
     */
    ValueCallback<Uri[]> uploadMessageAboveL;
    String acceptType;
    /**
     * Camera output target; it is returned when the chooser result carries no data, because a
     * capture with EXTRA_OUTPUT writes to this file instead of returning it.
     */
    Uri cameraImageUri;
    /**
     * Registered as a lifecycle observer in initData and removed again in onDestroy.
     */
    private MyRepository repository = new MyRepository();

    @Override
    protected int setContentView() {
        return R.layout.activity_jfsc;
    }

    @Override
    protected void singleLogin() {
        // Handles the single-login callback by calling LoginHelper.updateUser with an empty
        // string.
        LoginHelper.updateUser(this, "");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(repository);

        url = getIntent().getStringExtra("url");
        if (!url.contains("?") && isSiteHost(url)) {
            url = url + "?os=android&app_type=z&access_token=" + SharedManager.getInstance(this).getUser_Access_Token() + "&app_ver=" + AppUtil.getVersionName(this);
        }

        Log.i("mylog", "url:" + url);
    }

    private boolean isLogin() {
        String access_token = SharedManager.getInstance(this).getUser_Access_Token();
        return !TextUtils.isEmpty(access_token);
    }

    @Override
    protected void initView() {
        // The title depends on whether the URL is a real-name page; every other URL gets the mall
        // title.
        if (url.contains("member/authname/"))
            setTitleText("实名认证");
        else
            setTitleText("积分商城");
        webContainer = (LinearLayout) findViewById(R.id.webView);
        webView = (BridgeWebView) findViewById(R.id.web_v);
        WebSettings webSettings = webView.getSettings();
        webView.requestFocusFromTouch();
        webView.requestFocus();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The mixed-content setting only exists from Lollipop on, hence the version guard.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 关闭webview中缓存
        webSettings.setAllowFileAccess(true); // 设置可以访问文件
        webSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Starts with the default client; handleRedirectUrl may later swap in AlipayWebViewClient
        // for payment links.
        webView.setWebViewClient(new DefaultWebViewClient(webView));
        webView.setWebChromeClient(new FileChooserChromeClient());
        webView.setDefaultHandler(new DefaultHandler());
        // The page sends a JSON string; the reply function is never called, so the page gets no
        // answer from the bridge.
        webView.registerHandler("redirect", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i("mylog", "data:" + data);

                handleRedirectUrl(data);
            }

        });

        webView.registerHandler("fbxq", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i("mylog", "data:" + data);

                // "fbxq" ignores its data and always opens the task-release screen.
                ReleaseTaskFirstActivity.start(JfscActivity.this, getString(R.string.need_reabuld_umid));
            }

        });
        webView.loadUrl(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 100, the file chooser, is handled. If no callback is pending the result is
        // dropped. The multi-URI callback takes priority; the single-URI one gets the picked data,
        // or null on cancel.
        switch (requestCode) {
            case 100:
                if (uploadMessage == null && uploadMessageAboveL == null) {
                    return;
                }
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                if (uploadMessageAboveL != null) {
                    onActivityResultAboveL(requestCode, resultCode, data);
                } else if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(result);
                    uploadMessage = null;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onR2BtnClick() {
    }

    @Override
    protected void onR3BtnClick() {
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String errMessage) {

    }

    @Override
    public void onRequestSuccess(int requestCode, String resultStr, String decodedData, HttpResult.HttpResultLoadState httpResultLoadState, String tag) {

    }

    class DefaultWebViewClient extends BridgeWebViewClient {
        public DefaultWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling makes a page with a certificate error fail to load instead of going
            // ahead.
            handler.cancel(); // Reject pages with certificate errors
        }
    }




    /**
     * 处理重定向地址
     */
    public void handleRedirectUrl(String data) {
        // Expects JSON such as {"url":"/task/list","isPush":false,"query":"{\"id\":\"5\"}"}. A
        // missing "url" throws JSONException, which the catch at the end only logs.
        try {
            JSONObject jsonObject = new JSONObject(data);
            String link = jsonObject.getString("url");
            boolean isPush = false;
            if (jsonObject.has("isPush")) {
                isPush = jsonObject.getBoolean("isPush");
            }
            // The checks run in order: release links, then the login page, then real-name; the
            // first match opens its screen and returns.
            if (link.contains("release")) {
                //发布任务
                ReleaseTaskFirstActivity.start(this, getString(R.string.need_reabuld_umid));

                return;
            }

            // When already logged in, a login link falls through and loads like any other link.
            if (link.contains("/login.html")) {
                if (!isLogin()) {
                    ActivityRouter.openLoginPage(this);
                    return;
                }
            }

            if (link.contains("member/authname/")) {
                Intent intent = new Intent(this, RealNameActivity.class);
                startActivity(intent);
                // Finishing here means going back from the real-name screen skips this page.
                finish();
                return;
            }
            if (link.startsWith("http")) {
                if (!link.contains("alipay") && isSiteHost(link)) {
                    link = link + (link.contains("?") ? "&" : "?") + "os=android&app_type=z&access_token=" + SharedManager.getInstance(this).getUser_Access_Token() + "&app_ver=" + AppUtil.getVersionName(this);
                }
            } else {
                link = "https://m.site.example" + link;
                if (isSiteHost(link)) {
                    link = link + (link.contains("?") ? "&" : "?") + "os=android&app_type=z&access_token=" + SharedManager.getInstance(this).getUser_Access_Token() + "&app_ver=" + AppUtil.getVersionName(this);
                }
            }
            if (jsonObject.has("query")) {
                // The query value is itself a JSON string. Each key and value is URI-encoded, and
                // values are read with getAsString.
                JsonObject query = new Gson().fromJson(jsonObject.getString("query"), JsonObject.class);
                Set<String> keys = query.keySet();
                // Starting with "&" assumes the link already has a query. Example: {"a":"1","b":"x
                // y"} builds "&a=1&b=x%20y&", and the trailing '&' is cut to "&a=1&b=x%20y". An
                // empty object shrinks "&" to "".
                String queryString = "&";
                for (String key : keys) {
                    queryString += Uri.encode(key) + "=" + Uri.encode(query.get(key).getAsString()) + "&";
                }
                if (!TextUtils.isEmpty(queryString)) {
                    queryString = queryString.substring(0, queryString.length() - 1);
                }
                Log.i("mylog", "str" + queryString);

                link += queryString;
                Log.i("mylog", "mUrl" + link);

            }
            Log.i("mylog", "mUrl" + link);

            // isPush opens the final link in a new JfscActivity; its initData adds nothing more
            // because the link already contains '?'.
            if (isPush) {
                Intent intent = new Intent(this, JfscActivity.class);
                intent.putExtra("url", link);
                startActivity(intent);
                return;
            }

            if (link.contains("alipay") || link.contains("smlt") || link.contains("esign")) {
                webView.setWebViewClient(new AlipayWebViewClient(webView));
            } else {
                webView.setWebViewClient(new DefaultWebViewClient(webView));
            }
            webView.loadUrl(link);
        } catch (JSONException e) {
            Log.i("mylog", "错误：" + e.getMessage());
        }


    }


    private boolean isSiteHost(String link) {
        if (link.indexOf('\\') >= 0) {
            return false;
        }
        String host = Uri.parse(link).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("site.example") || host.endsWith(".site.example");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("mylog", "onReuse" + url);

        // Loads only when the WebView has no page yet, so returning from another screen keeps the
        // current navigation.
        if (webView.getUrl() == null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        getLifecycle().removeObserver(repository);
        // Detaches the WebView from its container and stops it before destroy; destroy errors are
        // only printed, so super.onDestroy still runs.
        if (webContainer != null && webView != null) {
            webContainer.removeView(webView);
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        super.onDestroy();
    }


    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        if (event.getCode() == 1) {
            String url = getIntent().getStringExtra("url");
            if (!isSiteHost(url)) {
                return;
            }
            if (!url.contains("?")) {

                this.url = url + "?os=android&app_type=z&access_token=" + SharedManager.getInstance(this).getUser_Access_Token() + "&app_ver=" + AppUtil.getVersionName(this);

            } else {
                url = url.replace("access_token", "token");
                this.url = url + "&access_token=" + SharedManager.getInstance(this).getUser_Access_Token() + "&app_ver=" + AppUtil.getVersionName(this);

            }
            webView.loadUrl(this.url);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // Works only for request 100 with a pending multi-URI callback.
        if (requestCode != 100 || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            // With no data string and no clip data, the result is taken to be a camera capture, so
            // the saved cameraImageUri is returned.
            if (intent == null || (intent.getDataString() == null && intent.getClipData() == null)) {
                results = new Uri[]{cameraImageUri};
            } else {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Multi-select results come as clip items, one URI each; a non-null data string
                // then replaces them with that single URI.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        } else if (requestCode == 110) {
            if (uploadMessage == null && uploadMessageAboveL == null) {
                return;
            }
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();

            if (uploadMessageAboveL != null) {
                if (resultCode == RESULT_OK) {
                    uploadMessageAboveL.onReceiveValue(new Uri[]{result});
                } else {
                    uploadMessageAboveL.onReceiveValue(new Uri[]{});
                }
                uploadMessageAboveL = null;
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(resultCode != RESULT_OK ? Uri.EMPTY : result);
                uploadMessage = null;
            }

        }
        // When the result is not OK, results stays null, and the page receives null as a cancel.
        // The callback is then cleared.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    class FileChooserChromeClient extends WebChromeClient {

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            Log.i("mylog", "onPermissionRequest");
            // From Lollipop on, requested resources are granted only to pages whose origin is on
            // the site host; other origins are denied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Uri origin = request.getOrigin();
                if (origin != null && isSiteHost(origin.toString())) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
                Log.i("mylog", request.getResources().toString() + ":" + origin);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Alerts are confirmed without showing anything, and returning true stops the WebView
            // from showing its own dialog.
            result.confirm();
            return true;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, final FileChooserParams fileChooserParams) {
            // Without the camera permission, an explanation dialog is shown first, and
            // FileChooserPermissionConfirm continues the flow. With it, the chooser opens right
            // away.
            if (!XXPermissions.isGranted(JfscActivity.this, Manifest.permission.CAMERA)) {
                PermissionDialog permissionDialog = new PermissionDialog(JfscActivity.this, "相机、媒体文件访问权限权限使用说明\n用于拍照，,存取音频访问照片所有文件访问等场景");
                permissionDialog.setOnConfirmListener(new FileChooserPermissionConfirm(this, filePathCallback, fileChooserParams, permissionDialog));
                permissionDialog.show();
            } else {
                uploadMessageAboveL = filePathCallback;
                // Only the first accept type from the input tag is kept.
                acceptType = fileChooserParams.getAcceptTypes()[0];
                Intent intentPhoto = new Intent(Intent.ACTION_PICK);
                intentPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // The photo file is named from the current thread's running time in milliseconds
                // and placed in external storage's root.
                File photoFile = new File(Environment.getExternalStorageDirectory().getPath() + "/" + SystemClock.currentThreadTimeMillis() + ".jpg");
                cameraImageUri = Uri.fromFile(photoFile);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    cameraImageUri = FileProvider.getUriForFile(JfscActivity.this, getPackageName() + ".fileprovider", photoFile);
                }

                Intent intentCamera = new Intent();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                intentCamera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                // The gallery pick is the chooser's main intent and the camera is an extra option;
                // both return under code 100.
                Intent intentChooser = new Intent(Intent.ACTION_CHOOSER);
                intentChooser.putExtra(Intent.EXTRA_TITLE, "请选择");

                intentChooser.putExtra(Intent.EXTRA_INTENT, intentPhoto);
                intentChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{intentCamera});

                JfscActivity.this.startActivityForResult(intentChooser, 100);
            }
            // Returning true in both branches tells the WebView the callback will be answered
            // later.
            return true;
        }


        /**
         * Holds the page callback and chooser params while the explanation dialog is open, so the
         * flow can resume after the user confirms.
         */
        class FileChooserPermissionConfirm implements PermissionDialog.OnConfirmListener {


            final ValueCallback<Uri[]> callback;
            final FileChooserChromeClient chromeClient;
            final FileChooserParams params;
            final PermissionDialog dialog;

            FileChooserPermissionConfirm(FileChooserChromeClient chromeClient, ValueCallback<Uri[]> callback, FileChooserParams params, PermissionDialog dialog) {
                this.callback = callback;
                this.chromeClient = chromeClient;
                this.params = params;
                this.dialog = dialog;

            }

            @Override
            public void onConfirm(String content) {
                XXPermissions helper = XXPermissions.with(JfscActivity.this);
                helper.permission(Manifest.permission.CAMERA);
                // Camera and all-files storage access are requested together, and the dialog
                // closes once the request has started.
                helper.permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                helper.request(new FileChooserPermissionCallback(this));
                dialog.dismiss();

            }
        }

        class FileChooserPermissionCallback implements OnPermissionCallback {
            final FileChooserPermissionConfirm confirm;

            FileChooserPermissionCallback(FileChooserPermissionConfirm confirm) {
                this.confirm = confirm;
            }


            @Override
            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                // Answering null frees the page's file input. A permanent denial also opens the
                // app's permission settings.
                confirm.callback.onReceiveValue(null);
                if (doNotAskAgain) {
                    JfscActivity.this.showToast("被永久拒绝授权，请手动授予录音存储权限");
                    //如果是被永久拒绝就跳转到应用权限系统设置页面
                    XXPermissions.startPermissionActivity(JfscActivity.this, permissions);
                } else {
                    JfscActivity.this.showToast("获取录音存储权限失败");
                }

            }

            @Override
            public void onGranted(List<String> permissions, boolean allGranted) {
                // Only a full grant opens the chooser, using the same steps as onShowFileChooser;
                // a partial grant answers null.
                if (allGranted) {
                    uploadMessageAboveL = confirm.callback;
                    /*
                     * Accept Type field from <input> tag.
                     * Could be an array of types. For compatability
                     * only accessing the first requested type.
                     */
                    acceptType = confirm.params.getAcceptTypes()[0];

                    Intent intentPhoto = new Intent(Intent.ACTION_PICK);
                    intentPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    File photoFile = new File(Environment.getExternalStorageDirectory().getPath() + "/" + SystemClock.currentThreadTimeMillis() + ".jpg");
                    cameraImageUri = Uri.fromFile(photoFile);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        cameraImageUri = FileProvider.getUriForFile(JfscActivity.this, getPackageName() + ".fileprovider", photoFile);
                    }

                    Intent intentCamera = new Intent();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    intentCamera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                    Intent intentChooser = new Intent(Intent.ACTION_CHOOSER);
                    intentChooser.putExtra(Intent.EXTRA_TITLE, "请选择");

                    intentChooser.putExtra(Intent.EXTRA_INTENT, intentPhoto);
                    intentChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{intentCamera});

                    JfscActivity.this.startActivityForResult(intentChooser, 100);
                } else {
                    confirm.callback.onReceiveValue(null);
                    JfscActivity.this.showToast("获取权限成功，部分权限未正常授予");
                }

            }
        }


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            try {
                // The loading dialog stays up while progress is below 100 and closes at 100; any
                // errors are only printed.
                if (newProgress < 100) {
                    showLoadingProgressDialog();

                } else {
                    dissprogressDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }
    }

    class AlipayWebViewClient extends BridgeWebViewClient {
        public AlipayWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel(); // Reject pages with certificate errors
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("mylog", "url:" + url);

            if (url.startsWith("alipays://")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    JfscActivity.this.finish();
                    return true;
                } catch (ActivityNotFoundException e) {
                    ToastUtils.show("未安装支付宝");
                    return false;
                }
            }
            return false;
        }

    }


}
