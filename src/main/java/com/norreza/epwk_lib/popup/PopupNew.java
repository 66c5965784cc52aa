/*
 * Shows a dialog with a title and a body text, and picks its buttons from a type string: "update"
 * shows cancel and confirm buttons, "push" shows a single acknowledge button. Both constructors
 * store the texts, flag and listener before calling init, because init reads those fields to fill
 * and configure the views. A force value of 1 hides cancel and blocks outside taps, and any
 * nonzero force makes the back key do nothing. A button click closes the dialog first and then
 * reports confirm or cancel to the listener.
 */
package com.norreza.epwk_lib.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.R;

public class PopupNew extends Dialog implements View.OnClickListener {

    private TextView tvTitle;
    private TextView tvContent;

    private Button btnCancel;
    private Button btnConfirm;

    private Button btnKnow;

    private LinearLayout llBtnPopup;

    private PopupOnclickListener popupOnclickListener;

    private String content;
    private String title;
    private Context mContext;
    //是否强制更新
    private int force = 0;

    /**
     * @param force 版本更新参数， 0:显示取消和确定按钮
     *              1:强制更新，只有确定按钮
     */

    public PopupNew(Context context, int force, String title, String content, String type, PopupOnclickListener popupOnclickListener) {
        super(context);
        mContext = context;
        this.force = force;
        this.popupOnclickListener = popupOnclickListener;
        this.title = title;
        this.content = content;
        // init must run last, since it reads title, content and force from the fields set above.
        init(context, type);
    }

    /**
     * This constructor leaves force at 0, so an "update" dialog keeps its cancel button and the
     * back key closes it.
     */
    public PopupNew(Context context, String title, String content, String type, PopupOnclickListener popupOnclickListener) {
        super(context);
        mContext = context;
        this.popupOnclickListener = popupOnclickListener;
        this.title = title;
        this.content = content;
        init(context, type);
    }

    /**
     * requestWindowFeature has to come before setContentView, which Android enforces by throwing
     * otherwise.
     */
    private void init(Context mContext, String type) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.setContentView(R.layout.layout_new_popup);
        tvTitle = (TextView) findViewById(R.id.tv_title_new);
        tvContent = (TextView) findViewById(R.id.tv_content_new);

        tvTitle.setText(title);
        tvContent.setText(content);

        // A type other than "update" or "push" runs neither branch, so no button gets a listener;
        // a null type throws here.
        if (type.equals("update")) {
            llBtnPopup = (LinearLayout) findViewById(R.id.ll_button_popup);
            llBtnPopup.setVisibility(View.VISIBLE);
            btnCancel = (Button) findViewById(R.id.btn_cancel_new);
            btnConfirm = (Button) findViewById(R.id.btn_confirm_new);

            btnCancel.setOnClickListener(this);
            btnConfirm.setOnClickListener(this);

            // Only 1 counts as forced here; a value such as 2 keeps cancel visible and outside
            // taps closing, yet still blocks the back key below.
            if (force == 1) {
                btnCancel.setVisibility(View.GONE);
                setCanceledOnTouchOutside(false);
            } else {
                setCanceledOnTouchOutside(true);
            }
            tvContent.setGravity(Gravity.LEFT);
            tvContent.setTextColor(mContext.getResources().getColor(R.color.gray));
        }

        if (type.equals("push")) {
            btnKnow = (Button) findViewById(R.id.btn_know_new);
            btnKnow.setOnClickListener(this);
            btnKnow.setVisibility(View.VISIBLE);
            tvContent.setGravity(Gravity.CENTER_HORIZONTAL);
            tvContent.setTextColor(mContext.getResources().getColor(R.color.swipe_load));
        }

        // The back key is always consumed (true), so the dialog's own cancel never runs and the
        // dialog only closes when force is 0; other keys return false and pass on.
        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (force == 0) {
                        PopupNew.this.dismiss();
                    }
                    return true;
                }
                return false;
            }
        });
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the null check, so every button closes it even without a
        // listener; the acknowledge button matches neither id and only closes.
        dismiss();
        if (popupOnclickListener == null) return;
        if (v.getId() == R.id.btn_confirm_new) {
            popupOnclickListener.confirmClick();
        }
        if (v.getId() == R.id.btn_cancel_new) {
            popupOnclickListener.cancelClick();
        }
    }

    /**
     * Replaces the plain text set in init with HTML-parsed content; it does not call show, so the
     * caller still has to.
     */
    public void showPopup(View v) {
        tvTitle.setText(title);
        tvContent.setText(Html.fromHtml(content));
    }

    /**
     * Callback for the "update" buttons; the acknowledge button of a "push" dialog triggers
     * neither method.
     */
    public interface PopupOnclickListener {
        void confirmClick();

        void cancelClick();
    }
}
