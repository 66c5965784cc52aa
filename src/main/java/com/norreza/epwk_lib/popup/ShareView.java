/*
 * Shows a bottom popup of share targets, builds ShareSDK share parameters for the tapped target,
 * and reports how the share ended. Each constructor stores the share content, inflates one of
 * three layouts and wires that layout's buttons to onClick. onClick closes the popup, checks that
 * the needed client app is installed, then hands the parameters to share(). share() starts the
 * share and shows a progress dialog. ShareSDK's callbacks post a result code to the handler, which
 * passes it to sharedListener or shows a toast. sinaShare follows the same path after first
 * downloading the image to a local file.
 */
package com.norreza.epwk_lib.popup;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.L;
import com.norreza.epwk_lib.util.PopupWindowUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.widget.Progress_Dialog;
import com.norreza.epwk_lib.widget.WKToast;

import java.io.File;
import java.util.HashMap;

/**
 * 分享
 *
 */

public class ShareView implements View.OnClickListener, PlatformActionListener {
    private OnShareViewListener listener;
    private OnSharePhotoListener onSharePhotoListener;
    /**
     * When null, the handler shows a toast for each result instead of calling back.
     */
    private OnSharedListener sharedListener;
    private Activity context;
    private PopupWindow window;
    private View view;
    private Progress_Dialog progressDialog;
    private String url;
    private String picUrl;
    private String task_title;
    private String task_desc;
    private int number;


    /**
     * 创建分享dialog
     *
     * @param url        分享链接
     * @param picUrl     分享图片
     * @param task_title 分享标题
     * @param listener   分享回调
     */
    public ShareView(Activity context, String url, String picUrl, String task_title, String task_desc, OnShareViewListener listener) {
        this.context = context;
        this.url = url;
        this.picUrl = picUrl;
        this.task_title = task_title;
        this.task_desc = task_desc;
        this.listener = listener;
        // The standard layout; initView wires the WeChat, Moments, Weibo, QQ, QZone and copy
        // buttons, plus the background and quit views.
        view = LayoutInflater.from(context).inflate(R.layout.layout_lib_share, null);
        window = PopupWindowUtil.getPopupWindow(context, view);
        initView();
    }


    /**
     * Same as the first constructor, except results go to sharedListener instead of a toast.
     */
    public ShareView(Activity context, String url, String picUrl, String task_title, String task_desc, OnShareViewListener listener, OnSharedListener sharedListener) {
        this.context = context;
        this.url = url;
        this.picUrl = picUrl;
        this.task_title = task_title;
        this.task_desc = task_desc;
        this.listener = listener;
        this.sharedListener = sharedListener;
        view = LayoutInflater.from(context).inflate(R.layout.layout_lib_share, null);
        window = PopupWindowUtil.getPopupWindow(context, view);
        initView();
    }

    /**
     * Uses the three-button layout, whose initViewThree wires only Moments, Weibo and QZone, plus
     * the background and quit views.
     */
    public ShareView(Activity context, String url, String picUrl, String task_title, String task_desc, OnShareViewListener listener, OnSharedListener sharedListener, int number) {
        this.context = context;
        this.url = url;
        this.picUrl = picUrl;
        this.task_title = task_title;
        this.task_desc = task_desc;
        this.listener = listener;
        this.sharedListener = sharedListener;
        this.number = number;
        view = LayoutInflater.from(context).inflate(R.layout.layout_lib_share_three, null);
        window = PopupWindowUtil.getPopupWindow(context, view);
        initViewThree();
    }


    /**
     * The photo layout adds photo_btn, whose tap goes to onSharePhotoListener; in this signature
     * that listener comes before the view listener, the reverse of the other constructors.
     */
    public ShareView(Activity context, String url, String picUrl, String task_title, String task_desc, OnSharePhotoListener onSharePhotoListener, OnShareViewListener listener) {
        this.context = context;
        this.url = url;
        this.picUrl = picUrl;
        this.task_title = task_title;
        this.task_desc = task_desc;
        this.onSharePhotoListener = onSharePhotoListener;
        this.listener = listener;
        view = LayoutInflater.from(context).inflate(R.layout.layout_lib_share_photo, null);
        window = PopupWindowUtil.getPopupWindow(context, view);
        initViewPhoto();
    }

    /**
     * The background and quit views hit onClick's final else branch, so tapping them only closes
     * the popup.
     */
    private void initView() {
        view.findViewById(R.id.shareview_bg).setOnClickListener(this);
        view.findViewById(R.id.wx_btn).setOnClickListener(this);
        view.findViewById(R.id.friend_btn).setOnClickListener(this);
        view.findViewById(R.id.sina_btn).setOnClickListener(this);
        view.findViewById(R.id.qq_btn).setOnClickListener(this);
        view.findViewById(R.id.qzone_btn).setOnClickListener(this);
        view.findViewById(R.id.copy_btn).setOnClickListener(this);
        view.findViewById(R.id.lib_share_quit).setOnClickListener(this);
    }

    private void initViewPhoto() {
        view.findViewById(R.id.shareview_bg).setOnClickListener(this);
        view.findViewById(R.id.wx_btn).setOnClickListener(this);
        view.findViewById(R.id.friend_btn).setOnClickListener(this);
        view.findViewById(R.id.sina_btn).setOnClickListener(this);
        view.findViewById(R.id.qq_btn).setOnClickListener(this);
        view.findViewById(R.id.qzone_btn).setOnClickListener(this);
        view.findViewById(R.id.copy_btn).setOnClickListener(this);
        view.findViewById(R.id.photo_btn).setOnClickListener(this);
        view.findViewById(R.id.lib_share_quit).setOnClickListener(this);
    }

    /**
     * Only Moments, Weibo and QZone are wired here, so only those targets can start a share from
     * this layout.
     */
    private void initViewThree(){
        view.findViewById(R.id.shareview_bg).setOnClickListener(this);
        view.findViewById(R.id.friend_btn).setOnClickListener(this);
        view.findViewById(R.id.sina_btn).setOnClickListener(this);
        view.findViewById(R.id.qzone_btn).setOnClickListener(this);
        view.findViewById(R.id.lib_share_quit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The popup closes before any branch runs, so it also closes when a share is refused for a
        // missing client app.
        window.dismiss();
        Platform.ShareParams shareParams = null;
        String platMemt = "";
        if (id == R.id.wx_btn) {
            // The install check runs before any parameters are built; if it fails, a toast is
            // shown and the method returns without starting a share or showing a dialog.
            boolean isValid = ShareSDK.getPlatform(Wechat.NAME).isClientValid();
            if (! isValid) {
                WKToast.show(context, "请安装微信客户端");
                return;
            }
            shareParams = new Platform.ShareParams();
            shareParams.setTitle(task_title);
            shareParams.setText(task_desc);
            shareParams.setUrl(url);
            shareParams.setImageUrl(picUrl);
            shareParams.setShareType(4);
            platMemt = Wechat.NAME;

        } else if (id == R.id.friend_btn) {
            // Moments checks the WeChat client and fills the same parameters as wx_btn; only the
            // target platform name differs.
            boolean isValid = ShareSDK.getPlatform(Wechat.NAME).isClientValid();
            if (!isValid) {
                WKToast.show(context, "请安装微信客户端");
                return;
            }
            shareParams = new Platform.ShareParams();
            shareParams.setTitle(task_title);
            shareParams.setText(task_desc);
            shareParams.setUrl(url);
            shareParams.setImageUrl(picUrl);
            shareParams.setShareType(4);
            platMemt = WechatMoments.NAME;

        } else if (id == R.id.qq_btn) {
            if (!ShareSDK.getPlatform(QQ.NAME).isClientValid()){
                WKToast.show(context, "请安装QQ客户端");
                return;
            }
            // QQ and QZone put the link in titleUrl rather than url and set no share type.
            shareParams = new Platform.ShareParams();
            shareParams.setTitle(task_title);
            shareParams.setText(task_desc);
            shareParams.setImageUrl(picUrl);
            shareParams.setTitleUrl(url);
            platMemt = QQ.NAME;
        } else if (id == R.id.qzone_btn) {
            if (!ShareSDK.getPlatform(QQ.NAME).isClientValid()){
                WKToast.show(context, "请安装QQ客户端");
                return;
            }
            shareParams = new Platform.ShareParams();
            shareParams.setTitle(task_title);
            shareParams.setText(task_desc);
            shareParams.setImageUrl(picUrl);
            shareParams.setTitleUrl(url);
            platMemt = QZone.NAME;

        } else if (id == R.id.sina_btn) {
            // Weibo has no install check, and its text joins the title and the link with one
            // space; for example, title "Logo design" and url "u" give "Logo design u".
            shareParams = new Platform.ShareParams();
            shareParams.setText(task_title+" "+url);
            shareParams.setImageUrl(picUrl);
            platMemt = SinaWeibo.NAME;

        } else if (id == R.id.copy_btn) {
            // Copying puts the link on the clipboard and returns, so no share starts and no dialog
            // is shown.
            DeviceUtil.copyString2Clipbord(this.context, url);
            return;
        }else if (id == R.id.photo_btn){
            // With no photo listener, the tap only closes the popup.
            if (onSharePhotoListener != null){
                onSharePhotoListener.sharePhoto();
            }
            return;
        } else {
            return;
        }
        // Only the five platform branches get here, so shareParams has been built by this point.
        share(shareParams, platMemt);
    }


    /**
     * 分享
     */
    private void share(Platform.ShareParams shareParams, String platMemt) {
        // This object is registered as the action listener before sharing, so onComplete, onCancel
        // or onError get the result and each one closes the progress dialog that is shown next.
        Platform mPlatform = null;
        mPlatform = ShareSDK.getPlatform(platMemt);
        mPlatform.setPlatformActionListener(this);
        mPlatform.share(shareParams);
        showProgressDialog();
    }

    private void showProgressDialog() {
        // The dialog is created once and reused; any exception while creating or showing it is
        // printed and swallowed, and the share has already started by then.
        try {
            if (progressDialog == null) {
                progressDialog = new Progress_Dialog(context);
            }
            progressDialog.setMessage(context.getString(R.string.loading_value));
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public, so callers can close the dialog themselves; it does nothing when the dialog is
     * missing or already hidden.
     */
    public void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
        L.e("ShareView onComplete"+platform.getName());

        // Results go through the handler rather than being acted on here; code 0 means success,
        // and obj carries the platform name for shareSuccess.
        Message msg = handler.obtainMessage();
        msg.arg1 = 0;
        msg.obj = platform.getName();
        handler.sendMessage(msg);
        dismissProgressDialog();
    }

    @Override
    public void onCancel(Platform platform, int arg1) {
        L.e("ShareView onCancel"+arg1);

        // Code 2 marks a cancel; obj is left unset, because the cancel branch does not read the
        // platform name.
        Message msg = handler.obtainMessage();
        msg.arg1 = 2;
        handler.sendMessage(msg);
        dismissProgressDialog();
    }

    @Override
    public void onError(Platform platform, int arg1, Throwable arg2) {
        L.e("ShareView onError  throwable="+arg2.getMessage());
        // Code 1 marks an error; like a cancel, it ends in shareError or the failure toast.
        Message msg = handler.obtainMessage();
        msg.arg1 = 1;
        handler.sendMessage(msg);
        dismissProgressDialog();
    }

    /**
     * Anchors the popup at the bottom of rootview's window with no offset.
     */
    public void showAtLocation(View rootview) {
        if (window != null) {
            window.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * created this ShareView; that is why the ShareSDK callbacks post to it instead of touching
     * listeners or toasts directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String platName = (String)msg.obj;
            switch (msg.arg1) {
                case 0:
                    if (sharedListener != null){
                        sharedListener.shareSuccess(platName);
                    }else {
                        WKToast.show(context, context.getString(R.string.lib_share_success));
                    }
                    break;
                case 1:
                    if (sharedListener != null){
                        sharedListener.shareError();
                    }else {
                        WKToast.show(context, context.getString(R.string.lib_share_false));
                    }
                    break;
                // A cancel is reported exactly like an error, so callers cannot tell the two
                // apart.
                case 2:
                    if (sharedListener != null){
                        sharedListener.shareError();
                    }else {
                        WKToast.show(context, context.getString(R.string.lib_share_false));
                    }
                    break;
            }
        }
    };

    public interface OnShareViewListener {
        void sinaShare(String prefix, String url);
    }
    /**
     * shareSuccess gets the platform name passed through from onComplete; shareError is called for
     * both errors and cancels.
     */
    public interface OnSharedListener{
        void shareSuccess(String platname);
        void shareError();
    }

    /**
     * Downloads picUrl to a file through GlideImageLoad, then shares to Weibo using that file's
     * path. The text is prefix, task_desc and url joined with no separators; for example, "See: ",
     * "Logo" and "u" give "See: Logou".
     */
    public void sinaShare(final String prefix){
        GlideImageLoad.getSDcardPath(context, picUrl, new GlideImageLoad.OnImageDownListener() {
            @Override
            public void onDownEnd(File resource) {
                Platform.ShareParams shareP = new Platform.ShareParams();
                shareP.setText(prefix+task_desc+url);
                shareP.setImagePath(resource.getPath());
                share(shareP, SinaWeibo.NAME);
            }
        });
    }

    /**
     * Called when photo_btn is tapped in the photo layout; ShareView does nothing else for that
     * button.
     */
    public interface OnSharePhotoListener{
        void sharePhoto();
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
