/*
 * Shows a web page in a bridge-enabled WebView, loading the address passed as the "detail_url"
 * extra, and adapts the title bar to whichever page is current. When the loaded address starts
 * with the list URL from SplashManager, the title checkbox shows the chosen category and opens a
 * popup list of categories. Selecting a category reloads the WebView with that category.
 * JavaScript handlers give the page a token, a device id, login, sharing, and new copies of this
 * screen. File uploads run from the chrome client callbacks through requestPermissions and take()
 * to onActivityResult, which hands the picked or captured Uri back to the page. Login requests are
 * remembered in loginToDoSomeingType and finished when an event bus message with code 1 arrives.
 */
package com.norreza.employer.android;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.norreza.employer.android.adapter.WitkeyAdapter;
import com.norreza.employer.android.model.ShreDataWitkey;
import com.norreza.employer.android.model.WitkeyModel;
import com.norreza.employer.android.pop.ShareView;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.util.ActivityRouter;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.cache.SplashManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.util.PopupWindowUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WitkeyDetailActivity extends BaseAsyncActivity implements CompoundButton.OnCheckedChangeListener,
        PopupWindow.OnDismissListener, WitkeyAdapter.OnItemCheckedListener, View.OnClickListener {

    /**
     * Category list inside the popup; its adapter is filled by onRequestSuccess and reports taps
     * through onItemChecked.
     */
    private ListView listView;
    private WitkeyAdapter mAdapter;
    /**
     * Title checkbox: checking it opens the category popup, and onDismiss unchecks it again.
     */
    private CheckBox checkTitle;
    private PopupWindow popupWindow;

    /**
     * True while the current WebView address starts with the list URL; each progress and title
     * callback recomputes it.
     */
    private boolean isMain = true;
    private BridgeWebView webView;
    /**
     * Starts as the intent's address and is replaced whenever a category is chosen or the category
     * list arrives.
     */
    private String url;
    private SplashManager splashManager;
    private WkRelativeLayout layoutState;
    private SharedManager sharedManager;
    private ImageView right_iv;
    /**
     * Read from the "type" extra, defaulting to 0; only 1 shows the right title icon that submits
     * the page.
     */
    private int type;
    private ShareView shareView;
    /**
     * Category name shown on the title checkbox while a list page is current; it is updated by
     * onItemChecked.
     */
    private String mCurTitleText = "全部";

    /**
     * Bridge callback kept from a "toLogin" call until the login event arrives in onMessageEvent.
     */
    private CallBackFunction toLiginCallback;
    private TextView btnClose;

    @Override
    protected int setContentView() {
        return R.layout.activity_witkey_detail;
    }

    /**
     * Registers with the event bus here; onDestroy unregisters it, so login events are only
     * received while this screen exists.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBusUtils.register(this);
        sharedManager = SharedManager.getInstance(this);
        url = getIntent().getStringExtra("detail_url");
        type = getIntent().getIntExtra("type", 0);
        splashManager = SplashManager.getInstance(this);
    }

    @Override
    protected void initView() {
        setTitleText("");
        // initWebView must run before loadUrl below, so the clients and bridge handlers are
        // attached before the first page starts loading.
        webView = (BridgeWebView) findViewById(R.id.webview);
        btnClose = (TextView) findViewById(R.id.cp_title_left_tv);
        layoutState = (WkRelativeLayout) findViewById(R.id.layout_stated);
        initWebView();
        // The popup content is inflated with no parent because PopupWindowUtil wraps it in its own
        // window.
        View view = LayoutInflater.from(this).inflate(R.layout.popview_witkey, null);
        listView = (ListView) view.findViewById(R.id.listView);
        mAdapter = new WitkeyAdapter(this);
        listView.setAdapter(mAdapter);
        mAdapter.setOnItemCheckedListener(this);
        popupWindow = PopupWindowUtil.getPopupWindow(this, view);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(this);
        right_iv = (ImageView) findViewById(R.id.cp_title_right_iv);
        right_iv.setOnClickListener(this);
        // A "type" of 1 comes from the "toRelease" handler, which opens this screen to edit and
        // submit content.
        if (type == 1) {
            right_iv.setVisibility(View.VISIBLE);
        } else {
            right_iv.setVisibility(View.GONE);
        }
        checkTitle = (CheckBox) findViewById(R.id.cb_witkey_title);
        // The checkbox starts disabled with no arrow drawable; the chrome client enables it once a
        // list page is showing.
        checkTitle.setEnabled(false);
        checkTitle.setCompoundDrawables(null, null, null, null);
        checkTitle.setOnCheckedChangeListener(this);
        // The loading state switches to success right after loadUrl is issued, without waiting for
        // the page to finish.
        layoutState.loadState();
        btnClose.setOnClickListener(this);
        webView.loadUrl(url);
        layoutState.loadSuccess();
    }
    /**
     * WebView client used by the bridge; on any SSL error it cancels the request, so that page
     * does not load.
     */
    class WKWebviewClient extends BridgeWebViewClient {

        public WKWebviewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            sslErrorHandler.cancel();
        }
    }
    /**
     * Chrome client that drives the loading dialog, the title bar and the file chooser callbacks.
     */
    class WKChromClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView webView, int progress) {
            super.onProgressChanged(webView, progress);
            try {
                String title = webView.getTitle();
                // The dialog is shown on every update below 100 and dismissed at 100; the title
                // bar only changes once a load completes.
                if (progress < 100) {
                    showLoadingProgressDialog();
                } else {
                    dissprogressDialog();
                    if (TextUtil.isEmpty(webView.getUrl())) {
                        return;
                    }
                    // This is a prefix test, so the list URL with any appended "art_type="
                    // parameter still counts as the main list page.
                    if (webView.getUrl().startsWith(splashManager.getWitkeyListUrl())) {
                        isMain = true;
                    } else {
                        isMain = false;
                    }
                    // On the list page the close button is hidden and the checkbox shows the
                    // category with an arrow. On any other page the close button returns and the
                    // page title is shown without the arrow.
                    if (isMain) {
                        btnClose.setVisibility(View.GONE);
                        checkTitle.setText(mCurTitleText);
                        checkTitle.setEnabled(true);
                        checkTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_jiantou, 0);
                    } else {
                        btnClose.setVisibility(View.VISIBLE);
                        // Titles containing this text are skipped, so the checkbox keeps its
                        // previous text for such pages.
                        if (title.contains("威客")) {
                            return;
                        }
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
                    checkTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_jiantou, 0);
                } else {
                    if (title.contains("威客"))
                        return;
                    checkTitle.setText(title);
                    checkTitle.setEnabled(false);
                    checkTitle.setCompoundDrawables(null, null, null, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            requestPermissions();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            mUploadCallbackAboveL = filePathCallback;
            requestPermissions();
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            mUploadMessage = uploadFile;
            requestPermissions();
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            mUploadMessage = valueCallback;
            requestPermissions();
        }
    }


    /**
     * Pending single-Uri upload callback; it is cleared once answered so a later chooser can start
     * fresh.
     */
    private ValueCallback<Uri> mUploadMessage;//Android version < 5
    /**
     * Destination for a camera shot, set in take(). It is returned when the chooser reports
     * success but carries no data, which is what a camera writing to EXTRA_OUTPUT produces.
     */
    private Uri imageUri;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Request code shared by the chooser launch in take() and its handling in onActivityResult.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    @TargetApi(21)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode != FILECHOOSER_RESULTCODE || mUploadCallbackAboveL == null) {
                return;
            }
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {

                    results = new Uri[]{imageUri};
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
            if (results != null) {


                mUploadCallbackAboveL.onReceiveValue(results);
            } else {

                results = resultCode == Activity.RESULT_OK ? new Uri[]{imageUri} : null;

                mUploadCallbackAboveL.onReceiveValue(results);
            }
            // Cleared after answering; the WebView accepts only one answer per chooser request.
            mUploadCallbackAboveL = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Asks for camera and storage together before showing the chooser. A denial answers the
     * pending callback with null through cancelFileChooser. A permanent denial also opens the
     * system permission screen.
     */
    private void requestPermissions() {
        XXPermissions request = XXPermissions.with(this);
        request.permission(Manifest.permission.CAMERA);
        request.permission(Permission.Group.STORAGE);
        request.request(new OnPermissionCallback() {
            @Override
            public void onDenied(List<String> deniedPermissions, boolean never) {
                cancelFileChooser();
                if (never) {
                    showToast("被永久拒绝授权，请手动授予拍照存储权限");
                    XXPermissions.startPermissionActivity(WitkeyDetailActivity.this, deniedPermissions);
                } else {
                    showToast("获取拍照存储权限失败");
                }
            }

            @Override
            public void onGranted(List<String> grantPermissions, boolean all) {
                // The chooser opens only when every requested permission was granted; a partial
                // grant only shows a toast.
                if (all) {
                    take();
                } else {
                    showToast("获取权限成功，部分权限未正常授予");
                }
            }
        });
    }
    /**
     * Answers whichever upload callback is pending with null and clears it, which lets the page
     * run a new file request later.
     */
    private void cancelFileChooser() {
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
            mUploadCallbackAboveL = null;
        }
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
    }
    /**
     * Creates a timestamped target such as IMG_<millis>.jpg under the public Pictures folder, in a
     * "MyApp" subfolder. It then opens a chooser that offers the gallery plus every installed
     * camera app.
     */
    private void take() {
        try {
            //sd path
            File fileDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyApp");
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            File file = new File(fileDir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
            //Gets the file Uri compatible with the Android version
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(this, "com.norreza.employer.android.fileprovider", file);
            } else {
                imageUri = Uri.fromFile(file);
            }
            final List<Intent> cameraIntents = new ArrayList<>();
            final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            final PackageManager packageManager = getPackageManager();
            final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
            // One capture intent per camera activity, each pinned to its component and told to
            // write into imageUri. From N it gets read permission for the content Uri.
            for (ResolveInfo res : listCam) {
                final String packageName = res.activityInfo.packageName;
                final Intent intent = new Intent(captureIntent);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                intent.setPackage(packageName);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                cameraIntents.add(intent);
            }
            //The camera intents write the picture to imageUri via MediaStore.EXTRA_OUTPUT
            final Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
            galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
            galleryIntent.setType("image/*");
            // The gallery intent is the chooser's main entry; the camera intents are added as
            // EXTRA_INITIAL_INTENTS so they show beside it.
            final Intent chooserIntent = Intent.createChooser(galleryIntent, "Image Chooser");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));

            WitkeyDetailActivity.this.startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sets up the WebView and registers every bridge handler the page can call. The cache mode is
     * LOAD_NO_CACHE, so each load fetches from the network instead of the cache.
     */
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webView.requestFocusFromTouch();
        webView.requestFocus();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets the page load some HTTP resources inside an HTTPS page; the
            // constant exists only from Lollipop on.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setSupportZoom(true); // 设置支持缩放
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new WKWebviewClient(webView));
        webView.setWebChromeClient(new WKChromClient());
        // The default handler answers bridge messages that do not name one of the handlers
        // registered below.
        webView.setDefaultHandler(new DefaultHandler());//与js交互


        // Always answers. The JSON holds "token" only when WitkeyActivity.isOwnSitePage accepts
        // the current address against the list URL; otherwise the page receives an empty object.
        webView.registerHandler("getToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSONObject jsonObject = new JSONObject();
                try {
                    if (WitkeyActivity.isOwnSitePage(webView.getUrl(), splashManager.getWitkeyListUrl())) {
                        jsonObject.put("token", sharedManager.getUser_Access_Token());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                function.onCallBack(jsonObject.toString());
            }
        });
        // Keeps the callback and marks the login as NORMAL_LOGIN. The token is sent back from
        // onMessageEvent once login reports success.
        webView.registerHandler("toLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                toLiginCallback = function;
                loginToDoSomeingType = NORMAL_LOGIN;
                ActivityRouter.openLoginPage(WitkeyDetailActivity.this);
            }
        });

        // Asks for phone-state permission first. The page gets {"deviceToken": ...} only if it is
        // granted; on denial or partial grant it gets no answer, only a toast.
        webView.registerHandler("getDevice", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                try {
                    XXPermissions request = XXPermissions.with(WitkeyDetailActivity.this);
                    request.permission(Manifest.permission.READ_PHONE_STATE);
                    request.request(new OnPermissionCallback() {
                        @Override
                        public void onDenied(List<String> deniedPermissions, boolean never) {
                            if (never) {
                                showToast("被永久拒绝授权，请手动授予设备信息权限");
                                XXPermissions.startPermissionActivity(WitkeyDetailActivity.this, deniedPermissions);
                            } else {
                                showToast("获取设备信息权限失败");
                            }
                        }

                        @Override
                        public void onGranted(List<String> grantPermissions, boolean all) {
                            if (all) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("deviceToken", DeviceUtil.getIMEI());
                                } catch (Exception e) {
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

        // Parses the page's JSON into ShreDataWitkey and opens the share panel. It is anchored to
        // the title bar, or to the WebView if showing there throws.
        webView.registerHandler("toShare", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Gson gson = new Gson();
                ShreDataWitkey shreDataWitkey = gson.fromJson(data, ShreDataWitkey.class);
                shareView = new ShareView(WitkeyDetailActivity.this, shreDataWitkey.getHref(), shreDataWitkey.getArt_pic(), shreDataWitkey.getArt_title(), shreDataWitkey.getArt_content(), null);
                try {
                    shareView.showAtBottom(findViewById(R.id.titlebar_layout));
                } catch (Exception e) {
                    e.printStackTrace();
                    shareView.showAtBottom(webView);
                }
            }
        });

        // Opens another instance of this screen for the "art_url" value; optString yields an empty
        // string when the key is missing.
        webView.registerHandler("getUrl", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String url = jsonObject.optString("art_url");
                    Intent intent = new Intent(WitkeyDetailActivity.this, WitkeyDetailActivity.class);
                    intent.putExtra("detail_url", url);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Opens an edit screen with type 1 under request code 3333. If it finishes with result 1,
        // onActivityResult closes this screen too.
        webView.registerHandler("toRelease", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String url = jsonObject.optString("art_url");
                    Intent intent = new Intent(WitkeyDetailActivity.this, WitkeyDetailActivity.class);
                    intent.putExtra("detail_url", url);
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, 3333);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Opens the list address in a new screen, then sets result 1 and finishes. A parent that
        // started this screen through "toRelease" therefore closes as well.
        webView.registerHandler("toMyList", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String url = jsonObject.optString("art_url");
                    Intent intent = new Intent(WitkeyDetailActivity.this, WitkeyDetailActivity.class);
                    intent.putExtra("detail_url", url);
                    startActivity(intent);
                    setResult(1);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            super.onActivityResult(requestCode, resultCode, intent);
            switch (requestCode) {
                case FILECHOOSER_RESULTCODE:
                    // A chooser result with no pending callback, such as one already answered
                    // after a denial, is ignored.
                    if (null == mUploadMessage && null == mUploadCallbackAboveL) {
                        return;
                    }

                    Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                    if (mUploadCallbackAboveL != null) {
                        onActivityResultAboveL(requestCode, resultCode, intent);
                    } else if (mUploadMessage != null) {
                        // A successful result with no data is a camera capture, so the prepared
                        // imageUri is returned. A cancel returns null.
                        if (result == null) {
                            mUploadMessage.onReceiveValue(resultCode == Activity.RESULT_OK ? imageUri : null);
                        } else {
                            mUploadMessage.onReceiveValue(result);
                        }
                        mUploadMessage = null;
                    }
                    break;
                case 3333:
                    if (resultCode == 1) {
                        finish();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and closes the screen only when there is no earlier
        // page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            int[] location = new int[2];
            checkTitle.getLocationInWindow(location);
            int x = location[0];
            int y = location[1];
            popupWindow.showAtLocation(checkTitle, Gravity.NO_GRAVITY,
                    x - checkTitle.getWidth() / 2,
                    y + checkTitle.getHeight() + 5);
        } else {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        KeyBoardUtil.closeKeyBoard(this);
        switch (view.getId()) {
            case R.id.cp_title_right_iv:
                // Without a token it opens login and marks OP_PUBLIC, so onMessageEvent submits
                // after login. With a token it calls the page's "submitEdit" handler directly and
                // ignores the reply.
                if (TextUtil.isEmpty(sharedManager.getUser_Access_Token())) {
                    loginToDoSomeingType = OP_PUBLIC;
                    ActivityRouter.openLoginPage(this);
                } else {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("token", sharedManager.getUser_Access_Token());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    webView.callHandler("submitEdit", jsonObject.toString(), new CallBackFunction() {
                        @Override
                        public void onCallBack(String response) {

                        }
                    });
                }
                break;
            case R.id.cp_title_left_tv:
                // RESULT_OK differs from the value 1 that the 3333 check looks for, so closing
                // here leaves the parent screen open.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onDismiss() {
        checkTitle.setChecked(false);
    }

    @Override
    public void onItemChecked(int position) {
        WitkeyModel.DataBean dataBean = mAdapter.getItem(position);

        url = splashManager.getWitkeyListUrl() + "art_type=" + dataBean.getId();
        webView.loadUrl(url);
        mCurTitleText = dataBean.getName();
        setTitleText(mCurTitleText);
        mAdapter.selectItem(position);
        popupWindow.dismiss();
    }

    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        switch (event.getCode()) {
            case 1:
                switch (loginToDoSomeingType) {
                    case NORMAL_LOGIN:
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("token", sharedManager.getUser_Access_Token());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        toLiginCallback.onCallBack(jsonObject.toString());
                        break;
                    case OP_PUBLIC:
                        JSONObject tokenJson = new JSONObject();
                        try {
                            tokenJson.put("token", sharedManager.getUser_Access_Token());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        webView.callHandler("submitEdit", tokenJson.toString(), new CallBackFunction() {
                            @Override
                            public void onCallBack(String response) {

                            }
                        });
                        break;

                }
                // Reset to 0 so a later event with code 1 does not repeat the action.
                loginToDoSomeingType = 0;
                break;
        }
    }

    /**
     * 0 means no login action is pending; it is set before each call to openLoginPage.
     */
    private int loginToDoSomeingType = 0;
    private final int NORMAL_LOGIN = 1;
    private final int OP_PUBLIC = 2;

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this,"");
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String msg) {
        layoutState.loadFail();
        WKToast.show(this, msg);
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        layoutState.loadSuccess();
        int status = JsonUtil.getStatus(result);
        String msg = JsonUtil.getMsg(result);
        if (status != 1) {
            WKToast.show(this, msg);
            return;
        }

        Gson gson = new Gson();
        WitkeyModel witkeyModel = gson.fromJson(result, WitkeyModel.class);
        if (witkeyModel != null && witkeyModel.getData().size() > 0) {
            mAdapter.replaceData(witkeyModel.getData());
            url = splashManager.getWitkeyListUrl() + "art_type=" + witkeyModel.getData().get(0).getId();
            webView.loadUrl(url);
            mAdapter.selectItem(0);
        } else {
            layoutState.loadNoData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shareView!=null)
            shareView.dismissProgress();
    }

    /**
     * Equal to the result that "toMyList" sets and that the 3333 branch of onActivityResult
     * checks.
     */
    public static final int POST_OR_MODIFY_SUCCESS = 1;
}
