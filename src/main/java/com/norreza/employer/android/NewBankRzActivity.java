/*
 * Hosts a bank-card verification web page in a bridge-enabled WebView and links it to native
 * features. initData picks the start URL: the "url" extra, or a default page carrying access
 * token, app version and bankId. initView then configures the WebView and loads that URL. The page
 * calls the "redirect" bridge handler to navigate in place or in a new instance of this activity,
 * and "gotoBankDetail" to close it. File inputs go through onShowFileChooser, which requests
 * permissions and starts a picker with request code 100; onActivityResult hands the chosen URIs
 * back through the stored callback. Back presses are routed by the current page URL.
 */
package com.norreza.employer.android;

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

import com.norreza.employer.android.repository.MyRepository;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.AppUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hjq.toast.ToastUtils;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class NewBankRzActivity extends BaseAsyncActivity implements View.OnClickListener {

    /**
     * url is the page loaded at start and reloaded by onBackPressed from detail pages; bankId
     * comes from the "id" extra and is only appended to the default start URL.
     */
    String url = "", bankId = "";

    /**
     * 用于WebView加载页面
     */
    BridgeWebView webView;

    private LinearLayout rootLayout;
    /**
     * Pending callback of the current file chooser; set only after permissions are granted and
     * cleared once a result is delivered, so a later result for code 100 returns early.
     */
    ValueCallback<Uri[]> filePathCallback;
    String acceptType;
    /**
     * Target of the camera capture; returned as the result when the chooser comes back OK with no
     * data or ClipData.
     */
    Uri cameraUri;
    private ValueCallback<Uri> fileCallback;
    private MyRepository repository = new MyRepository();
    /**
     * Converts the chooser result into the Uri array the WebView expects; a cancelled result
     * passes null, which tells the page no file was chosen.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 100 || filePathCallback == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    // Multiple selections arrive as ClipData; each item becomes one entry.
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A single data URI replaces any ClipData entries collected above.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
            if (results == null) {
                results = new Uri[]{cameraUri};
            }
        }

        // Clearing the field after delivery lets onActivityResult see that no chooser is pending.
        filePathCallback.onReceiveValue(results);
        filePathCallback = null;

    }

    /**
     * Handles the bridge "redirect" payload, a JSON object with required "url" and optional
     * "isPush" and "query". A malformed payload or missing "url" throws JSONException, which is
     * only logged, so nothing navigates.
     */
    public void openRedirect(String data) {
        String link;
        try {
            JSONObject jsonObject = new JSONObject(data);
            link = jsonObject.getString("url");

            boolean isPush = false;
            if (jsonObject.has("isPush")) {
                isPush = jsonObject.getBoolean("isPush");
            }

            String separator = "?";
            if (link.indexOf("?") != -1) {
                separator = "&";
            }
            if (link.startsWith("http")) {
                // Session parameters, including the access token, are added to absolute links only
                // when the host passes isSiteHost and the link does not contain "alipay"; relative
                // links are always resolved against the site host and get them.
                if (!link.contains("alipay") && isSiteHost(link)) {
                    link += (separator + "os=android&app_type=e&access_token="
                            + SharedManager.getInstance(this).getUser_Access_Token() + "&app_ver=" + AppUtil.getVersionName(this));
                }
            } else {
                link = "https://m.site.example" + link + separator + "os=android&app_type=e&access_token="
                        + SharedManager.getInstance(this).getUser_Access_Token() + "&app_ver=" + AppUtil.getVersionName(this);
            }
            if (jsonObject.has("query")) {
                // The "query" value is itself a JSON string; each entry is URL-encoded and
                // appended, e.g. {"k":"a b"} adds "&k=a%20b". getAsString expects primitive
                // values.
                JsonObject query = new Gson().fromJson(jsonObject.getString("query"), JsonObject.class);
                Iterator<String> iterator = query.keySet().iterator();
                String queryString = "&";
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    queryString += Uri.encode(key) + "=" + Uri.encode(query.get(key).getAsString()) + "&";
                }
                // Drops the trailing '&'; an empty query object leaves "&", which trims to an
                // empty suffix.
                if (!TextUtils.isEmpty(queryString)) {
                    queryString = queryString.substring(0, queryString.length() - 1);
                }
                Log.i("mylog", "str" + queryString);
                link += queryString;
                Log.i("mylog", "mUrl" + link);
            }
            Log.i("mylog", "mUrl" + link);
            // isPush opens the link in a new instance of this activity, whose initData reads it
            // from the "url" extra; otherwise the current WebView loads it.
            if (isPush) {
                Intent intent = new Intent(this, NewBankRzActivity.class);
                intent.putExtra("url", link);
                startActivity(intent);
            } else {
                if (link.contains("alipay") || link.contains("smlt") || link.contains("esign")) {
                    webView.setWebViewClient(new AlipayRedirectWebViewClient(webView));
                } else {
                    webView.setWebViewClient(new SslTrustWebViewClient(webView));
                }
                webView.loadUrl(link);
            }
        } catch (JSONException e) {
            Log.i("mylog", "错误：" + e.getMessage());
        }
    }

    private boolean isSiteHost(String link) {
        String host = Uri.parse(link).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("m.site.example") || host.endsWith(".site.example");
    }

    @Override
    protected void initData(Bundle instanceState) {
        getLifecycle().addObserver(repository);
        bankId = getIntent().getStringExtra("id");
        String link = getIntent().getStringExtra("url");

        // Without a "url" extra, the default bank verification page is built with session
        // parameters and bankId.
        if (TextUtils.isEmpty(link)) {
            link = "https://m.site.example/member/authbank/index.html?" + "os=android&app_type=e&access_token=" +
                    SharedManager.getInstance(this).getUser_Access_Token() + "&app_ver=" + AppUtil.getVersionName(this) +
                    "&bankId=" + bankId;
        }
        if (!TextUtils.isEmpty(link)) {
            url = link;
            Log.i("mylog", "url:" + url);
        }
    }

    @Override
    protected void initView() {
        setTitleText("银行卡认证");
        rootLayout = findViewById(R.id.root_layout);
        WebSettings webSettings;
        webView = findViewById(R.id.webview);
        webSettings = webView.getSettings();

        webView.requestFocusFromTouch();
        webView.requestFocus();
        // Mixed content mode is only available from Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 支持手势缩放
        webSettings.setSupportZoom(true);
        //自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 设置可以访问文件
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
        webSettings.setAllowFileAccessFromFileURLs(true);//设置可以访问文件

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The default client cancels pages with certificate errors; openRedirect may later swap it
        // for the alipays-aware client.
        webView.setWebViewClient(new SslTrustWebViewClient(webView));
        webView.setWebChromeClient(new ChromeClient());
        webView.setDefaultHandler(new DefaultHandler());
        // Handler names are the calls the page makes through the bridge; neither handler invokes
        // the callback function, so the page gets no reply.
        webView.registerHandler("redirect", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i("mylog", "data:" + data);
                openRedirect(data);
            }
        });
        webView.registerHandler("gotoBankDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
            }
        });
        webView.loadUrl(url);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_newbank_rz;
    }

    @Override
    protected void onR2BtnClick() {

    }

    @Override
    protected void onR3BtnClick() {

    }

    @Override
    public void onClick(View view) {


    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String decodedData, HttpResult.HttpResultLoadState state, String tag) {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState state, String errMessage) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the code the file chooser starts with; results are forwarded only
        // while a chooser callback is pending.
        if (requestCode == 100) {
            if (fileCallback == null && filePathCallback == null)
                return;
            if (filePathCallback != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            }
        }
    }

    class AlipayRedirectWebViewClient extends BridgeWebViewClient {

        public AlipayRedirectWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        /**
         * 接收网页的证书错误
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 表示挂起连接，为默认方式
            handler.cancel();
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("mylog", "url:" + url);
            // On success the activity finishes and returning true keeps the WebView from loading
            // the scheme itself. If no app handles it, a toast is shown and false lets the WebView
            // handle the URL.
            if (url.startsWith("alipays://")) {
                //如果没有安装支付宝则提示
                try {
                    Log.i("mylog", "人脸识别");
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    startActivity(intent);
                    finish();
                    return true;
                } catch (ActivityNotFoundException e) {
                    ToastUtils.show("未安装支付宝");
                    return false;
                }
            }
            // Other URLs go through the bridge client, which also processes bridge messages.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Handles alerts, media permission requests, loading progress and file inputs for the page.
     */
    class ChromeClient extends WebChromeClient {


        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        // 拦截JS的alert()弹框，直接确认
        @Override
        public boolean onJsAlert(WebView webView, String url, String message,
                                 JsResult result) {
            // Confirming without showing a dialog lets the page continue; returning true tells the
            // WebView the alert was handled.
            result.confirm();
            return true;
        }


        @Override
        public void onPermissionRequest(PermissionRequest request) {
            Log.i("mylog", "onPermissionRequest");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Media access is granted only to pages on the site host; a request with a null
                // origin is denied.
                if (request.getOrigin() == null || !isSiteHost(request.getOrigin().toString())) {
                    request.deny();
                    return;
                }
                // All requested resources are granted at once.
                request.grant(request.getResources());
                request.getOrigin();
                Log.i("mylog", request.getResources().toString()+":"+request.getOrigin());
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            try {
                // A loading dialog stays up until progress reaches 100; exceptions from the dialog
                // calls are printed and ignored.
                if (newProgress < 100) {
                    showLoadingProgressDialog();
                } else {
                    dissprogressDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // The explanation toast appears only when camera permission is not yet granted, ahead
            // of the system prompt.
            if (!XXPermissions.isGranted(NewBankRzActivity.this, "android.permission.CAMERA")) {
                showToast("媒体、相机权限使用说明\n用于拍照,录制视频,存取图片视频场景");
            }
            // The four permissions are requested together; only when every one is granted does the
            // second request for all-files access start.
            XXPermissions helper = XXPermissions.with(NewBankRzActivity.this);
            helper.permission("android.permission.CAMERA");
            helper.permission("android.permission.READ_MEDIA_IMAGES");
            helper.permission("android.permission.READ_MEDIA_VIDEO");
            helper.permission("android.permission.READ_MEDIA_AUDIO");

            helper.request(new OnPermissionCallback() {
                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    // Null tells the page the chooser was cancelled; a permanent denial also opens
                    // the app's permission settings.
                    filePathCallback.onReceiveValue(null);
                    if (never) {
                        showToast("被永久拒绝授权，请手动授予拍照存储权限");
                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                        XXPermissions.startPermissionActivity(NewBankRzActivity.this, permissions);
                    } else {
                        showToast("获取拍照存储权限失败");
                    }
                }

                @Override
                public void onGranted(List<String> permissions, final boolean all) {
                    if (all) {
                        XXPermissions storageHelper = XXPermissions.with(NewBankRzActivity.this);
                        storageHelper.permission("android.permission.MANAGE_EXTERNAL_STORAGE");
                        storageHelper.request(new OnPermissionCallback() {
                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                filePathCallback.onReceiveValue(null);
                                if (never) {
                                    showToast("被永久拒绝授权，请手动授予拍照存储权限");
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(NewBankRzActivity.this, permissions);
                                } else {
                                    showToast("获取所有文件存储权限失败");
                                }
                            }

                            @Override
                            public void onGranted(List<String> permissions, boolean allGranted) {
                                // 以拍照存储权限的授权结果为准
                                if (all) {
                                    // Callback and camera URI are stored on the activity because
                                    // the result arrives later in onActivityResult.
                                    NewBankRzActivity.this.filePathCallback = filePathCallback;
                                    acceptType = fileChooserParams.getAcceptTypes()[0];//选择文件的类型
                                    // filePathCallback:回调文件路径  //FileChooserParams :选择参数，包括选择文件类型，标题等
                                    Intent picintent = new Intent(Intent.ACTION_PICK);
                                    Intent chooseIntent;
                                    picintent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                    // The capture file is named from the current thread time in
                                    // milliseconds, under the external storage root.
                                    File imagePath = new File(Environment.getExternalStorageDirectory().getPath() + "/" + SystemClock.currentThreadTimeMillis() + ".jpg");
                                    cameraUri = Uri.fromFile(imagePath);
                                    //这里不同android版本的写法不同，7.0版本需要使用FileProvider
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        cameraUri = FileProvider.getUriForFile(NewBankRzActivity.this, getPackageName() + ".fileprovider", imagePath);
                                    }
                                    Intent cameraInent = new Intent();
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        cameraInent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    }
                                    cameraInent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                                    cameraInent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                                    // The chooser shows the image picker plus the camera intent as
                                    // an extra option; code 100 routes the result to
                                    // onActivityResultAboveL.
                                    chooseIntent = new Intent(Intent.ACTION_CHOOSER);
                                    chooseIntent.putExtra(Intent.EXTRA_TITLE, "请选择");
                                    chooseIntent.putExtra(Intent.EXTRA_INTENT, picintent);
                                    chooseIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraInent});
                                    startActivityForResult(chooseIntent, 100);
                                } else {
                                    showToast("获取权限成功，部分权限未正常授予");
                                }
                            }
                        });
                    } else {
                        showToast("获取权限成功，部分权限未正常授予");
                    }
                }
            });
            // Returning true tells the WebView this activity handles the chooser and will deliver
            // a value through filePathCallback.
            return true;
        }
    }

    /**
     * Default client: cancels any page load that hits a certificate error and otherwise behaves as
     * the bridge client.
     */
    class SslTrustWebViewClient extends BridgeWebViewClient {

        public SslTrustWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        /**
         * 接收网页的证书错误
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 表示挂起连接，为默认方式
            handler.cancel();
        }

    }

    /**
     * 推荐退出代码
     */
    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent and stopped before destroy; a failing destroy is
        // printed and teardown still reaches super.onDestroy.
        getLifecycle().removeObserver(repository);
        if (rootLayout != null && webView != null) {
            rootLayout.removeView(webView);
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();

            try {
                webView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back navigation depends on the current URL: pages with debit_card or
        // authbank/detail.html reload the start url, pages containing "index" close the activity,
        // others go back in history. An empty history closes the activity.
        if (webView.canGoBack()) {
            Log.i("mylog", "url" + webView.getUrl());
            if (webView.getUrl().contains("debit_card")||webView.getUrl().contains("authbank/detail.html")) {
                Log.i("mylog", "debit_card" + webView.getUrl());
                webView.loadUrl(url);
                return;
            } else if (webView.getUrl().contains("index")) {
                super.onBackPressed();
            } else {
                webView.goBack();
            }
        } else {
            super.onBackPressed();
        }
    }
}
