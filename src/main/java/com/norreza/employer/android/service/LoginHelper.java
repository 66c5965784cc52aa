package com.norreza.employer.android.service;

import android.content.Context;

/**
 * Binds this device to the app user for the pushes. The screens call in here after a login with the
 * new user's id, at start with the stored user's id, on logout with the device's id, and from their
 * singleLogin() hook with "" once the server has answered that the session is no longer valid
 * (another device logged in, or the token ran out): the pushes for that user then no longer reach
 * this device. The session itself is ended by the login dialog shown before that hook, and by the
 * logout paths, which clean SharedManager themselves.
 */
public class LoginHelper {

    /**
     * Binds the push alias of this device to the given user id (or device id), so the pushes for it
     * reach this device. An empty id unbinds the device from any user.
     */
    public static void updateUser(Context context, String userId) {
        WkJPushInterface.setAlias(context, userId);
    }

    // Some screens call the job above from their singleLogin() hooks under these names.

    public static void handleSingleLogin(Context context, String userId) {
        updateUser(context, userId);
    }

    public static void onSingleLogin(Context context, String userId) {
        updateUser(context, userId);
    }

    public static void relogin(Context context, String userId) {
        updateUser(context, userId);
    }
}
