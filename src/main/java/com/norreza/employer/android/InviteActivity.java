/*
 * Shows an invite screen. A logged-in user gets share content fetched once, which can be sent
 * through ShareSDK platforms or shown as a QR code in a popup; a logged-out user sees a login
 * prompt instead. onResume picks between the two layouts and starts the request. The request's
 * success stores the parsed ShareData that every share and QR action depends on. Tapping the panel
 * builds the QR bitmap on a worker thread, caches it in a field and passes the result to the
 * main-thread handler, which closes the progress dialog and opens the popup. Platform callbacks
 * report each share's outcome as a toast.
 */
package com.norreza.employer.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.model.ShareData;
import com.norreza.employer.android.parser.ShareParser;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.util.ActivityRouter;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.PopupWindowUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.WKToast;

import java.util.HashMap;

public class InviteActivity extends BaseAsyncActivity implements
        OnClickListener, PlatformActionListener {

    /**
     * Null until request 10011 succeeds. While it is null, onClick refuses every share and QR
     * action, and requestShareData uses the null check to fetch only once per activity instance.
     */
    private ShareData shareData;


    private PopupWindow popupWindow;
    private ImageView qrimg;
    /**
     * Cached QR image, written by the worker thread before it sends message 1. Once it is
     * non-null, later panel taps reuse it instead of generating it again.
     */
    private Bitmap qrimg_bitmap;
    private LinearLayout shareLayout;
    private TextView btn_login;
    private View panl;
    private LinearLayout loginlayout;
    // what 0: QR code generation failed, what 1: QR code bitmap ready
    private Handler handler = new Handler() {
        // Runs on the looper of the thread that created the handler, here the main thread. That is
        // why it may touch the ImageView and the popup after the worker thread posts its result.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    dissprogressDialog();
                    showToast("生成二维码失败");
                    break;
                case 1:
                    dissprogressDialog();
                    qrimg.setImageBitmap(qrimg_bitmap);
                    // A screen left before the code was ready has no window to show it on.
                    if (!isFinishing() && !isDestroyed()) {
                        popupWindow.showAtLocation(panl, Gravity.CENTER, 0, 0);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Registers this activity as the platform's listener so that onComplete, onError or onCancel
     * report the result, then opens the progress dialog, which onPause closes if the activity is
     * paused.
     */
    private void goto_share(Platform.ShareParams shareParams, String platformname) {
        Platform platform = ShareSDK.getPlatform(platformname);
        platform.setPlatformActionListener(this);
        platform.share(shareParams);
        showLoadingProgressDialog();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_invite;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {

        setTitleText("邀请好友");
        setR3BtnText("推广名单");
        loginlayout = (LinearLayout) findViewById(R.id.login_prompt_layout);
        btn_login = (TextView) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        shareLayout = (LinearLayout) findViewById(R.id.share_layout);
        findViewById(R.id.sina).setOnClickListener(this);
        findViewById(R.id.weichat).setOnClickListener(this);
        findViewById(R.id.qq).setOnClickListener(this);
        panl = findViewById(R.id.panl);
        panl.setOnClickListener(this);
        // Builds the QR popup up front so that popupWindow and qrimg are already set for handler
        // message 1 and for the cached-bitmap path in onClick.
        initpopupwindow();
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, so coming back after logging in from the prompt
        // switches the layout and triggers the fetch. requestShareData skips the call once data is
        // held.
        super.onResume();
        if (isLogin()) {
            shareLayout.setVisibility(View.VISIBLE);
            loginlayout.setVisibility(View.GONE);
            requestShareData();
        } else {
            shareLayout.setVisibility(View.GONE);
            loginlayout.setVisibility(View.VISIBLE);
        }

    }


    /**
     * ShareSDK listener callbacks; each one only shows a toast for its outcome.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        showToast("分享成功");
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        showToast("分享失败");
    }

    @Override
    public void onCancel(Platform platform, int action) {
        showToast("分享取消");
    }


    @Override
    public void onClick(View v) {
        Platform.ShareParams sp;
        // The login button is handled before the share-data check, so it still works while logged
        // out. If the user is already logged in, it falls through to the null check and then to
        // the switch, which has no case for it.
        if (v.getId() == R.id.btn_login && !isLogin()) {
            gotoLogin();
            return;
        }
        // Reached while logged out, or before request 10011 has returned; every remaining action
        // reads shareData.
        if (shareData == null) {
            showToast("分享数据异常，请退出重试");
            return;
        }
        switch (v.getId()) {
            case R.id.weichat:
                // Returns early when the client is not installed, so no params are built and no
                // progress dialog opens.
                if (!ShareSDK.getPlatform(Wechat.NAME).isClientValid()) {
                    WKToast.show(this, "请安装微信客户端");
                    return;
                }
                sp = new Platform.ShareParams();
                sp.setTitle(shareData.getTask_title());
                sp.setText(shareData.getTask_desc());
                sp.setUrl(shareData.getUrl());
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setImageUrl(shareData.getPicurl());
                goto_share(sp, WechatMoments.NAME);
                break;
            case R.id.qq:
                if (!ShareSDK.getPlatform(QQ.NAME).isClientValid()) {
                    WKToast.show(this, "请安装QQ客户端");
                    return;
                }
                sp = new Platform.ShareParams();
                sp.setTitle(shareData.getTask_title());
                sp.setText(shareData.getTask_desc());
                // This branch passes the link through setTitleUrl instead of setUrl, unlike the
                // other branches.
                sp.setTitleUrl(shareData.getUrl());
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setImageUrl(shareData.getPicurl());
                goto_share(sp, QQ.NAME);
                break;
            case R.id.sina:
                if (!ShareSDK.getPlatform(Wechat.NAME).isClientValid()) {
                    WKToast.show(this, "请安装微信客户端");
                    return;
                }
                sp = new Platform.ShareParams();
                sp.setTitle(shareData.getTask_title());
                sp.setText(shareData.getTask_desc());
                sp.setUrl(shareData.getUrl());
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setImageUrl(shareData.getPicurl());
                goto_share(sp, Wechat.NAME);
                break;
            case R.id.panl:
                // Once a bitmap exists it is shown directly, with no dialog and no thread.
                if (qrimg_bitmap != null) {
                    popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                    return;
                }

                // Either handler message closes this dialog: 0 after an exception, 1 after
                // success.
                showLoadingProgressDialog();
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // Encodes the share URL into a 194 by 194 bitmap off the main thread.
                            // It is stored before message 1 is sent, so the handler reads the
                            // finished image.
                            qrimg_bitmap = WKStringUtil.createCode(InviteActivity.this, shareData.getUrl(), 194, 194, true);
                            handler.sendEmptyMessage(1);
                        } catch (Exception e) {
                            handler.sendEmptyMessage(0);
                            e.printStackTrace();

                        }


                    }
                }).start();
                break;
        }

    }

    /**
     * Inflates the QR layout once. Both the cover view and the close icon dismiss the popup, and
     * qrimg is the view that the handler fills.
     */
    private void initpopupwindow() {
        View popupView = getLayoutInflater().inflate(R.layout.layout_qrcode, null);
        popupWindow = PopupWindowUtil.getPopupWindow(this, popupView);

        qrimg = (ImageView) popupView.findViewById(R.id.img);
        popupView.findViewById(R.id.cover).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupView.findViewById(R.id.img_close).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    @Override
    protected void onR3BtnClick() {
        // The top-right button opens the invite list only when logged in; otherwise it opens the
        // login page.
        if (isLogin()) {
            startActivity(new Intent(this, MyInviteListActivity.class));
        } else {
            gotoLogin();
        }
    }

    private void requestShareData() {
        if (shareData == null) {
            // Request code 10011 matches the case in onRequestSuccess. This activity's hashCode is
            // passed as the final argument.
            EmployerApi.getPromoteShare(10011, hashCode());
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus,
                              HttpResult.HttpResultLoadState httpResultLoadState, String errMessage) {
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String decodedData, HttpResult.HttpResultLoadState httpResultLoadState, String tag) {
        switch (requestCode) {
            case 10011:
                // If the parser yields null, shareData stays null and the next onResume sends the
                // request again.
                shareData = ShareParser.parseShareData(result);
                break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any dialog left open by a share or by QR generation when the screen is paused.
        dissprogressDialog();
    }

    private boolean isLogin() {
        // Logged in means the stored access token is non-empty.
        return !SharedManager.getInstance(this).getUser_Access_Token().isEmpty();
    }

    private void gotoLogin() {
        ActivityRouter.openLoginPage(this);
    }

}
