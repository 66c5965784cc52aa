package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.norreza.epwk_lib.myapplication.BaseApplication;

/**
 * App-wide short toast. One Toast is kept and reused, so a new message replaces the one on screen
 * instead of queueing behind it. Empty messages are not shown.
 */
public class WKToast {
    private static Toast toast;

    public static void show(String message) {
        show(BaseApplication.getContext(), message);
    }

    public static void show(Context context, String message) {
        show(context, message, Gravity.NO_GRAVITY);
    }

    /**
     * Shows the message in the middle of the screen.
     */
    public static void showCenter(Context context, String message) {
        show(context, message, Gravity.CENTER);
    }

    private static void show(Context context, String message, int gravity) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        if (gravity != Gravity.NO_GRAVITY) {
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }
}
