/*
 * Shows a rules page. The title and type come from the launching Intent, or from router-injected
 * fields when no title extra is present. The type selects which rule content is fetched, and that
 * content is rendered as HTML in a WebView behind a fixed viewport and style header. A state
 * layout shows loading, success, no-data or network-error, and its retry button reruns the load.
 * onRequestSuccess and onRequestFail handle request code 1 the same way, taking the first item of
 * a raw JSON "data" array.
 */
package com.norreza.employer.android;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norreza.employer.android.repository.CommonRepository;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.widget.WkRelativeLayout;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *规则页
 */
@Route(path = "/app/RuleActivity")
public class RuleActivity extends BaseAsyncActivity {
    /**
     * Filled by ARouter.inject from the route's "title" value. It is read only as a fallback when
     * the Intent carries no title.
     */
    @Autowired(name = "title")
    String title;
    @Autowired(name = "type")
    String type;

    /**
     * These are the values actually used. pageType selects the rule that the repository loads.
     */
    private String pageType;
    private String pageTitle;
    //WebView
    private WebView webView;
    private WkRelativeLayout stateLayout;
    private CommonRepository repository;

    /**
     * Puts the layout into its loading state, then fetches rules for pageType. A false status
     * shows the network error, and missing or empty content shows no data. Only non-empty content
     * is rendered.
     */
    private void loadRules(){
        stateLayout.loadState();
        repository.loadRules(pageType,bean -> {
            if (bean.getStatus()){
                if (bean.getData()!=null && !TextUtil.isEmpty(bean.getData().getContent())){
                    // Fixes the viewport to device width with zooming off, turns off phone-number
                    // detection, makes images full width and sets paragraphs to 15px. The rule
                    // content is appended after this header in a single string.
                    String css = "<meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0'><meta name='apple-mobile-web-app-capable' content='yes'><meta name='apple-mobile-web-app-status-bar-style' content='black'><meta name='format-detection' content='telephone=no'><style type='text/css'>img{width:100%} p{font-size:15px}</style>";
                    String html = css + bean.getData().getContent();
                    webView.getSettings().setDefaultTextEncodingName("UTF-8");
                    // The UTF-8 encoding lets non-ASCII rule text render correctly.
                    webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                    stateLayout.loadSuccess();
                }else {
                    stateLayout.loadNoData();
                }
            }else {
                stateLayout.loadNetError();
            }
            // The callbacks must return a value, so each lambda returns null.
            return null;
        },errorHandler -> {
            // Failure shows the error state and toasts the message. The retry button can then call
            // loadRules again.
            stateLayout.loadNetError();
            showToast(errorHandler.getErrorMsg());
            return null;
        });
    }

    /**
     * Uses the same "title" and "type" extra keys that initData reads first.
     */
    public static void newInstance(Context context, String title, String type) {
        Intent intent = new Intent(context, RuleActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        pageTitle = getIntent().getStringExtra("title");
        pageType = getIntent().getStringExtra("type");
        // The choice depends on the title alone. If the title extra is missing or empty, both
        // values come from the injected fields, even when a type extra was sent. For example,
        // extras with only type "x" leave pageType set to the injected type.
        if (TextUtil.isEmpty(pageTitle)){
            pageTitle = title;
            pageType = type;
        }
        Log.i("mylog", ":" + pageTitle + ":" + pageType + ":" + type);
    }

    @Override
    protected void initView() {
        ARouter.getInstance().inject(this);
        setTitleText(pageTitle);
        stateLayout = (WkRelativeLayout) findViewById(R.id.wkRelativeLayout);
        // Retry reruns the whole load, including the loading state.
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadRules();
            }
        });
        webView = (WebView) findViewById(R.id.article_webview);
        // With saving disabled, a recreated view does not restore its old page and shows only what
        // a fresh load renders.
        webView.setSaveEnabled(false);

        //下面语句可以让网页显示更全
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(0);
        }
        // Single-column layout is not applied on the X9077 model
        if (!Build.MODEL.equals("X9077")) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);

        // loadRules uses both stateLayout and webView, so it must run after both are assigned
        // above.
        loadRules();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The repository is created and observing the lifecycle before super.onCreate runs.
        repository = new CommonRepository();
        getLifecycle().addObserver(repository);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Removes the observer added in onCreate.
        getLifecycle().removeObserver(repository);
        super.onDestroy();
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(RuleActivity.this, "");
    }

    @Override
    protected int setContentView() {
        // This layout must contain the wkRelativeLayout and article_webview ids, because initView
        // casts both.
        return R.layout.activity_rule;
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        try {
            int status = JsonUtil.getStatus(result);
            String msg = JsonUtil.getMsg(result);
            switch (requestCode) {
                // Only request code 1 is handled. Any other code leaves the page unchanged.
                case 1:
                    if (status == 1) {
                        // Success is shown before the content is checked. An empty array or empty
                        // content then switches the layout to no data. A status other than 1 also
                        // shows no data, not an error.
                        stateLayout.loadSuccess();
                        JSONObject jsonObject = new JSONObject(result);
                        JSONArray array = jsonObject.getJSONArray("data");
                        if (array != null && array.length() > 0) {
                            // Only the first rule in the array is rendered.
                            JSONObject rule = array.getJSONObject(0);
                            String content = JsonFormat.getJSONString(rule, "content");
                            if (!TextUtil.isEmpty(content)){
                                String css = "<meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0'><meta name='apple-mobile-web-app-capable' content='yes'><meta name='apple-mobile-web-app-status-bar-style' content='black'><meta name='format-detection' content='telephone=no'><style type='text/css'>img{width:100%} p{font-size:15px}</style>";
                                String html = css + content;
                                webView.getSettings().setDefaultTextEncodingName("UTF-8");
                                webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                            }else {
                                stateLayout.loadNoData();
                            }
                        }else {
                            stateLayout.loadNoData();
                        }
                    }else {
                        stateLayout.loadNoData();
                    }
                    break;
            }

        } catch (Exception e) {
            // Any parse failure, such as "data" not being an array, ends here and shows the
            // network error.
            stateLayout.loadNetError();
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String log) {
        switch (requestCode) {
            case 1:
                try {
                    stateLayout.loadNetError();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
