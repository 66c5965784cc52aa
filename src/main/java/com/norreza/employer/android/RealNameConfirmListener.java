/*
 * Confirm handler for the realname notice raised by RealNameCallback. It opens RealNameActivity
 * from the activity reached through the callback chain, then dismisses the dialog it was given.
 */
package com.norreza.employer.android;

import android.content.Intent;

import com.norreza.employer.android.dialog.CommonDialog2;

class RealNameConfirmListener implements CommonDialog2.OnConfirmListener {
    final RealNameCallback realNameCallback;
    final CommonDialog2 dialog;

    RealNameConfirmListener(RealNameCallback realNameCallback, CommonDialog2 dialog) {
        this.realNameCallback = realNameCallback;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(String text) {
        Intent intent = new Intent();
        intent.setClass(realNameCallback.cardCallback.summaryCallback.activity, RealNameActivity.class);
        // Result code 1000 matches the notice dialogs in MyFinanceActivity.
        realNameCallback.cardCallback.summaryCallback.activity.startActivityForResult(intent, 1000);
        dialog.dismiss();
    }
}
