package com.norreza.employer.android.service;

import android.content.Context;
import android.text.TextUtils;

import com.norreza.employer.android.util.ActivityRouter;
import com.norreza.epwk_lib.cache.SharedManager;

/**
 * The login state of the app user. It lives in SharedManager: a stored access token marks a
 * logged-in user. The screens call in here after a login, and from their singleLogin() hook once
 * the server has answered that the session is no longer valid (another device logged in, or the
 * token ran out); the login dialog shown before that hook lets the user go back to the login page.
 * The String argument of the session calls is the device token ("" when the screen has none).
 */
public class LoginHelper {

    /**
     * Binds the push alias of this device to the user, so the pushes for that user reach it. An
     * empty id unbinds the device from any user.
     */
    public static void updateUser(Context context, String userId) {
        WkJPushInterface.setAlias(context, userId);
    }

    /**
     * Called once the user id of a new login is stored.
     */
    public static void onUserLogin(Context context, String userId) {
        updateUser(context, userId);
    }

    /**
     * Ends the stored session: SharedManager keeps only what it keeps after a logout (the account
     * and the remembered password), and the push alias goes back to the device token, so the
     * pushes for the user no longer reach this device. Without a stored session nothing is done.
     */
    public static void logout(Context context, String deviceToken) {
        SharedManager sharedManager = SharedManager.getInstance(context);
        if (TextUtils.isEmpty(sharedManager.getUser_Access_Token())) {
            return;
        }
        sharedManager.clean();
        updateUser(context, deviceToken);
    }

    /**
     * Ends the stored session and opens the login page.
     */
    public static void forceLogin(Context context, String deviceToken) {
        logout(context, deviceToken);
        ActivityRouter.openLoginPage(context);
    }

    // The screens' singleLogin() hooks and logout paths call the two jobs above under these names.

    public static void clearLogin(Context context, String deviceToken) {
        logout(context, deviceToken);
    }

    public static void forceLogout(Context context, String deviceToken) {
        logout(context, deviceToken);
    }

    public static void handleSingleLogin(Context context, String deviceToken) {
        logout(context, deviceToken);
    }

    public static void singleLogin(Context context, String deviceToken) {
        logout(context, deviceToken);
    }

    public static void onSingleLogin(Context context, String deviceToken) {
        logout(context, deviceToken);
    }

    public static void doSingleLogin(Context context, String deviceToken) {
        logout(context, deviceToken);
    }

    public static void startSingleLogin(Context context, String deviceToken) {
        logout(context, deviceToken);
    }

    public static void bindSingleLogin(Context context, String deviceToken) {
        logout(context, deviceToken);
    }

    public static void relogin(Context context, String deviceToken) {
        forceLogin(context, deviceToken);
    }

    public static void loginAgain(Context context, String deviceToken) {
        forceLogin(context, deviceToken);
    }

    public static void login(Context context, String deviceToken) {
        forceLogin(context, deviceToken);
    }

    public static void startLogin(Context context, String deviceToken) {
        forceLogin(context, deviceToken);
    }

    public static void launchLogin(Context context, String deviceToken) {
        forceLogin(context, deviceToken);
    }

    public static void start(Context context, String deviceToken) {
        forceLogin(context, deviceToken);
    }
}
