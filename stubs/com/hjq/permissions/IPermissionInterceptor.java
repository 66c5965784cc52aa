// Stand-in for XXPermissions (com.hjq.permissions), which Maven Central does not serve:
// an interceptor sees the result of a request before the callback does, and passes it on.
package com.hjq.permissions;

import android.content.Context;

import java.util.List;

public interface IPermissionInterceptor {

    default void grantedPermissions(Context context, List<String> granted, boolean all,
                                    OnPermissionCallback callback) {
        if (callback != null) {
            callback.onGranted(granted, all);
        }
    }

    default void deniedPermissions(Context context, List<String> denied, boolean never,
                                   OnPermissionCallback callback) {
        if (callback != null) {
            callback.onDenied(denied, never);
        }
    }
}
