package com.norreza.epwk_lib.xxpermissions;

import android.content.Context;

import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.norreza.epwk_lib.widget.WKToast;

import java.util.List;

/**
 * 权限被拒时先提示用户；被永久拒绝时打开应用设置页，再把结果交给回调
 */
public class PermissionInterceptor implements IPermissionInterceptor {

    @Override
    public void deniedPermissions(Context context, List<String> denied, boolean never,
                                  OnPermissionCallback callback) {
        if (never) {
            WKToast.show(context, "权限被永久拒绝，请在设置中手动开启");
            XXPermissions.startPermissionActivity(context, denied);
        } else {
            WKToast.show(context, "授权失败，请允许相关权限");
        }
        if (callback != null) {
            callback.onDenied(denied, never);
        }
    }
}
