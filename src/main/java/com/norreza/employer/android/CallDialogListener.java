/*
 * Handles the two buttons of the call confirmation dialog opened by the page script's call
 * request. Confirming with a non-empty number asks for the phone-call permission and hands the
 * outcome to CallPermissionCallback, an empty or null number only shows a toast, and cancelling
 * does nothing.
 */
package com.norreza.employer.android;

import android.Manifest;
import android.text.TextUtils;

import com.norreza.employer.android.PayLoadDataOrUrlActivity.JsInterface;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.WKToast;
import com.hjq.permissions.XXPermissions;

class CallDialogListener implements EpDialog.CommonDialogListener {

    /**
     * Package-visible so CallPermissionCallback can reach the activity through this listener.
     */
    final JsInterface jsInterface;
    final String phone;

    CallDialogListener(JsInterface jsInterface, String phone) {
        this.jsInterface = jsInterface;
        this.phone = phone;
    }

    @Override
    public void ok() {
        if (!TextUtils.isEmpty(phone)) {
            XXPermissions permissionRequest = XXPermissions.with(jsInterface.activity);
            permissionRequest.permission(Manifest.permission.CALL_PHONE);
            permissionRequest.request(new CallPermissionCallback(this));
        } else {
            WKToast.show(jsInterface.activity, "暂无电话");
        }
    }

    @Override
    public void cancel(EpDialog dialog) {

    }
}
