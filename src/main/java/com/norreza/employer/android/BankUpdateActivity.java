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

import com.hjq.permissions.XXPermissions;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BankUpdateActivity extends BaseAsyncActivity implements View.OnClickListener{
    private LinearLayout rootLayout;
    BridgeWebView webView;

    String acceptType;
    Uri cameraImageUri;
    private ValueCallback<Uri> filePathCallback;//接收选择文件返回，文件URL地址
    ValueCallback<Uri[]> filePathCallbackAboveL;//接收选择文件返回，文件URL地址

    String url ="";
    String bankId ="";

    private MyRepository repository = new MyRepository();
    @Override
    protected int setContentView() {
        return R.layout.activity_bankupdate;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(repository);
        bankId = getIntent().getStringExtra("id");
        url = "https://m.taskhub.example/member/authbank/updateInfo.html?os=android&app_type=e&access_token="+ SharedManager.getInstance(this).getUser_Access_Token()+"&app_ver="+AppUtil.getVersionName(this)+"&bankId="+bankId;
        Log.i("mylog","bankId:"+bankId);
    }

    @Override
    protected void initView() {
        setTitleText("补全/更新数据");

        rootLayout = findViewById(R.id.rootlayout);

        webView =  findViewById(R.id.bridgeWebView);

        WebSettings webSettings = webView.getSettings();

        webView.requestFocusFromTouch();
        webView.requestFocus();


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }


        //如果访问的页面中有Javascript，则webview必须设置支持Javascript。
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);  // 多窗口

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setSupportZoom(true);

        //设置自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //self adaption

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setAllowFileAccess(true);


        webSettings.setLoadsImagesAutomatically(true);
        //设置编码
        webSettings.setDefaultTextEncodingName("utf-8");

        webSettings.setAllowFileAccessFromFileURLs(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);


        //设置webviewClient，如果不加这个网页中的链接会自己打开手机上的浏览器
        webView.setWebViewClient(new SslTrustWebViewClient(webView));
        webView.setWebChromeClient(new WebChromeClientImpl());



        webView.setDefaultHandler(new DefaultHandler());

        webView.registerHandler("redirect", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i("mylog","data:"+data);
                handleRedirect(data);
            }
        });

        webView.registerHandler("gotoBankDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
            }
        });

        String pushUrl = getIntent().getStringExtra("url");
        webView.loadUrl(TextUtils.isEmpty(pushUrl) ? url : pushUrl);
    }

    public void handleRedirect(String data){
        try {
            JSONObject redirect = new JSONObject(data);
            String redirectUrl = redirect.getString("url");
            boolean isPush = false;
            if(redirect.has("isPush")){
                isPush = redirect.getBoolean("isPush");
            }
            if(redirectUrl.startsWith("http")){
                if(!redirectUrl.contains("alipay") && isAppHost(redirectUrl)){
                    redirectUrl=redirectUrl+(redirectUrl.contains("?")?"&":"?")+"os=android&app_type=e&access_token="+ SharedManager.getInstance(this).getUser_Access_Token()+"&app_ver="+AppUtil.getVersionName(this);
                }
            }else{
                redirectUrl="https://m.taskhub.example"+redirectUrl;
                if(isAppHost(redirectUrl)){
                    redirectUrl=redirectUrl+(redirectUrl.contains("?")?"&":"?")+"os=android&app_type=e&access_token="+ SharedManager.getInstance(this).getUser_Access_Token()+"&app_ver="+AppUtil.getVersionName(this);
                }
            }

            if(redirect.has("query")){
                JsonObject query = new Gson().fromJson(redirect.getString("query"), JsonObject.class);
                Iterator<String> it = query.keySet().iterator();
                String queryString = "&";
                while(it.hasNext()){
                    String key = it.next();
                    queryString = queryString+Uri.encode(key)+"="+Uri.encode(query.get(key).getAsString())+"&";
                }
                if(!TextUtils.isEmpty(queryString)){
                    queryString = queryString.substring(0,queryString.length()-1);
                }
                Log.i("mylog","str"+queryString);
                redirectUrl = redirectUrl+queryString;
            }
            if(isPush){
                Intent intent = new Intent(this,BankUpdateActivity.class);
                intent.putExtra("url",redirectUrl);
                startActivity(intent);
            }else {
                if(!redirectUrl.contains("alipay") && !redirectUrl.contains("smlt") && !redirectUrl.contains("esign")){
                    webView.setWebViewClient(new SslTrustWebViewClient(webView));
                }else{
                    webView.setWebViewClient(new AlipayWebViewClient(webView));
                }
                webView.loadUrl(redirectUrl);
            }

        }catch (JSONException e){
            Log.i("mylog","错误："+e.getMessage());
        }
    }

    private boolean isAppHost(String target) {
        String host = Uri.parse(target).getHost();
        String appHost = Uri.parse(this.url).getHost();
        return host != null && host.equalsIgnoreCase(appHost);
    }

    @Override
    public void onClick(View view) {

    }

    class WebChromeClientImpl extends WebChromeClient {

        final BankUpdateActivity activity = BankUpdateActivity.this;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            try{
                if(newProgress<100){
                    showLoadingProgressDialog();
                }else{
                    dissprogressDialog();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            result.confirm();
            return true;
        };

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
            if(!XXPermissions.isGranted(BankUpdateActivity.this,Manifest.permission.CAMERA)){
                showToast("媒体、相机权限使用说明\n用于拍照,录制视频,存取图片视频场景");
            }
            XXPermissions pHelper = XXPermissions.with(BankUpdateActivity.this);
            pHelper.permission(Manifest.permission.CAMERA);
            pHelper.permission(Manifest.permission.READ_MEDIA_IMAGES);
            pHelper.permission(Manifest.permission.READ_MEDIA_VIDEO);
            pHelper.permission(Manifest.permission.READ_MEDIA_AUDIO);
            pHelper.request(new ChooserPermissionListener(this,filePathCallback,fileChooserParams));
            return true;
        }


        @Override
        public void onPermissionRequest(PermissionRequest request) {
            Log.i("mylog","onPermissionRequest");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (request.getOrigin() == null || !isAppHost(request.getOrigin().toString())) {
                    request.deny();
                    return;
                }
                request.grant(request.getResources());
                request.getOrigin();
                Log.i("mylog",request.getResources().toString()+":"+request.getOrigin());
            }
        }
    }


    class SslTrustWebViewClient extends BridgeWebViewClient {

        public SslTrustWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }
    }


    class AlipayWebViewClient extends BridgeWebViewClient {

        public AlipayWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("mylog","url:"+url);
            if (url.startsWith("alipays://")) {
                try {
                    Log.i("mylog","人脸识别");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse(url));
                    startActivity(intent);
                    finish();
                    return true;
                } catch (ActivityNotFoundException e) {
                    ToastUtils.show("未安装支付宝");
                    return false;
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode != 100 || this.filePathCallbackAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data == null || (data.getDataString() == null && data.getClipData() == null)) {
                results = new Uri[]{cameraImageUri};
            } else {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        this.filePathCallbackAboveL.onReceiveValue(results);
        this.filePathCallbackAboveL = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode != 100){
            return;
        }
        if(filePathCallback == null && filePathCallbackAboveL == null)return;
        if (filePathCallbackAboveL != null) {
            onActivityResultAboveL(requestCode,resultCode,data);
            return;
        }
    }

    @Override
    protected void onR3BtnClick() {

    }

    @Override
    protected void onR2BtnClick() {

    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(BankUpdateActivity.this, "");
    }


    @Override
    protected void onDestroy() {
        getLifecycle().removeObserver(repository);
        if(rootLayout!=null && webView!=null){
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
    public void onRequestSuccess(int requestCode, String json, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String message) {

    }
}
