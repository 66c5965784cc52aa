/*
 * Shows a popup of share targets over an Activity and sends the given title, text, link and image
 * through ShareSDK. A constructor inflates one of three layouts and binds its buttons to onClick.
 * onClick dismisses the popup, builds ShareParams for the tapped platform and passes them to
 * share. share makes this object the platform's action listener and shows a progress dialog. The
 * SDK then calls onComplete, onError or onCancel, which hide the dialog and post a coded Message
 * to handler, and handler either calls the ShareResultListener or shows a toast.
 */
package com.norreza.employer.android.pop;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.L;
import com.norreza.epwk_lib.util.PopupWindowUtil;
import com.norreza.epwk_lib.widget.Progress_Dialog;
import com.norreza.epwk_lib.widget.WKToast;

import java.io.File;
import java.util.HashMap;

/**
 * 分享
 */
public class ShareView implements View.OnClickListener,PlatformActionListener {
    private Activity activity;
    private View contentView;
    private PopupWindow popupWindow;
    private Progress_Dialog progressDialog;
    private String url;
    private String imageUrl;
    private String title;
    private String text;
    /**
     * Platform of the latest share; share replaces it on each call.
     */
    private Platform currentPlatform;
    /**
     * Set only by the three-icon constructor; while it is null, handler shows toasts instead of
     * calling it.
     */
    private ShareResultListener resultListener;
    /**
     * Set only by the photo constructor, and used only when photo_btn is tapped.
     */
    private PhotoClickListener photoListener;

    /**
     * Looks up the platform by its SDK name, routes its result callbacks to this object, starts
     * the share and then shows the progress dialog, which those callbacks dismiss.
     */
    private void share(ShareParams shareParams, String platformName) {
        if (currentPlatform != null) {
            currentPlatform = null;
        }
        currentPlatform = ShareSDK.getPlatform(platformName);
        currentPlatform.setPlatformActionListener(this);
        currentPlatform.share(shareParams);
        showProgress();
    }

    /**
     * 分享类型
     */
    public interface ShareStyle {
    }

    /**
     * Receives outcomes in place of the default toasts; shareError is called for both a failed and
     * a cancelled share, and shareSuccess gets the platform's name.
     */
    public interface ShareResultListener{
        void  shareSuccess(String platformName);
        void  shareError();
    }

    /**
     * 五个分享图标
     */
    public ShareView(Activity activity, String url, String imageUrl, String title, String text,
                     ShareStyle shareStyle) {
        this.activity = activity;
        this.url = url;
        this.imageUrl = imageUrl;
        this.title = title;
        this.text = text;
        contentView = LayoutInflater.from(activity).inflate(R.layout.layout_lib_share, null);
        popupWindow = PopupWindowUtil.getPopupWindow(activity, contentView);
        // Binds the six share buttons and the two close targets, so this layout must contain every
        // id used there or findViewById returns null.
        bindShareListeners();
    }

    /**
     * Same as the five-icon constructor, but its layout adds photo_btn, whose taps are passed to
     * listener.
     */
    public ShareView(Activity activity, String url, String imageUrl, String title, String text, PhotoClickListener listener,
                     ShareStyle shareStyle) {
        this.activity = activity ;
        this.url = url ;
        this.imageUrl = imageUrl ;
        this.title = title ;
        this.text = text ;
        this.photoListener = listener ;
        contentView = LayoutInflater.from(activity).inflate(R.layout.layout_lib_share_photo, null) ;
        popupWindow = PopupWindowUtil.getPopupWindow(activity,contentView) ;
        bindPhotoListeners();
    }

    /**
     * 三个分享图标
     */
    public ShareView(Activity activity, String url, String imageUrl, String title, String text,
                     ShareStyle shareStyle,ShareResultListener resultListener,int num) {
        this.activity = activity;
        this.url = url;
        this.imageUrl = imageUrl;
        this.title = title;
        this.text = text;
        this.resultListener = resultListener;

        contentView = LayoutInflater.from(activity).inflate(R.layout.layout_lib_share_three, null);
        popupWindow = PopupWindowUtil.getPopupWindow(activity, contentView);
        // Binds only friend_btn, sina_btn and qzone_btn plus the close targets, so this layout
        // needs just those ids.
        bindThreeListeners();
    }

    private  void  bindShareListeners(){
        contentView.findViewById(R.id.shareview_bg).setOnClickListener(this);
        contentView.findViewById(R.id.wx_btn).setOnClickListener(this);
        contentView.findViewById(R.id.friend_btn).setOnClickListener(this);
        contentView.findViewById(R.id.sina_btn).setOnClickListener(this);
        contentView.findViewById(R.id.qq_btn).setOnClickListener(this);
        contentView.findViewById(R.id.qzone_btn).setOnClickListener(this);
        contentView.findViewById(R.id.copy_btn).setOnClickListener(this);
        contentView.findViewById(R.id.lib_share_quit).setOnClickListener(this);
    }

    private  void  bindPhotoListeners(){
        contentView.findViewById(R.id.shareview_bg).setOnClickListener(this);
        contentView.findViewById(R.id.wx_btn).setOnClickListener(this);
        contentView.findViewById(R.id.friend_btn).setOnClickListener(this);
        contentView.findViewById(R.id.sina_btn).setOnClickListener(this);
        contentView.findViewById(R.id.qq_btn).setOnClickListener(this);
        contentView.findViewById(R.id.qzone_btn).setOnClickListener(this);
        contentView.findViewById(R.id.copy_btn).setOnClickListener(this);
        contentView.findViewById(R.id.photo_btn).setOnClickListener(this);
        contentView.findViewById(R.id.lib_share_quit).setOnClickListener(this);
    }
    private  void  bindThreeListeners(){
        contentView.findViewById(R.id.shareview_bg).setOnClickListener(this);
        contentView.findViewById(R.id.friend_btn).setOnClickListener(this);
        contentView.findViewById(R.id.sina_btn).setOnClickListener(this);
        contentView.findViewById(R.id.qzone_btn).setOnClickListener(this);
        contentView.findViewById(R.id.lib_share_quit).setOnClickListener(this);
    }


    /**
     * Creates the dialog once and reuses it; any exception from building or showing it is printed
     * and otherwise ignored, so the share already started is unaffected.
     */
    private void showProgress() {
        try {
            if (progressDialog == null) {
                progressDialog = new Progress_Dialog(activity);
            }
            progressDialog.setMessage(activity.getString(R.string.share_view_string_9919));
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public and called from each SDK callback; it only dismisses a dialog that exists and is
     * showing, so calling it when nothing was shown does nothing.
     */
    public void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built by the field initializer with no Looper argument, so it delivers messages on the
     * Looper of the thread that creates the ShareView, and listener calls and toasts run there.
     * arg1 holds 0 for success, 1 for error and 2 for cancel, and obj carries the platform name
     * only on success.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String name = (String) msg.obj;
            switch (msg.arg1) {
                case 1: {
                    //失败
                    if (resultListener!=null){
                        resultListener.shareError();
                    }else {
                        WKToast.show(activity, activity.getString(R.string.lib_share_false));
                    }
                }
                break;
                // A cancel is reported exactly like a failure, through shareError or the failure
                // toast.
                case 2: {
                    //取消
                    if (resultListener!=null){
                        resultListener.shareError();
                    }else {
                        WKToast.show(activity, activity.getString(R.string.lib_share_false));
                    }
                }
                break;
                case 0: {
                    //成功
                    if (resultListener!=null){
                        resultListener.shareSuccess(name);
                    }else {
                        WKToast.show(activity, activity.getString(R.string.lib_share_success));
                    }
                }
                break;
            }
        }
    };


    /**
     * A MATCH_PARENT height makes the popup fill the screen, so shareview_bg can take taps
     * outside the icons.
     */
    public void showAtBottom(View parent) {
        if (popupWindow != null) {
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        ShareParams shareParams = null;
        String name = null;
        // Every tap closes the popup first. shareview_bg and lib_share_quit match no branch, leave
        // name null and so share nothing.
        popupWindow.dismiss();
        if (id == R.id.wx_btn) {
            //微信好友
            if (ShareSDK.getPlatform(Wechat.NAME).isClientValid()) {
                shareParams = new ShareParams();
                shareParams.setTitle(title);
                shareParams.setText(text);
                shareParams.setUrl(url);
                shareParams.setImageUrl(imageUrl);
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                name = Wechat.NAME;
            } else {
                WKToast.show(activity, "请安装微信客户端");
                return;
            }
        } else if (id == R.id.friend_btn) {
            // Validity is checked on the Wechat platform, while the share goes to WechatMoments.
            if (ShareSDK.getPlatform(Wechat.NAME).isClientValid()) {
                shareParams = new ShareParams();
                shareParams.setTitle(title);
                shareParams.setText(text);
                shareParams.setUrl(url);
                shareParams.setImageUrl(imageUrl);
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                name = WechatMoments.NAME;
            } else {
                WKToast.show(activity, "请安装微信客户端");
                return;
            }
        } else if (id == R.id.qq_btn) {
            // QQ targets take the link through setTitleUrl and set no share type.
            if (ShareSDK.getPlatform(QQ.NAME).isClientValid()) {
                shareParams = new ShareParams();
                shareParams.setTitle(title);
                shareParams.setText(text);
                shareParams.setImageUrl(imageUrl);
                shareParams.setTitleUrl(url);
                name = QQ.NAME;
            } else {
                WKToast.show(activity, "请安装QQ客户端");
                return;
            }
        } else if (id == R.id.qzone_btn) {
            // A QZone share is also gated on a valid QQ client.
            if (ShareSDK.getPlatform(QQ.NAME).isClientValid()) {
                shareParams = new ShareParams();
                shareParams.setTitle(title);
                shareParams.setText(text);
                shareParams.setImageUrl(imageUrl);
                shareParams.setTitleUrl(url);
                name = QZone.NAME;
            } else {
                WKToast.show(activity, "请安装QQ客户端");
                return;
            }
        } else if (id == R.id.sina_btn) {
            // Weibo has no client check and no title or link fields, so both go into the text,
            // e.g. title "Job" and url "u" give "Job u".
            shareParams = new ShareParams();
            shareParams.setText(title + " "+url);
            shareParams.setImageUrl(imageUrl);
            name = SinaWeibo.NAME;
        } else if (id == R.id.copy_btn) {
            // Copies only the link and returns without sharing.
            DeviceUtil.copyString2Clipbord(activity, url);
            return;
        } else if (id == R.id.photo_btn) {
            if (photoListener!=null){
                photoListener.onPhotoClick();
            }
            return;
        }
        // Only a branch that built params and a name reaches share; taps on any other id end here.
        if (name != null && shareParams != null) {
            share(shareParams, name);
        }
    }

    /**
     * Posts code 0 with the platform name so handler can pass it to shareSuccess, then hides the
     * progress dialog.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        L.e("ShareView onComplete"+platform.getName());
        Message msg = handler.obtainMessage();
        msg.arg1 = 0;
        msg.obj = platform.getName();
        handler.sendMessage(msg);
        dismissProgress();
    }

    /**
     * Posts code 1 and leaves obj unset; handler reads that null name, but only the success case
     * uses it.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        L.e("ShareView onError "+" throwable="+throwable.getMessage());
        Message msg = handler.obtainMessage();
        msg.arg1 = 1;
        handler.sendMessage(msg);
        dismissProgress();
    }

    /**
     * Posts code 2, which handler treats the same as a failure.
     */
    @Override
    public void onCancel(Platform platform, int i) {
        L.e("ShareView onCancel"+i);
        Message msg = handler.obtainMessage();
        msg.arg1 = 2;
        handler.sendMessage(msg);
        dismissProgress();
    }
    /**
     * Receives photo_btn taps from the photo layout.
     */
    public interface PhotoClickListener{
        public void  onPhotoClick() ;
    }
    /**
     * Shares to Sina Weibo with a local image file. GlideImageLoad supplies a file for imageUrl,
     * and only once it arrives are the params built and share started, so the progress dialog
     * appears after the image is ready. The text is prefix, text and url joined with no separator,
     * e.g. "A", "B" and "c" give "ABc".
     */
    public void  shareToSinaWeibo(final  String prefix){
        GlideImageLoad.getSDcardPath(activity, imageUrl, new GlideImageLoad.OnImageDownListener() {
            @Override
            public void onDownEnd(File bmFile) {
                ShareParams shareParams = new ShareParams();
                shareParams.setText(prefix  + text+url);
                shareParams.setImagePath(bmFile.getPath());
                share(  shareParams, SinaWeibo.NAME) ;
            }
        }) ;

    }
}
