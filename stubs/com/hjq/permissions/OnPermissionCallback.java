// Stand-in for XXPermissions (com.hjq.permissions), which Maven Central does not serve:
// the permission result callback.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * @param permissions the granted permissions
     * @param all         true when every requested permission is granted
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * @param permissions the permissions not granted
     * @param never       true when the user refused for good (only the settings page can grant them)
     */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
