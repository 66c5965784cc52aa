/*
 * Builds the popup that asks the user to set a payment password, for the lazy property in
 * PaymentActivity. The lazy wrapper calls invoke to create the popup, and the popup it returns
 * holds the activity it was made for.
 */
package com.norreza.employer.android;

import android.content.Intent;

import com.norreza.employer.android.widget.popupwindow.SetPayPwdTipPopupWindow;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PayPwdTipFactory extends Lambda<SetPayPwdTipPopupWindow> implements Function0<SetPayPwdTipPopupWindow> {
    final PaymentActivity activity;

    PayPwdTipFactory(PaymentActivity paymentActivity) {
        // Arity 0 matches Function0, since invoke takes no arguments.
        super(0);
        this.activity = paymentActivity;
    }

    @Override
    public final SetPayPwdTipPopupWindow invoke() {
        final SetPayPwdTipPopupWindow setPayPwdTipPopupWindow = new SetPayPwdTipPopupWindow(this.activity);
        setPayPwdTipPopupWindow.setListener(new SetPayPwdTipPopupWindow.OnTipClickListener() {
            @Override
            public void onSetPayPwdClick() {
                // Choosing to set a password opens PayMentPassWordActivity and then closes the
                // popup; the other-payment choice only closes it and leaves the selected channel
                // as it was.
                activity.startActivity(new Intent(activity, PayMentPassWordActivity.class));
                setPayPwdTipPopupWindow.dismiss();
            }

            @Override
            public void onOtherPayClick() {
                setPayPwdTipPopupWindow.dismiss();
            }
        });
        return setPayPwdTipPopupWindow;
    }
}
