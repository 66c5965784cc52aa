/*
 * Centered tip popup offering two choices, paying another way or setting a payment password. Back
 * press and outside taps cannot dismiss it. Each choice forwards to an optional
 * OnTipClickListener, and nothing happens when none is set.
 */
package com.norreza.employer.android.widget.popupwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.norreza.employer.android.R;

import razerdp.basepopup.BasePopupWindow;

public final class SetPayPwdTipPopupWindow extends BasePopupWindow {

    private TextView otherPayText;
    private TextView setPayPwdText;
    private OnTipClickListener listener;

    public SetPayPwdTipPopupWindow(Context context) {
        super(context);
        setPopupGravity(Gravity.CENTER);
        // With back and outside dismissal both turned off, the popup closes only through code that
        // calls dismiss.
        setBackPressEnable(false);
        setOutSideDismiss(false);
        // The listener is looked up at click time, so setListener may be called before or after
        // the popup is shown.
        otherPayText.setOnClickListener(v -> {
            if (listener!=null)
                listener.onOtherPayClick();
        });
        setPayPwdText.setOnClickListener(v -> {
            if (listener!=null)
                listener.onSetPayPwdClick();
        });
    }

    /**
     * Replaces any earlier listener; passing null turns both buttons into no-ops.
     */
    public void setListener(OnTipClickListener onClickListener) {
        this.listener = onClickListener;

    }

    @Override
    public View onCreateContentView() {
        View contentView = createPopupById(R.layout.popup_tip_set_pay_pwd);
        otherPayText = contentView.findViewById(R.id.tv_other_pay);
        setPayPwdText = contentView.findViewById(R.id.tv_set_pay_pwd);
        return contentView;
    }

    public interface OnTipClickListener {
        void onOtherPayClick();
        void onSetPayPwdClick();
    }
}
