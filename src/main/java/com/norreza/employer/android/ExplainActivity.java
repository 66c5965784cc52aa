/*
 * Shows a help text fetched from the server in a WebView, with WkRelativeLayout reflecting the
 * loading, error, empty and success states. loadExplain puts the layout in its loading state and
 * sends a request with code 1, and the retry button calls it again. On success the data.content
 * HTML is prefixed with viewport meta tags and a small stylesheet, then loaded as inline HTML. A
 * status other than 1 or empty content shows the no-data state, and a failed request or an
 * exception shows the network error state.
 */
package com.norreza.employer.android;

import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.widget.WkRelativeLayout;

import org.json.JSONObject;

public class ExplainActivity extends BaseAsyncActivity {
    private WebView webView;
    private WkRelativeLayout stateLayout;

    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    protected void initView() {
        setTitleText("用券声明");
        stateLayout = (WkRelativeLayout) findViewById(com.norreza.epwk_lib.R.id.wkRelativeLayout);
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadExplain();
            }
        });
        webView = (WebView) findViewById(R.id.webview);
        // These settings fit the HTML to the screen: overview mode and wide viewport are on, zoom
        // is allowed, and no cache is used, so each load fetches fresh content.
        webView.setSaveEnabled(false);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content mode exists only from Lollipop on, which is why the version check is
            // needed.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // The single-column layout is applied on every device model except X9077.
        if (!Build.MODEL.equals("X9077")) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // The settings must be in place before the first load, so the request starts last.
        loadExplain();

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_explain;
    }

    private void loadExplain() {
        stateLayout.loadState();
        EmployerApi.getCouponHelp(1, hashCode());
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState
            loadState, String msg) {
        // Only request code 1 is handled, and the try keeps an exception from the state change
        // from leaving the callback.
        if (requestCode == 1) {
            try {
                stateLayout.loadNetError();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String relustMsg, HttpResult.HttpResultLoadState
            resultLoadState, String extra) {
        try {
            int status = JsonUtil.getStatus(result);
            JsonUtil.getMsg(result);
            if (requestCode == 1) {
                if (status == 1) {
                    stateLayout.loadSuccess();
                    JSONObject object = new JSONObject(result);
                    JSONObject jsonObject = object.getJSONObject("data");
                    String content = JsonFormat.getJSONString(jsonObject, "content");
                    if (!TextUtil.isEmpty(content)) {
                        // Prepended so that images scale to full width and paragraphs use 15px
                        // text, with the page fixed at device width and no user scaling.
                        String cssTemplateBegin = "<meta name=\'viewport\' content=\'width=device-width, initial-scale=1.0, " +
                                "maximum-scale=1.0, user-scalable=0\'>" + "<meta name=\'apple-mobile-web-app-capable\' " +
                                "content=\'yes\'>" + "<meta name=\'apple-mobile-web-app-status-bar-style\' " +
                                "content=\'black\'>" + "<meta name=\'format-detection\' content=\'telephone=no\'>" + "<style type=\'text/css\'>" + "img{width:100%} p{font-size:15px}" + "</style>";
                        content = cssTemplateBegin + content;
                        webView.getSettings().setDefaultTextEncodingName("UTF -8");
                        // The UTF-8 encoding makes non-ASCII text decode as UTF-8, and the data
                        // is not read as a URL.
                        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                    } else {
                        stateLayout.loadNoData();
                    }
                } else {
                    stateLayout.loadNoData();
                }
            }
        } catch (Exception e) {
            // Any exception, such as a missing data object, switches the layout to the network
            // error view.
            stateLayout.loadNetError();
            e.printStackTrace();
        }
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this,"");
    }
}
