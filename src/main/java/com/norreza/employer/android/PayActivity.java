package com.norreza.employer.android;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norreza.epwk_lib.BaseActivity;
import com.norreza.epwk_lib.R;

/**
 * Pay page opened by PayLauncher.startWebPage: loads the "url" extra in a WebView under the
 * "title" extra. When the page goes to an address that starts with the "urlBack" extra, the page
 * is done and the screen closes with RESULT_OK; back or close leaves with RESULT_CANCELED. The
 * result only says the page was left: callers ask the server whether the order was paid.
 */
public class PayActivity extends BaseActivity {

    private WebView webView;
    private String url;
    private String title;
    private String urlBack;

    @Override
    protected int setContentView() {
        return R.layout.activity_pay_web;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        urlBack = getIntent().getStringExtra("urlBack");
    }

    @Override
    protected void initView() {
        setTitleText(title);
        webView = (WebView) findViewById(R.id.webView);
        WebSettings wSet = webView.getSettings();
        wSet.setJavaScriptEnabled(true);
        wSet.setDomStorageEnabled(true);
        wSet.setUseWideViewPort(true);
        wSet.setLoadWithOverviewMode(true);
        wSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wSet.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String newUrl) {
                // The pay page hands back to the app by going to urlBack.
                if (!TextUtils.isEmpty(urlBack) && newUrl != null && newUrl.startsWith(urlBack)) {
                    setResult(RESULT_OK);
                    finish();
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, newUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onCloseClick() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }
}
