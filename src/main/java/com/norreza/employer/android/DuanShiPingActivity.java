package com.norreza.employer.android;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.norreza.employer.android.util.ActivityRouter;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.L;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;

import com.norreza.employer.android.service.LoginHelper;

import java.net.URLEncoder;
import java.util.HashMap;

public class DuanShiPingActivity extends BaseAsyncActivity implements
        View.OnClickListener,PlatformActionListener {

    private SharedManager sharedManager;

    private BridgeWebView webView;


    private void loadVoidAdPage() {
        String accessToken = sharedManager.getUser_Access_Token();
        try {
            String encode = URLEncoder.encode(accessToken, "UTF-8");
            webView.loadUrl("https://m.taskhub-mobile.example/mobile/voideAd.html?os=android&access_token="+encode);
        } catch (Exception e) {
            e.printStackTrace();
            webView.loadUrl("https://m.taskhub-mobile.example/mobile/voideAd.html?os=android&access_token="+accessToken);
        }
    }

    private void startLoginPage() {
        ActivityRouter.openLoginPage(this);
    }

    private void initWebView() {

        WebSettings webSettings = webView.getSettings();

        webView.requestFocusFromTouch();
        webView.requestFocus();


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }


        //如果访问的页面中有Javascript，则webview必须设置支持Javascript。
        webSettings.setJavaScriptEnabled(true);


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


        //设置webviewClient，如果不加这个网页中的链接会自己打开手机上的浏览器
        webView.setWebViewClient(new SslWebViewClient(webView));
        webView.setWebChromeClient(new ProgressChromeClient());



        webView.setDefaultHandler(new DefaultHandler());

        // 网页请求登录时打开登录页
        webView.registerHandler("gotoLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                startLoginPage();
            }
        });

    }


    private boolean isLogin() {
        String token = sharedManager.getUser_Access_Token();
        if (!TextUtil.isEmpty(token)) {
            return true;
        } else {
            singleLogin();
            startLoginPage();
            return false;
        }
    }

    class SslWebViewClient extends BridgeWebViewClient {

        public SslWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }
    }

    class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            try {
                if (newProgress < 100) {
                    showLoadingProgressDialog();
                } else {
                    dissprogressDialog();
                    if (view.getUrl().contains("record")) {
                        setTitleText("邀请记录");
                    } else if (view.getUrl().contains("finance")) {
                        setTitleText("财务明细");
                    } else {
                        setTitleText("邀请好友");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_promot;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBusUtils.register(this);


        sharedManager = SharedManager.getInstance(this);
    }

    @Override
    protected void initView() {
        webView = (BridgeWebView) findViewById(R.id.bridgeWebView);
        initWebView();
        loadVoidAdPage();
    }


    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {
        WKToast.show(this, "分享取消");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.top_left) {
            onBackPressed();
        }
    }

    @Override
    public void onComplete(Platform platform, int code, HashMap<String, Object> hashMap) {
        L.e("code = " + code);
        WKToast.show(this, "分享成功");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        L.e("i = " + i + "   meg = " + throwable.getMessage());
        WKToast.show(this, "分享失败");
    }


    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        if (event.getCode() == 1) {

            super.onBackPressed();

            newInstance(this);
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        dissprogressDialog();
        if (webView != null) {
            webView.onPause();
        }
    }


    public static void newInstance(Context context) {
        Intent intent = new Intent(context, DuanShiPingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onR3BtnClick() {
        if (isLogin()) {
            startActivity(new Intent(this, MyInviteListActivity.class));
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String json, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        dissprogressDialog();
        JsonUtil.getStatus(json);
        JsonUtil.getMsg(json);

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String message) {
        dissprogressDialog();
        WKToast.show(this, message);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }

    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }
}
