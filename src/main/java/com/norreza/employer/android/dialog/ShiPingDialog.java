/*
 * Shows an ad page inside a dialog and ties that page to native actions. onCreateView inflates the
 * layout and fills the web view, loading-layout and preferences fields, which setUiBeforShow then
 * needs to configure the web view and load the page. A loading state is shown until the page
 * finishes. Script on the page can call two bridge handlers to open the login page or close the
 * dialog, and clicks on the yes and no views go to an optional listener before the dialog closes.
 */
package com.norreza.employer.android.dialog;

import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.norreza.employer.android.util.ActivityRouter;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.dialog.widget.base.BaseDialog;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;

import java.net.URLEncoder;

public class ShiPingDialog extends BaseDialog<ShiPingDialog> implements View.OnClickListener {
    private Context context;
    private BridgeWebView webView;
    private WkRelativeLayout loadingLayout;
    private SharedManager sharedManager;

    /**
     * The loading state set here is cleared by PageClient.onPageFinished. The token is URL-encoded
     * so characters such as '+' or '&' stay inside the query value, so "a+b" is sent as "a%2Bb".
     * If encoding throws, the raw token is appended instead.
     */
    private void loadAdUrl() {
        loadingLayout.loadState();
        String token  = sharedManager.getUser_Access_Token();
        //访问地址
        String url = "https://m.adpage.example/mobile/voideAd.html?os=android&access_token=";
        try {
            webView.loadUrl(url + URLEncoder.encode(token, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            webView.loadUrl(url + token);
        }
    }

    /**
     * Must run before loadAdUrl so the client, chrome client and bridge handlers are in place when
     * the page starts loading. JavaScript is enabled because the bridge depends on page scripts.
     */
    private void initWebView(){
        WebSettings settings = webView.getSettings();
        webView.requestFocusFromTouch();
        webView.requestFocus();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The mixed-content mode setting only exists from Lollipop on, hence the version
            // check.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setJavaScriptEnabled(true);
        //设置自适应屏幕，两者合用
        settings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        //缩放操作
        settings.setSupportZoom(true); //支持缩放
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        // PageClient extends the bridge client and calls super, so bridge messages are still
        // handled while it also ends the loading state.
        webView.setWebViewClient(new PageClient(webView));
        webView.setWebChromeClient(new ChromeClient());
        webView.setDefaultHandler(new DefaultHandler());
        webView.setBackgroundColor(2);
        // The page's scripts call these handlers by name. Both handlers ignore the data and the
        // callback.
        webView.registerHandler("gotoLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                gotoLogin();
            }
        });

        webView.registerHandler("gotoDismiss", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                dismissWithAnim();
            }
        });
    }

    private void gotoLogin() {
        ActivityRouter.openLoginPage(context);
    }

    /**
     * Hands an animator set with an empty setAnimation to the dialog, so the dismissal has no
     * motion, then dismisses.
     */
    public void dismissWithAnim() {
        // empty animation, the dialog is dismissed without motion
        BaseAnimatorSet dismissAnimation = new BaseAnimatorSet() {
            @Override
            public void setAnimation(View view) {
            }
        };
        dismissAnimation.setAnimation(loadingLayout);
        dismissAnim(dismissAnimation);
        dismiss();
    }

    /**
     * Only defers to the default behaviour. Progress is not shown.
     */
    class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    class PageClient extends BridgeWebViewClient {

        public PageClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Switches the layout from its loading state to the loaded content once the page
            // finishes.
            loadingLayout.loadSuccess();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // On any SSL error the load is cancelled rather than continued.
            handler.cancel();
        }
    }

    /**
     * Optional. onClick checks it for null before each use.
     */
    ClickListener listener;

    public interface ClickListener{
        void onYesClick();
        void onNoClick();
    }

    public ShiPingDialog(Context context) {
        super(context);
        // The dialog can be cancelled with the back key but not by touching outside it.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        this.context = context;
    }



    @Override
    public void onClick(View view) {
        // After either listener call, and also for any other view id, the dialog is dismissed
        // below.
        switch (view.getId()) {
            case R.id.tv_shiping_no:
                if (listener != null) listener.onNoClick();
                break;
            case R.id.tv_shiping_yes:
                if (listener != null) listener.onYesClick();
                break;
            default:
                break;
        }
        dismiss();
    }

    @Override
    public View onCreateView() {
        // The fields set here are read by initWebView and loadAdUrl, so this must run before
        // setUiBeforShow.
        sharedManager = SharedManager.getInstance(context);
        View contentView = View.inflate(mContext, R.layout.dialog_shiping, null);
        webView =  contentView.findViewById(R.id.web_view_shiping);
        loadingLayout = (WkRelativeLayout) contentView.findViewById(R.id.wkRelativeLayout);
        return contentView;
    }

    @Override
    public void setUiBeforShow() {
        // Configuration comes first so the handlers exist before the page can call them.
        initWebView();
        loadAdUrl();
    }
}
