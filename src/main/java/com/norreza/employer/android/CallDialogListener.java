package com.norreza.employer.android;

import android.Manifest;
import android.text.TextUtils;

import com.norreza.employer.android.PayLoadDataOrUrlActivity.JsInterface;
import com.norreza.epwk_lib.widget.EpDialog;

import d.c.a.j_2;

class CallDialogListener implements EpDialog.CommonDialogListener {

    final JsInterface jsInterface;
    final String phone;

    CallDialogListener(JsInterface jsInterface, String phone) {
        this.jsInterface = jsInterface;
        this.phone = phone;
    }

    @Override
    public void ok() {
        if (!TextUtils.isEmpty(phone)) {
            j_2 permissionRequest = j_2.b(jsInterface.activity);
            permissionRequest.a(Manifest.permission.CALL_PHONE);
            permissionRequest.a(new CallPermissionCallback(this));
        } else {
            jsInterface.activity.showToast("暂无电话");
        }
    }

    @Override
    public void cancel(EpDialog dialog) {

    }
}
