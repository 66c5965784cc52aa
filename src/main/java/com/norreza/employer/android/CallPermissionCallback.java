package com.norreza.employer.android;

import com.norreza.epwk_lib.util.DeviceUtil;

import d.c.a.d_2;
import d.c.a.j_2;

import java.util.List;

class CallPermissionCallback implements d_2 {

    final CallDialogListener dialogListener;

    CallPermissionCallback(CallDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onDenied(List<String> deniedPermissions, boolean isAlwaysDenied) {
        if (isAlwaysDenied) {
            dialogListener.jsInterface.activity.showToast("被永久拒绝授权，请手动授予拨打电话权限");
            j_2.a(dialogListener.jsInterface.activity, deniedPermissions);
        } else {
            dialogListener.jsInterface.activity.showToast("获取拨打电话权限失败");
        }
    }

    @Override
    public void onGranted(List<String> grantedPermissions, boolean isAllGranted) {
        if (isAllGranted) {
            DeviceUtil.callphone(dialogListener.jsInterface.activity, null, dialogListener.phone);
        } else {
            dialogListener.jsInterface.activity.showToast("获取权限成功，部分权限未正常授予");
        }
    }
}
