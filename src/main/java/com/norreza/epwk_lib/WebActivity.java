/*
 * Shows a web page in a JavaScript-bridge web view. newInstance puts the URL and title in the
 * intent; initView reads them back, sets the title, then configures and loads the view. A chrome
 * client shows the loading dialog while progress is under 100 and dismisses it at 100. The web
 * view client cancels loads that hit an SSL error. The lifecycle methods forward pause, resume and
 * destroy to the view, and pause also dismisses the dialog.
 */
package com.norreza.epwk_lib;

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

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.DefaultHandler;

public class WebActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Replaced in initView by the intent extra, which is null if the extra was never set.
     */
    String web_url = "";
    String title = "";
    private BridgeWebView webView;

    public static void newInstance(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("web_url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Runs from initView after webView is found, since every line here dereferences it.
     */
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        webView.requestFocusFromTouch();

        webView.requestFocus();
        // setMixedContentMode exists only from API 21 (Lollipop). Compatibility mode lets a secure
        // page load some insecure subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setSupportZoom(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // LOAD_NO_CACHE makes every load go to the network, so a page reopened here is never
        // served from the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        settings.setLoadsImagesAutomatically(true);

        // set encoding
        settings.setDefaultTextEncodingName("utf-8");

        // Extends the bridge client, so the bridge's own URL handling stays in place and only SSL
        // errors are handled differently.
        webView.setWebViewClient(new SslCheckingWebViewClient(webView));

        webView.setWebChromeClient(new ProgressChromeClient());
        // Handles bridge calls from the page that name no registered handler.
        webView.setDefaultHandler(new DefaultHandler());
        // The load is started only after all settings and clients are set, so the first page
        // already uses them.
        webView.loadUrl(web_url);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_web;
    }

    @Override
    protected void initData(Bundle saveInstance) {
    }

    @Override
    protected void initView() {
        // Reads the extras written by newInstance; either one may be null if the activity was
        // started another way.
        web_url = getIntent().getStringExtra("web_url");
        title = getIntent().getStringExtra("title");
        setTitleText(title);
        findViewById(R.id.nav_back).setOnClickListener(this);
        webView = (BridgeWebView) findViewById(R.id.webview);
        initWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the loading dialog when leaving, so it does not stay up while progress
        // callbacks stop.
        dissprogressDialog();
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
    public void onClick(View v) {
        if (v.getId() == R.id.nav_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    class ProgressChromeClient extends WebChromeClient {
        /**
         * 通过这个方法能拿到进度数。
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            try {
                // WebView reports progress as 0 to 100. A value such as 30 shows the loading
                // dialog, and 100 dismisses it.
                if (newProgress < 100) {
                    showLoadingProgressDialog();
                } else {
                    dissprogressDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Overrides only the SSL-error callback of the bridge client.
     */
    class SslCheckingWebViewClient extends BridgeWebViewClient {
        public SslCheckingWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
            // reject pages with invalid certificates
            handler.cancel();
        }
    }
}
