/*
 * Builds a configurable yes/no popup whose title, hint area, close icon and texts are set through
 * chained setters and applied to the views in setUiBeforShow. Clicks on the back icon, yes, no and
 * close views all arrive at one onClick. That method forwards yes and no to both the callback and
 * the listener and then dismisses. The back key and touches outside cannot close the dialog, so
 * these clicks are the only way out.
 */
package com.norreza.employer.android.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;

import io.rong.imkit.R;

public class CommonDialog extends BaseDialog<CommonDialog>
        implements View.OnClickListener
{

    private TextView  tvTitle;
    private TextView  tvContent;
    private ImageView ivBack;
    private RelativeLayout hintLayout;
    private TextView tvNo;
    private TextView tvYes;
    private ImageView ivClose;

    /**
     * Simpler two-method listener; when both it and CommonDialogCallback are set, yes and no reach
     * the callback first and this listener second.
     */
    public interface YesNoListener {
        void onYesClick();
        void onNoClick();

    }
    // 弹出框点击事件回调
    public interface CommonDialogCallback {
        void onYesClick();
        void onCloseClick();
        void onNoClick();
    }
    private YesNoListener listener;
    private CommonDialogCallback callback;
    /**
     * All three visibility flags start false, so the title, hint layout and close icon stay hidden
     * unless turned on; calling setTitleText alone does not show a title.
     */
    private boolean titleVisible = false;
    private boolean hintVisible = false;
    private boolean closeVisible = false;
    private String titleText;
    private String contentText;
    private String noText;
    private String yesText;

    /**
     * Each setter only stores its value and returns this for chaining; nothing reaches the views
     * until setUiBeforShow runs and reads these fields.
     */
    public CommonDialog setYesNoListener(YesNoListener listener) { this.listener = listener; return this; }
    public CommonDialog setCommonDialogCallback(CommonDialogCallback callback) { this.callback = callback; return this; }
    public CommonDialog setTitleVisible(boolean visible) { this.titleVisible = visible; return this; }
    public CommonDialog setHintVisible(boolean visible) { this.hintVisible = visible; return this; }
    public CommonDialog setCloseVisible(boolean visible) { this.closeVisible = visible; return this; }
    public CommonDialog setTitleText(String text) { this.titleText = text; return this; }
    public CommonDialog setContentText(String text) { this.contentText = text; return this; }
    public CommonDialog setNoText(String text) { this.noText = text; return this; }
    public CommonDialog setYesText(String text) { this.yesText = text; return this; }

    public CommonDialog(Context context) {
        super(context);
        // With both cancel paths off, only the clickable views handled in onClick can close the
        // dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.item_home_title, null);
        hintLayout = (RelativeLayout) view.findViewById(R.id.rl_hint);
        ivBack = (ImageView) view.findViewById(R.id.layout_btns);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvContent = (TextView) view.findViewById(R.id.tv_common_content);
        tvYes = (TextView) view.findViewById(R.id.tv_common_yes);
        tvNo = (TextView) view.findViewById(R.id.tv_common_no);
        tvNo.setOnClickListener(this);
        tvYes.setOnClickListener(this);
        ivClose = (ImageView) view.findViewById(R.id.last_select_day);
        ivClose.setOnClickListener(this);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        if(hintVisible){
            hintLayout.setVisibility(View.VISIBLE);
        }else{
            hintLayout.setVisibility(View.GONE);
        }
        if (titleVisible) {
            tvTitle.setVisibility(View.VISIBLE);
            if (! TextUtils.isEmpty(titleText)) {
                tvTitle.setText(titleText);
            }
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        if (closeVisible) {
            ivClose.setVisibility(View.VISIBLE);
        } else {
            ivClose.setVisibility(View.GONE);
        }
        // Empty or null texts are skipped, so those views keep whatever text the inflated layout
        // gives them.
        if (! TextUtils.isEmpty(contentText)) {
            tvContent.setText(contentText);
        }
        if (! TextUtils.isEmpty(noText)) {
            tvNo.setText(noText);
        }
        if (! TextUtils.isEmpty(yesText)) {
            tvYes.setText(yesText);
        }
    }

    @Override
    public void onClick(View v) {
        // The close icon (last_select_day) has no case here, so its click falls straight through
        // to dismiss without notifying either listener.
        switch (v.getId()) {
            // back icon: the callback handles closing itself
            case R.id.layout_btns:
                // Returning skips dismiss, so when a callback is set it decides whether the dialog
                // closes; with no callback, the break leads to dismiss.
                if (null != callback) {
                    callback.onCloseClick();
                    return;
                }
                break;
            // yes button
            case R.id.tv_common_yes:
                if (null != callback) {
                    callback.onYesClick();
                }
                if (null != listener) {
                    listener.onYesClick();
                }
                break;
            // no button
            case R.id.tv_common_no:
                if (null != callback) {
                    callback.onNoClick();
                }
                if (null != listener) {
                    listener.onNoClick();
                }
                break;
        }
        dismiss();
    }

}
