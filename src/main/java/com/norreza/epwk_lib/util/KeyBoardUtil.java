package com.norreza.epwk_lib.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyBoardUtil {
    /**
     * Cached from whichever context is passed first and reused for every later call.
     */
    private static InputMethodManager imm;

    /**
     * 关闭键盘
     */
    public static void closeKeyBoard(Activity activity) {
        try {
            if (imm == null) {
                imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            // With no focused view getCurrentFocus() is null. The exception is caught and the
            // keyboard stays as it is.
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0); //强制隐藏键盘
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 打开键盘
     */
    public static void openKeyBoard(Context context) {
        if (imm == null) {
            imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Without a focused view in the focused window (a dialog may be on top) toggleSoftInput is
        // used, which hides the keyboard if it is already showing. Not wrapped in try, so failures
        // reach the caller.
        View focus = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
        if (focus != null && focus.hasWindowFocus()) {
            imm.showSoftInput(focus, 0);
        } else {
            imm.toggleSoftInput(0, 2);
        }
    }

    /**
     * 打开指定焦点的键盘
     */
    public static void openKeyBoard(View view) {
        if (imm == null) {
            imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        imm.toggleSoftInput(0, 2);
        // Makes the input method rebind to view after the toggle.
        imm.restartInput(view);
    }
}
