/*
 * Shows a promotion web page in a JS-bridge WebView, loaded with the stored access token, and
 * carries out the actions the page asks for. The page calls named bridge handlers. Most of them
 * first require login, then either start a share (WeChat, Moments, QQ or a QR-code popup) or open
 * the invite, finance or withdrawal screens. Share data is fetched only when first needed (request
 * code 10086), and the button that was waiting is replayed when it arrives. Withdrawal runs
 * through routeWithdrawal, which sends whichever verification request is still missing.
 * onRequestSuccess dispatches each response by request code to a handler that updates
 * SharedManager and then opens an auth screen or calls routeWithdrawal again. QR bitmaps are built
 * on a worker thread and reported back through messageHandler.
 */
package com.norreza.employer.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.model.RealName;
import com.norreza.employer.android.model.RealnameAndBank;
import com.norreza.employer.android.model.ShareData;
import com.norreza.employer.android.parser.BankInfoParser;
import com.norreza.employer.android.parser.ShareParser;
import com.norreza.employer.android.parser.UserInfoHelper;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.util.ActivityRouter;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.model.BankInfo;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.L;
import com.norreza.epwk_lib.util.PopupWindowUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Listens to its own share and back buttons, and to ShareSDK results through
 * PlatformActionListener, so share outcomes come back to onComplete, onError and onCancel below.
 */
public class PromotActivity extends BaseAsyncActivity implements View.OnClickListener, PlatformActionListener {

    private ImageView qrCodeImage;
    private BridgeWebView webView;
    /**
     * Stays null until request 10086 succeeds. Every share branch in onClick stops with a toast
     * while it is null.
     */
    private ShareData shareData;
    private SharedManager sharedManager;
    private TextView qrCodeButton;
    private PopupWindow qrCodePopup;
    /**
     * Written by the worker thread in onClick and kept afterwards, so later QR taps reuse it
     * instead of generating again.
     */
    private Bitmap qrCodeBitmap;
    /**
     * Id of the share button to replay once share data arrives; 0 means nothing is waiting. The
     * bridge handlers set it just before calling requestShareData.
     */
    private int pendingShareViewId = 0;
    /**
     * Set only when the combined real-name-and-bank check passes. When the new auth mode is on, it
     * lets routeWithdrawal skip the review request. Nothing shown resets it during the activity's
     * life.
     */
    private boolean bankAuthPassed;

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    dissprogressDialog();
                    WKToast.show(PromotActivity.this, "生成二维码失败");
                    break;
                case 1:
                    dissprogressDialog();
                    // The worker assigns qrCodeBitmap before it sends message 1, so the bitmap is
                    // set by the time this runs.
                    qrCodeImage.setImageBitmap(qrCodeBitmap);
                    qrCodePopup.showAtLocation(qrCodeButton, Gravity.CENTER, 0, 0);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public static void newInstance(Context context) {
        Intent intent = new Intent(context, PromotActivity.class);
        context.startActivity(intent);
    }

    /**
     * Registers with EventBus so onMessageEvent receives events; onDestroy unregisters.
     * sharedManager must be set here because isLogin and loadPromotePage read the token from it.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBusUtils.register(this);
        sharedManager = SharedManager.getInstance(this);
    }

    /**
     * Builds the QR popup once per activity. Both its buttons only dismiss it, so the popup and
     * its ImageView are reused on every later QR tap.
     */
    private void initSharePopup() {
        View view = getLayoutInflater().inflate(R.layout.post_share, null);
        qrCodePopup = PopupWindowUtil.getPopupWindow(this, view);
        qrCodeImage = (ImageView) view.findViewById(R.id.share_qecode);

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                qrCodePopup.dismiss();
            }
        });
        view.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                qrCodePopup.dismiss();
            }
        });

    }

    /**
     * Order matters: the popup and the qrCodeButton field must exist before the bridge handlers
     * can use them. The WebView clients and handlers are registered before loadPromotePage starts
     * the first load, so early page calls are not lost.
     */
    @Override
    protected void initView() {
        setTitleText("邀请好友");
        findViewById(R.id.postactivity_callback).setOnClickListener(this);
        findViewById(R.id.share_wx).setOnClickListener(this);
        webView = (BridgeWebView)findViewById(R.id.webView);
        findViewById(R.id.share_wxfriends).setOnClickListener(this);
        findViewById(R.id.share_qq).setOnClickListener(this);
        qrCodeButton = (TextView) findViewById(R.id.share_qrcode);
        qrCodeButton.setOnClickListener(this);
        initSharePopup();
        initWebView();
        loadPromotePage();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_promote;
    }

    private void initWebView() {

        WebSettings webSettings = webView.getSettings();
        webView.requestFocusFromTouch();
        webView.requestFocus();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an HTTPS page load some HTTP subresources on API 21 and later. Older versions
            // keep their platform default.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The promote page is fetched from the network every time, so it always reflects the
        // current token.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new SslTolerantBridgeClient(webView));
        webView.setWebChromeClient(new ProgressChromeClient());
        // DefaultHandler receives bridge calls that name no registered handler.
        webView.setDefaultHandler(new DefaultHandler());
        // Share actions fetch the share data first when it is not loaded yet
        webView.registerHandler("shareWX", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!isLogin()) {
                    return;
                }
                if (shareData == null) {
                    // The id is recorded before the request so that the 10086 branch of
                    // onRequestSuccess can replay this exact button through onClick.
                    pendingShareViewId = R.id.share_wx;
                    requestShareData();
                } else {
                    onClick(findViewById(R.id.share_wx));
                }
            }
        });
        webView.registerHandler("shareWXFriends", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!isLogin()) {
                    return;
                }
                if (shareData == null) {
                    pendingShareViewId = R.id.share_wxfriends;
                    requestShareData();
                } else {
                    onClick(findViewById(R.id.share_wxfriends));
                }
            }
        });
        webView.registerHandler("shareQQ", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!isLogin()) {
                    return;
                }
                if (shareData == null) {
                    pendingShareViewId = R.id.share_qq;
                    requestShareData();
                } else {
                    onClick(findViewById(R.id.share_qq));
                }
            }
        });
        webView.registerHandler("shareQRcode", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!isLogin()) {
                    return;
                }
                if (shareData == null) {
                    // Uses the QR button's own id, which is R.id.share_qrcode, so the replay lands
                    // in the QR branch of onClick.
                    pendingShareViewId = qrCodeButton.getId();
                    requestShareData();
                } else {
                    onClick(findViewById(qrCodeButton.getId()));
                }
            }
        });
        webView.registerHandler("gotoInvite", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!isLogin()) {
                    return;
                }
                InvitationPosterActivity.Companion.start(PromotActivity.this);
            }
        });
        webView.registerHandler("gotoInviteRecord", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!isLogin()) {
                    return;
                }
                startActivity(new Intent(PromotActivity.this,MyInviteListActivity.class));
            }
        });
        webView.registerHandler("gotoWithdrawal", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!isLogin()) {
                    return;
                }
                // The withdrawal flow may take several network round trips; each response handler
                // continues it.
                routeWithdrawal();

            }
        });
        webView.registerHandler("gotoFinancialDetails", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!isLogin()) {
                    return;
                }
                startActivity(new Intent(PromotActivity.this,FinanceActivity.class));
            }
        });
        webView.registerHandler("gotoLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // No login check here, since this handler only opens the login page.
                navigateToLogin();
            }
        });
    }

    /**
     * A non-empty stored token counts as logged in. Otherwise it calls singleLogin, which passes
     * an empty string to LoginHelper.updateUser, opens the login page and returns false. Every
     * caller then stops before acting.
     */
    private boolean isLogin() {
        if (!TextUtil.isEmpty(sharedManager.getUser_Access_Token())) {
            return true;
        }
        singleLogin();
        navigateToLogin();
        return false;
    }

    private void navigateToLogin() {
        ActivityRouter.openLoginPage(this);
    }

    /**
     * The token is URL-encoded into the query. If encoding throws, the raw token is appended
     * instead. A null token makes encode throw NullPointerException, so the fallback appends the
     * text null.
     */
    private void loadPromotePage() {
        String token = sharedManager.getUser_Access_Token();
        try {
            webView.loadUrl("https://m.host.example/member/promote?os=android&access_token="+URLEncoder.encode(token,"UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            webView.loadUrl("https://m.host.example/member/promote?os=android&access_token="+token);
        }
    }

    /**
     * The listener is attached before share() so that this activity receives the result. None of
     * the three result callbacks dismiss the progress dialog shown here; onPause does.
     */
    private void shareToPlatform(Platform.ShareParams sp, String platformName) {
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(this);
        platform.share(sp);
        showLoadingProgressDialog();
    }

    /**
     * The back button is handled first. Each share branch then checks in turn that share data is
     * loaded, that the target app is installed, and builds ShareParams. The QR branch and unknown
     * ids return early, and only the three platform branches reach shareToPlatform.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.postactivity_callback) {
            onBackPressed();
            return;
        }

        Platform.ShareParams sp;
        String platformName;

        switch (view.getId()) {
            case R.id.share_wx:
                if (shareData == null) {
                    WKToast.show(this, "分享数据异常，请稍候再试");
                    return;
                }
                if (!ShareSDK.getPlatform(Wechat.NAME).isClientValid()) {
                    WKToast.show(this, "请安装微信客户端");
                    return;
                }
                sp = new Platform.ShareParams();
                sp.setTitle(shareData.getTask_title());
                sp.setText(shareData.getTask_desc());
                sp.setUrl(shareData.getUrl());
                // Webpage share type: the platform shows title, text and image as a link card that
                // opens the url.
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setImageUrl(shareData.getPicurl());
                platformName = Wechat.NAME;
                break;
            case R.id.share_qrcode:
                if (shareData == null) {
                    WKToast.show(this, "分享数据异常，请稍候再试");
                    return;
                }
                // A cached bitmap is shown at once. Otherwise the progress dialog stays up until
                // messageHandler receives 0 or 1.
                if (qrCodeBitmap != null) {
                    qrCodePopup.showAtLocation(qrCodeButton, Gravity.CENTER, 0, 0);
                } else {
                    showLoadingProgressDialog();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Builds a 194 by 194 pixel code of the share url off the UI
                                // thread. Any exception becomes message 0 instead of a crash.
                                qrCodeBitmap = WKStringUtil.createCode(PromotActivity.this, shareData.getUrl(), 194, 194,
                                        true);
                                messageHandler.sendEmptyMessage(1);
                            } catch (Exception e) {
                                messageHandler.sendEmptyMessage(0);
                                e.printStackTrace();
                            }
                        }

                    }).start();
                }
                return;
            case R.id.share_wxfriends:
                if (shareData == null) {
                    WKToast.show(this, "分享数据异常，请稍候再试");
                    return;
                }
                if (!ShareSDK.getPlatform(WechatMoments.NAME).isClientValid()) {
                    WKToast.show(this, "请安装微信客户端");
                    return;
                }
                sp = new Platform.ShareParams();
                sp.setTitle(shareData.getTask_title());
                sp.setText(shareData.getTask_desc());
                sp.setUrl(shareData.getUrl());
                sp.setImageUrl(shareData.getPicurl());
                sp.setShareType(Platform.SHARE_WEBPAGE);
                platformName = WechatMoments.NAME;
                break;
            case R.id.share_qq:
                if (shareData == null) {
                    WKToast.show(this, "分享数据异常，请稍候再试");
                    return;
                }
                if (!ShareSDK.getPlatform(QQ.NAME).isClientValid()) {
                    WKToast.show(this, "请安装QQ客户端");
                    return;
                }
                sp = new Platform.ShareParams();
                sp.setTitle(shareData.getTask_title());
                sp.setText(shareData.getTask_desc());
                // QQ takes the link through setTitleUrl rather than setUrl, unlike the two WeChat
                // branches.
                sp.setTitleUrl(shareData.getUrl());
                sp.setImageUrl(shareData.getPicurl());
                sp.setShareType(Platform.SHARE_WEBPAGE);
                platformName = QQ.NAME;
                break;
            // Any other id, such as a click replayed for a view that was not found, does nothing.
            default:
                return;
        }
        shareToPlatform(sp, platformName);
    }

    @Override
    public void onBackPressed() {
        // Walks back through the page's own history first. The activity closes only when there is
        // no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Covers every request code alike: the dialog is dismissed and the server error text is shown,
     * so a failed share-data fetch leaves pendingShareViewId waiting for a later success.
     */
    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String error) {
        dissprogressDialog();
        WKToast.show(this, error);

    }

    @Override
    public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResult.HttpResultLoadState loadState,
                                 String tag) {
        // The dialog is dismissed before dispatch. Handlers that send a follow-up request show it
        // again through their request method.
        dissprogressDialog();
        JsonUtil.getStatus(data);
        JsonUtil.getMsg(data);
        switch (requestCode) {
            // Request codes are set by the request methods below: 10086 share data, 4 real name, 5
            // deposit check, 6 bank info, 7 real name with bank, 8 mobile auth, 9 security code.
            case 10086:
                shareData = ShareParser.parseShareData(data);
                // 0 means no button was waiting, so the data is only stored.
                if (pendingShareViewId < 1) {
                    return;
                }
                // Continue the share action that was waiting for the data
                onClick(findViewById(pendingShareViewId));
                break;
            case 4:
                handleRealNameResponse(data);
                break;
            case 5:
                handleDepositAuthResponse(data);
                break;
            case 6:
                handleBankInfoResponse(data);
                break;
            case 7:
                handleRealNameAndBankResponse(data);
                break;
            case 8:
                handleMobileAuthResponse(data);
                break;
            case 9:
                handleSecurityCodeResponse(data);
                break;
        }

    }

    /**
     * Status -10086 ends quietly and other non-1 statuses do nothing. On 1 the refreshed user info
     * is saved first, so the deposit flag read next is the new value. A flag of 0 leads to the
     * bank-info request (code 6), and any other value opens WithdrawMoneySafeActivity.
     */
    private void handleDepositAuthResponse(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            int status = jsonObject.getInt("status");
            if (status == -10086) {
                dissprogressDialog();
                return;
            }
            if (status == 1) {
                UserInfoHelper.saveUserInfo(this,jsonObject.getJSONObject("data"));
                if (sharedManager.get_auth_bank_deposit() == 0) {
                    requestBankInfo();
                } else {
                    WithdrawMoneySafeActivity.newInstance(this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached from routeWithdrawal only when the stored mobile flag was 0. After saving fresh user
     * info, a flag that is now 1 opens the safe withdrawal screen. Otherwise a hint toast is shown
     * and WithdrawMoneyActivity opens.
     */
    private void handleMobileAuthResponse(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject.getInt("status") == 1) {
                UserInfoHelper.saveUserInfo(this,jsonObject.getJSONObject("data"));
                if (sharedManager.get_Auth_mobile() == 1) {
                    WithdrawMoneySafeActivity.newInstance(this);
                } else {
                    WKToast.show(this, getString(R.string.pay_pass));
                    WithdrawMoneyActivity.newInstance(this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached when routeWithdrawal saw security code "0". After saving fresh user info, "1" opens
     * the safe withdrawal screen and any other value opens WithdrawMoneyActivity. A null value
     * throws here and is caught below.
     */
    private void handleSecurityCodeResponse(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject.getInt("status") == 1) {
                UserInfoHelper.saveUserInfo(this,jsonObject.getJSONObject("data"));
                if (sharedManager.getIs_security_code().equals("1")) {
                    WithdrawMoneySafeActivity.newInstance(this);
                } else {
                    WithdrawMoneyActivity.newInstance(this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status 1 opens BankAuthenticationActivity with the parsed bank info under the extra
     * "bankinfo". -10086 is silent, and any other status shows the server's msg.
     */
    private void handleBankInfoResponse(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                BankInfo bankinfo = BankInfoParser.parseBankInfo(jsonObject.getJSONObject("data"));
                Intent intent = new Intent();
                intent.setClass(this, BankAuthenticationActivity.class);
                intent.putExtra("bankinfo", bankinfo);
                WKToast.show(this, getString(R.string.to_bank_auth));
                startActivity(intent);
            } else if (status != -10086) {
                WKToast.show(this, jsonObject.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If parsing fails, realname stays null and set_Is_new_auth is skipped, so the earlier stored
     * flag decides the branch below.
     */
    private void handleRealNameResponse(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            int status = jsonObject.getInt("status");
            String msg;
            if (status == 1) {
                RealName realname = null;
                try {
                    realname = UserInfoHelper.parseRealName(jsonObject.getJSONObject("data"));
                    sharedManager.set_Is_new_auth(realname.getAuth_new());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // In the new auth mode, the real-name answer is replaced by the combined review
                // request (code 7). Its handler continues the flow, so this one returns without a
                // toast.
                if (sharedManager.get_Is_new_auth() != 0) {
                    requestRealNameReview();
                    return;
                }
                dissprogressDialog();
                // A verified user is stored as "personal" or, for any other identity value, as
                // "company". Then routeWithdrawal runs again and now passes the real-name check.
                // For example, realname 1 and bank 0 leads next to request 6.
                if (realname != null && realname.getAuth_status() == 1) {
                    sharedManager.set_Auth_realname(1);
                    if (realname.getIdentity().equals("personal")) {
                        sharedManager.set_Realname_Type("personal");
                        sharedManager.set_Realname(realname.getRealname());
                    } else {
                        sharedManager.set_Realname_Type("company");
                        sharedManager.setLeader(realname.getLeader());
                        sharedManager.setCompanyName(realname.getCompany_name());
                    }
                    routeWithdrawal();
                    return;
                }
                sharedManager.set_Auth_realname(0);
                Intent intent = new Intent();
                intent.setClass(this, RealNameActivity.class);
                // An existing name is passed so RealNameActivity can show the earlier submission.
                // Otherwise the stored name is emptied.
                if (realname != null && !TextUtil.isEmpty(realname.getRealname())) {
                    intent.putExtra("real", realname);
                } else {
                    sharedManager.set_Realname("");
                    sharedManager.set_Auth_realname(0);
                }
                startActivity(intent);
                msg = getString(R.string.to_realname);
            } else if (status == -10086) {
                return;
            } else {
                dissprogressDialog();
                msg = jsonObject.getString("msg");
            }
            // Shows the to_realname hint after opening RealNameActivity, or the server's msg for a
            // failed status.
            WKToast.show(this, msg);
        } catch (Exception e) {
            // Also covers a null identity in the verified branch, so the dialog never stays up
            // after a parse error.
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other handlers, any status other than 1, including -10086, shows the server's msg
     * here.
     */
    private void handleRealNameAndBankResponse(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject.getInt("status") == 1) {
                RealnameAndBank realandbank = null;
                try {
                    realandbank = UserInfoHelper.parseRealnameAndBank(jsonObject.getJSONObject("data"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Passing needs both auth_status 1 and realname_new_review 0. Then bankAuthPassed
                // lets routeWithdrawal skip this request and move on to the mobile and security
                // checks.
                if (realandbank != null && realandbank.getAuth_status() == 1 && realandbank.getRealname_new_review() == 0) {
                    bankAuthPassed = true;
                    routeWithdrawal();
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(this, RealNameAndBankAuthActivity.class);
                // With no stored real name, the four cached auth fields are cleared before
                // RealNameAndBankAuthActivity opens, so later checks treat the user as unverified.
                if (realandbank != null && realandbank.getRealname() != null && !realandbank.getRealname().isEmpty()) {
                    intent.putExtra("realandbank", realandbank);
                } else {
                    sharedManager.set_Realname("");
                    sharedManager.set_Auth_realname(0);
                    sharedManager.set_Auth_bank(0);
                    sharedManager.set_Bank("");
                }
                startActivity(intent);
            } else {
                WKToast.show(this, jsonObject.getString("msg"));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like the request methods below, it shows the dialog, then sends the request code with this
     * activity's hashCode. onRequestSuccess later dispatches on that code.
     */
    public void requestRealNameReview() {
        showLoadingProgressDialog();
        EmployerApi.getRealBankInfo(7, hashCode());
    }

    private void requestRealName() {
        showLoadingProgressDialog();
        EmployerApi.getAuthInfo(4, hashCode());
    }

    private void requestShareData() {
        showLoadingProgressDialog();
        EmployerApi.getPromoteShare(10086, hashCode());
    }

    private void requestBankInfo() {
        showLoadingProgressDialog();
        EmployerApi.getAuthBankInfo(6, hashCode());
    }

    private void requestDepositCheck() {
        showLoadingProgressDialog();
        EmployerApi.getUserInfo(5, hashCode());
    }

    // Requests the first missing authentication step before a withdrawal
    private void routeWithdrawal() {
        // In the old auth mode, real name is checked before bank. For example, realname 1 and bank
        // 0 sends request 6. In the new mode, a single combined review (code 7) stands for both
        // until bankAuthPassed is set.
        if (sharedManager.get_Is_new_auth() == 0) {
            if (sharedManager.get_Auth_realname() != 1) {
                requestRealName();
                return;
            }
            if (sharedManager.get_Auth_bank() != 1) {
                requestBankInfo();
                return;
            }
        } else if (!bankAuthPassed) {
            requestRealNameReview();
            return;
        }
        // Requests 8, 5 and 9 all fetch user info and differ only in code, which picks the handler
        // that reads the refreshed flags. Mobile flag 0 sends 8, a security code other than "0"
        // sends 5, and otherwise 9 is sent.
        int requestCode;
        if (sharedManager.get_Auth_mobile() == 0) {
            showLoadingProgressDialog();
            requestCode = 8;
        } else if (!sharedManager.getIs_security_code().equals("0")) {
            requestDepositCheck();
            return;
        } else {
            showLoadingProgressDialog();
            requestCode = 9;
        }
        EmployerApi.getUserInfo(requestCode, hashCode());
    }

    /**
     * Shows the dialog while the page loads and dismisses it at 100. At that point the title is
     * set from the final url.
     */
    class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            try {

                if (newProgress < 100) {
                    showLoadingProgressDialog();
                } else {
                    dissprogressDialog();
                    // Log without the query, which carries the access token
                    L.e("url = " + view.getUrl().split("\\?")[0]);
                    // Tests the whole url, query included, and "record" wins over "finance". A url
                    // containing both gets the record title.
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

    /**
     * Cancels the load on every SSL error. All other callbacks are inherited from
     * BridgeWebViewClient, which the JS bridge needs in order to deliver handler calls.
     */
    class SslTolerantBridgeClient extends BridgeWebViewClient {

        public SslTolerantBridgeClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }
    }

    /**
     * The right title button opens the invite list, but only for a logged-in user.
     */
    @Override
    protected void onR3BtnClick() {
        if (isLogin())
            startActivity(new Intent(this,MyInviteListActivity.class));
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        L.e("code = " + action);
        WKToast.show(this, "分享成功");
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        L.e("i = " + action + "   meg = " + throwable.getMessage());
        WKToast.show(this, "分享失败");
    }

    @Override
    public void onCancel(Platform platform, int action) {
        WKToast.show(this, "分享取消");
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    /**
     * Event code 1 closes this screen through the base back handling, which skips the web history,
     * and starts a fresh instance. The new instance reloads the page with the current token.
     */
    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        if (event.getCode() == 1) {
            super.onBackPressed();
            PromotActivity.newInstance(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with initData. Destroying the WebView releases it once the activity
        // is gone.
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses any progress dialog left by page loading or a share in progress, and pauses
        // the page.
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
}
