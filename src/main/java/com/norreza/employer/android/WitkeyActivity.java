/*
 * Shows a web list page inside a bridged WebView, with a drop-down of categories on the title
 * check box that filters it. On start it requests the category list; a successful reply fills the
 * adapter, loads the list URL for the first category and records login state. Picking a popup item
 * reloads the page for that category. Named JavaScript bridge handlers let the page read the
 * access token, ask for login, read the device identifier, share, and open WitkeyDetailActivity.
 * Chrome callbacks set isMain from the loaded URL, which drives the title, the close button and
 * back navigation. Login completion arrives as an event and is routed by loginToDoSomeingType.
 */
package com.norreza.employer.android;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norreza.employer.android.adapter.WitkeyAdapter;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.model.ShreDataWitkey;
import com.norreza.employer.android.model.WitkeyModel;
import com.norreza.employer.android.pop.ShareView;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.util.ActivityRouter;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.cache.SplashManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.PopupWindowUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WitkeyActivity extends BaseAsyncActivity implements
        CompoundButton.OnCheckedChangeListener, PopupWindow.OnDismissListener,
        WitkeyAdapter.OnItemCheckedListener, View.OnClickListener {

    private SplashManager splashManager;
    /**
     * URL of the list page last loaded. It starts as the base from SplashManager and becomes base
     * plus "art_type=<id>" once a category is chosen; loginStatus reloads it.
     */
    private String url;
    private TextView btnClose;

    private RelativeLayout layout_top;
    private ImageView right_iv;
    private BridgeWebView webView;
    private SharedManager sharedManager;
    private ShareView shareView;
    private WitkeyAdapter mAdapter;
    private ListView listView;
    private PopupWindow popupWindow;
    private CheckBox checkTitle;
    /**
     * Login state when the list was last loaded. loginStatus compares it with the current token so
     * the page reloads only when login state flips.
     */
    private boolean blogin;
    /**
     * Request code passed to EmployerApi. onRequestSuccess does not check the request code, so
     * every success reply is parsed as the category list.
     */
    private final int GETWITKEYTYPELIST = 10085;
    private WkRelativeLayout layoutState;

    /**
     * True while the web view shows a URL starting with the list base URL. Set in the chrome
     * callbacks and read by onBackPressed.
     */
    private boolean isMain = true;
    /**
     * Bridge callback kept from the toLogin handler. It is answered with the token in
     * onMessageEvent once login completes.
     */
    private CallBackFunction toLiginCallback;

    /**
     * Title of the selected category, restored on the check box whenever the list page is shown
     * again.
     */
    private String mCurTitleText = "全部";
    private int mCurPosition = 0;
    /**
     * Pending action after login: 0 for none, NORMAL_LOGIN to answer the page's toLogin call,
     * OP_MINE to open the user's own list. onMessageEvent reads it and then resets it to 0.
     */
    private int loginToDoSomeingType = 0;
    private final int NORMAL_LOGIN = 1;
    private final int OP_MINE = 2;

    @Override
    protected int setContentView() {
        return R.layout.witkey_main;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registration lets onMessageEvent receive the login-finished event. It is undone in
        // onDestroy.
        EventBusUtils.register(this);
        splashManager = SplashManager.getInstance(this);
        url = splashManager.getWitkeyListUrl();
        sharedManager = SharedManager.getInstance(this);
    }

    @Override
    protected void initView() {
        setTitleText("全部");

        layout_top = (RelativeLayout) findViewById(R.id.layout_top);
        layout_top.setBackgroundColor(getResources().getColor(R.color.colorAccent));

        webView = (BridgeWebView) findViewById(R.id.webview);

        btnClose = (TextView) findViewById(R.id.id_btn_close);
        btnClose.setOnClickListener(this);

        right_iv = (ImageView) findViewById(R.id.btn_right_iv);
        right_iv.setOnClickListener(this);

        layoutState = (WkRelativeLayout) findViewById(R.id.layout_state);
        // Retry puts the state layout back into loading and repeats the category request, the same
        // steps initView runs at the end.
        layoutState.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                layoutState.loadState();
                getDatas();
            }
        });

        // The bridge handlers must be registered here, before any page loads, so the page can call
        // them as soon as it runs.
        initWebView();
        View childView = LayoutInflater.from(this).inflate(R.layout.witkey_select, null);
        listView = (ListView) childView.findViewById(R.id.mlistview);
        mAdapter = new WitkeyAdapter(this);
        listView.setAdapter(mAdapter);
        mAdapter.setOnItemCheckedListener(this);
        // The popup holds the category list. Its dismissal unchecks the title box through
        // onDismiss, so the check state and popup visibility stay in step.
        popupWindow = PopupWindowUtil.getPopupWindow(this, childView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(this);
        checkTitle = (CheckBox) findViewById(R.id.check_title);
        checkTitle.setOnCheckedChangeListener(this);
        // The page itself is not loaded here. onRequestSuccess loads it once the categories
        // arrive, so a failed request leaves only the state layout's retry view.
        layoutState.loadState();
        getDatas();
    }

    private void getDatas() {
        // Asynchronous; the reply comes back through onRequestSuccess or onRequestFail. The
        // activity hash code is passed with the request.
        EmployerApi.getWitkeyCategories(GETWITKEYTYPELIST, hashCode());
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webView.requestFocusFromTouch();
        webView.requestFocus();

        // Mixed-content mode exists only from Lollipop, hence the guard together with the
        // TargetApi annotation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //webSetting
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // LOAD_NO_CACHE makes each load, including loginStatus reloads, fetch fresh content that
        // reflects the current login.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        // BridgeWebViewClient is needed for the JavaScript bridge messages to reach the registered
        // handlers.
        webView.setWebViewClient(new WKWebviewClient(webView));
        webView.setWebChromeClient(new WKChromClient());
        webView.setDefaultHandler(new DefaultHandler());

        // Returns {"token": ...} only when the current page's host and scheme match the list base
        // URL. For any other page, or a missing URL, the page receives an empty JSON object.
        webView.registerHandler("getToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callback) {
                JSONObject jsonObject = new JSONObject();
                try {
                    if (isOwnSitePage(webView.getUrl(), splashManager.getWitkeyListUrl())) {
                        jsonObject.put("token", sharedManager.getUser_Access_Token());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onCallBack(jsonObject.toString());
            }
        });

        // Login finishes in another activity, so the callback is stored and the reply is sent
        // later from onMessageEvent.
        webView.registerHandler("toLogin", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                toLiginCallback = function;
                loginToDoSomeingType = NORMAL_LOGIN;
                ActivityRouter.openLoginPage(WitkeyActivity.this);
            }
        });

        // Reads the device identifier only after READ_PHONE_STATE is granted. If permission is
        // denied or only partly granted, the page's callback is never invoked; only a toast is
        // shown.
        webView.registerHandler("getDevice", new BridgeHandler() {

            @Override
            public void handler(String data, final CallBackFunction function) {
                try {
                    XXPermissions permissionRequest = XXPermissions.with(WitkeyActivity.this);
                    permissionRequest.permission(Manifest.permission.READ_PHONE_STATE);
                    permissionRequest.request(new OnPermissionCallback() {
                        @Override
                        public void onDenied(List<String> permissionList, boolean isNeverAsk) {
                            // When the user has chosen never to be asked again, the app settings
                            // page is opened so the permission can be granted by hand.
                            if (isNeverAsk) {
                                showToast("被永久拒绝授权，请手动授予设备信息权限");
                                XXPermissions.startPermissionActivity(WitkeyActivity.this, permissionList);
                            } else {
                                showToast("获取设备信息权限失败");
                            }
                        }

                        @Override
                        public void onGranted(List<String> permissionList, boolean isAllGranted) {
                            if (isAllGranted) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("deviceToken", DeviceUtil.getIMEI());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                function.onCallBack(jsonObject.toString());
                            } else {
                                showToast("获取权限成功，部分权限未正常授予");
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Parses the share data with Gson and opens ShareView. If showing it anchored on
        // layout_top throws, it retries anchored on the web view itself.
        webView.registerHandler("toShare", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                ShreDataWitkey shreDataWitkey = new Gson().fromJson(data, ShreDataWitkey.class);
                shareView = new ShareView(WitkeyActivity.this, shreDataWitkey.getHref(), shreDataWitkey.getArt_pic(), shreDataWitkey.getArt_title(), shreDataWitkey.getArt_content(), null);
                try {
                    shareView.showAtBottom(layout_top);
                } catch (Exception e) {
                    e.printStackTrace();
                    shareView.showAtBottom(webView);
                }
            }
        });

        // Opens the detail page with request code 222. A RESULT_OK reply to that code finishes
        // this activity in onActivityResult.
        webView.registerHandler("getUrl", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String url = jsonObject.optString("art_url");
                    Intent intent = new Intent(WitkeyActivity.this, WitkeyDetailActivity.class);
                    intent.putExtra("detail_url", url);
                    startActivityForResult(intent, 222);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Same as getUrl but adds extra "type" = 1 and expects no result.
        webView.registerHandler("toRelease", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String url = jsonObject.optString("art_url");
                    Intent intent = new Intent(WitkeyActivity.this, WitkeyDetailActivity.class);
                    intent.putExtra("detail_url", url);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        webView.registerHandler("toMyList", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String url = jsonObject.optString("art_url");
                    Intent intent = new Intent(WitkeyActivity.this, WitkeyDetailActivity.class);
                    intent.putExtra("detail_url", url);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A page counts as the site's own when host and scheme both match, ignoring case; the path is
     * not compared. Same host over a different scheme fails, as does an empty current URL or a
     * site URL with no host or scheme.
     */
    static boolean isOwnSitePage(String current, String siteUrl) {
        if (TextUtil.isEmpty(current)) {
            return false;
        }
        Uri page = Uri.parse(current);
        Uri site = Uri.parse(siteUrl);
        return site.getHost() != null && site.getHost().equalsIgnoreCase(page.getHost())
                && site.getScheme() != null && site.getScheme().equalsIgnoreCase(page.getScheme());
    }

    /**
     * Reloads the list only when the presence of an access token differs from blogin, then
     * re-marks the current category in the adapter. Called from onResume, so returning from the
     * login screen refreshes the page.
     */
    public void loginStatus() {
        try {
            boolean logninStatus;
            if (TextUtil.isEmpty(sharedManager.getUser_Access_Token())) {
                logninStatus = false;
            } else {
                logninStatus = true;
            }
            if (blogin != logninStatus) {
                blogin = logninStatus;
                webView.loadUrl(url);
                mAdapter.selectItem(mCurPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every SSL error is handled by cancel(), so a page with a certificate error is not loaded.
     */
    class WKWebviewClient extends BridgeWebViewClient {

        public WKWebviewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onReceivedSslError(WebView webView,
                                       SslErrorHandler sslErrorHandler,
                                       SslError sslError) {
            sslErrorHandler.cancel();
        }
    }

    /**
     * Keeps the native title bar in step with the page: it shows the loading dialog while progress
     * is below 100 and sets isMain and the title once loading ends.
     */
    class WKChromClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            try {
                String title = view.getTitle();
                // Progress below 100 only shows the dialog. The URL and title checks run once, at
                // 100.
                if (newProgress < 100) {
                    showLoadingProgressDialog();

                } else {
                    dissprogressDialog();
                    if (TextUtil.isEmpty(view.getUrl())) {
                        return;
                    }
                    // Prefix match: any URL starting with the list base URL, including category
                    // query variants, counts as the list page.
                    if (view.getUrl().startsWith(splashManager.getWitkeyListUrl())) {
                        isMain = true;
                    } else {
                        isMain = false;
                    }
                    // On the list page the check box shows the category title with an arrow and
                    // can open the popup. Elsewhere it shows the page title, is disabled and loses
                    // the arrow, and the close button appears.
                    if (isMain) {
                        btnClose.setVisibility(View.GONE);
                        checkTitle.setText(mCurTitleText);
                        checkTitle.setEnabled(true);
                        checkTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.norreza.epwk_lib.R.drawable.check_jiantou, 0);
                    } else {
                        btnClose.setVisibility(View.VISIBLE);
                        // A page title containing this fixed text leaves the check box as it was.
                        if (title.contains("威客")) {
                            return;
                        } else {
                            checkTitle.setText(title);
                            checkTitle.setEnabled(false);
                            checkTitle.setCompoundDrawables(null, null, null, null);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Repeats the title logic of onProgressChanged when the title arrives, without touching
         * the close button or the loading dialog.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            try {
                if (TextUtil.isEmpty(view.getUrl())) {
                    return;
                }
                if (view.getUrl().startsWith(splashManager.getWitkeyListUrl())) {
                    isMain = true;
                } else {
                    isMain = false;
                }
                if (isMain) {
                    checkTitle.setText(mCurTitleText);
                    checkTitle.setEnabled(true);
                    checkTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.norreza.epwk_lib.R.drawable.check_jiantou, 0);
                } else {
                    if (title.contains("威客")) {
                        return;
                    } else {
                        checkTitle.setText(title);
                        checkTitle.setEnabled(false);
                        checkTitle.setCompoundDrawables(null, null, null, null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);

        }

    }

    /**
     * 222 is the request code used by the getUrl handler.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 222 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * History is walked back only away from the list page. On the list page back always finishes,
     * even when history exists.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack() && !isMain) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Opens the popup below the check box, shifted left by half its width. For example, a box at
     * (200, 60) that is 120 wide and 40 high puts the popup at (140, 105).
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            int[] location = new int[2];
            checkTitle.getLocationInWindow(location);
            int x = location[0];
            int y = location[1];
            popupWindow.showAtLocation(checkTitle, Gravity.NO_GRAVITY, x - checkTitle.getWidth() / 2, y + checkTitle.getHeight() + 5);
        } else {
            popupWindow.dismiss();
        }
    }

    /**
     * Dismisses any share progress left from a share launched earlier, then checks whether login
     * state changed while the activity was away.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (shareView != null) {
            shareView.dismissProgress();
        }
        loginStatus();
    }

    /**
     * The close button finishes the activity. The right icon either sends the user to login,
     * remembering OP_MINE, or asks the page for its own list URL.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.id_btn_close) {
            finish();
        } else if (id == R.id.btn_right_iv) {
            if (TextUtil.isEmpty(sharedManager.getUser_Access_Token())) {
                loginToDoSomeingType = OP_MINE;
                ActivityRouter.openLoginPage(WitkeyActivity.this);
            } else {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("token", sharedManager.getUser_Access_Token());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Calls the page's toMy handler with the token. The page replies with JSON whose
                // art_url is opened in WitkeyDetailActivity.
                webView.callHandler("toMy", jsonObject.toString(), new CallBackFunction() {

                    @Override
                    public void onCallBack(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String url = jsonObject.optString("art_url");
                            Intent intent = new Intent(WitkeyActivity.this, WitkeyDetailActivity.class);
                            intent.putExtra("detail_url", url);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * The web view is destroyed and nulled after unregistering so it is not used again after
     * teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Keeps the check box in step when the popup closes by an outside touch or by onItemChecked.
     */
    @Override
    public void onDismiss() {
        checkTitle.setChecked(false);
    }

    /**
     * Loads the list for the chosen category and stores its title and position. For example, an
     * item with id 7 loads base + "art_type=7" and its name becomes the title restored by the
     * chrome callbacks.
     */
    @Override
    public void onItemChecked(int position) {
        WitkeyModel.DataBean dataBean = mAdapter.getItem(position);
        url = splashManager.getWitkeyListUrl() + "art_type=" + dataBean.getId();
        webView.loadUrl(url);
        mCurTitleText = dataBean.getName();
        setTitleText(mCurTitleText);
        mAdapter.selectItem(position);
        mCurPosition = position;
        popupWindow.dismiss();
    }

    /**
     * Passes an empty string to LoginHelper.updateUser.
     */
    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    /**
     * Switches the state layout to its failure view, which offers retry, and shows the error text.
     */
    @Override
    public void onRequestFail(int requestCode,
                              HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState resultLoadState,
                              String error) {
        layoutState.loadFail();
        showToast(error);
    }

    /**
     * A status other than 1 shows the message and stops, leaving the adapter and page unchanged.
     */
    @Override
    public void onRequestSuccess(int requestCode, String result, String decodedData,
                                 HttpResult.HttpResultLoadState resultLoadState, String tag) {
        layoutState.loadSuccess();
        int status = JsonUtil.getStatus(result);
        String msg = JsonUtil.getMsg(result);
        if (status != 1) {
            showToast(msg);
            return;
        }

        WitkeyModel witkeyModel = new Gson().fromJson(result, WitkeyModel.class);
        // No categories shows the empty-data view. Otherwise the first category is loaded and
        // selected, and blogin records current login state so onResume reloads only after a later
        // change.
        if (witkeyModel == null || witkeyModel.getData().size() <= 0) {
            layoutState.loadNoData();
        } else {
            mAdapter.replaceData(witkeyModel.getData());
            url = splashManager.getWitkeyListUrl() + "art_type=" + witkeyModel.getData().get(0).getId();
            webView.loadUrl(url);
            mAdapter.selectItem(0);
            mCurPosition = 0;
            if (TextUtil.isEmpty(sharedManager.getUser_Access_Token())) {
                blogin = false;
            } else {
                blogin = true;
            }
        }
    }

    /**
     * Acts only on event code 1. The saved loginToDoSomeingType decides whether to answer the
     * page's toLogin callback or to open the user's own list.
     */
    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        if (event.getCode() == 1) {

            switch (loginToDoSomeingType) {
                case NORMAL_LOGIN:
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("token", sharedManager.getUser_Access_Token());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Uses the callback stored by the toLogin handler and returns the token to the
                    // page, which waits for it.
                    toLiginCallback.onCallBack(jsonObject.toString());
                    break;
                case OP_MINE:
                    JSONObject tokenJson = new JSONObject();
                    try {
                        tokenJson.put("token", sharedManager.getUser_Access_Token());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Same toMy round trip as the right-icon click, run now that a token exists.
                    webView.callHandler("toMy", tokenJson.toString(), new CallBackFunction() {

                        @Override
                        public void onCallBack(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String url = jsonObject.optString("art_url");
                                Intent intent = new Intent(WitkeyActivity.this, WitkeyDetailActivity.class);
                                intent.putExtra("detail_url", url);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
            }
            // Reset so a later event with code 1 triggers no action unless a new login request set
            // the type again.
            loginToDoSomeingType = 0;
        }
    }

}
