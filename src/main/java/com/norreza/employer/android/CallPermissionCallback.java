/*
 * Receives the result of the phone-call permission request started by CallDialogListener, reading
 * the activity and number back through that listener. A full grant places the call through
 * DeviceUtil, and a partial grant or a one-time denial only shows a toast. A permanent denial
 * shows a toast and then opens the permission settings page for the denied permissions.
 */
package com.norreza.employer.android;

import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.widget.WKToast;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

class CallPermissionCallback implements OnPermissionCallback {

    final CallDialogListener dialogListener;

    CallPermissionCallback(CallDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onDenied(List<String> deniedPermissions, boolean isAlwaysDenied) {
        if (isAlwaysDenied) {
            WKToast.show(dialogListener.jsInterface.activity, "被永久拒绝授权，请手动授予拨打电话权限");
            XXPermissions.startPermissionActivity(dialogListener.jsInterface.activity, deniedPermissions);
        } else {
            WKToast.show(dialogListener.jsInterface.activity, "获取拨打电话权限失败");
        }
    }

    @Override
    public void onGranted(List<String> grantedPermissions, boolean isAllGranted) {
        if (isAllGranted) {
            DeviceUtil.callphone(dialogListener.jsInterface.activity, null, dialogListener.phone);
        } else {
            WKToast.show(dialogListener.jsInterface.activity, "获取权限成功，部分权限未正常授予");
        }
    }
}
