/*
 * Shows a full-screen prompt that cannot be cancelled, asking the user to leave or to log in
 * again; the prompt comes from one lazily created singleton. The isShowDilog flag allows only one
 * prompt at a time. A call made while it is set returns at once, and only the two buttons clear
 * it. Each button sends the user to the home activity and broadcasts a quit or re-login action. It
 * picks the employer receiver's action or the other receiver's action by the app's current role,
 * then dismisses the dialog.
 */
package com.norreza.epwk_lib.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.broadcastreceiver.ReLoginReceiver;
import com.norreza.epwk_lib.broadcastreceiver.WkReLoginReceiver;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.qrcode.TextUtil;

/**
 * 被顶下线
 * 还可以重新登陆
 */
public class OneLoginUtil {

    private static OneLoginUtil util;
    /**
     * Set when a prompt opens and cleared only by its buttons, so both show methods share the same
     * one-at-a-time guard.
     */
    private boolean isShowDilog = false;

    private OneLoginUtil() {
    }

    public static synchronized OneLoginUtil getInstance() {
        if (util == null) {
            util = new OneLoginUtil();
        }
        return util;
    }

    public void showKickedOfflineLoginDilog(final Activity activity) {
        // Uses the reLogin_msg string resource as the prompt text.
        showKickedOfflineLoginDilog(activity, activity.getResources().getString(R.string.reLogin_msg));
    }

    public void showKickedOfflineLoginDilog(final Activity activity, String msg) {
        if (isShowDilog) {
            return;
        }
        isShowDilog = true;
        // The dialog is shown first, then sized to the screen and given the custom layout. Back
        // presses and outside touches are disabled, so only a button closes it.
        final Dialog dialog = new AlertDialog.Builder(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen).create();
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = display.getHeight();
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);
        // A transparent window background lets the inflated layout supply the only visible
        // background.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_login_dialog, null);
        dialog.setContentView(view);
        TextView mTextView = (TextView) view.findViewById(R.id.tv_tip);
        mTextView.setText(msg);
        Button mBtnExit = (Button) view.findViewById(R.id.btn_exit);
        Button mBtnReLogin = (Button) view.findViewById(R.id.btn_relogin);
        mBtnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowDilog = false;
                BaseApplication.getInstance().goToHomeActivity();
                Intent intent = new Intent();
                // isEmployer decides which receiver's quit action is broadcast.
                intent.setAction(BaseApplication.getInstance().isEmployer() ? ReLoginReceiver.quitAction : WkReLoginReceiver.quitAction);
                activity.sendBroadcast(intent);
                dialog.dismiss();
            }
        });

        mBtnReLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag here lets the next prompt open later.
                isShowDilog = false;
                BaseApplication.getInstance().goToHomeActivity();
                Intent intent = new Intent();
                intent.setAction(BaseApplication.getInstance().isEmployer() ? ReLoginReceiver.reLoginAction : WkReLoginReceiver.reLoginAction);
                activity.sendBroadcast(intent);
                dialog.dismiss();
            }
        });
    }

    /**
     * 没有登录提示框
     */
    public void showLoginDilog(final Activity activity, String tips) {
        if (isShowDilog) {
            return;
        }
        // The prompt is skipped while the stored access token is empty. This check comes before
        // the flag is set, so a skipped call leaves the flag clear.
        if (TextUtil.isEmpty(SharedManager.getInstance(BaseApplication.getContext()).getUser_Access_Token())) {
            return;
        }
        isShowDilog = true;
        final Dialog dialog = new AlertDialog.Builder(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen).create();
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = display.getHeight();
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_login_dialog, null);
        dialog.setContentView(view);
        TextView mTextView = (TextView) view.findViewById(R.id.tv_tip);
        mTextView.setText(tips);
        Button mBtnExit = (Button) view.findViewById(R.id.btn_exit);
        Button mBtnReLogin = (Button) view.findViewById(R.id.btn_relogin);
        // These buttons behave exactly like those of the kick-out prompt above.
        mBtnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowDilog = false;
                BaseApplication.getInstance().goToHomeActivity();
                Intent intent = new Intent();
                intent.setAction(BaseApplication.getInstance().isEmployer() ? ReLoginReceiver.quitAction : WkReLoginReceiver.quitAction);
                activity.sendBroadcast(intent);
                dialog.dismiss();
            }
        });

        mBtnReLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowDilog = false;
                BaseApplication.getInstance().goToHomeActivity();
                Intent intent = new Intent();
                intent.setAction(BaseApplication.getInstance().isEmployer() ? ReLoginReceiver.reLoginAction : WkReLoginReceiver.reLoginAction);
                activity.sendBroadcast(intent);
                dialog.dismiss();
            }
        });
    }

}
