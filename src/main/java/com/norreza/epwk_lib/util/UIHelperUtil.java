/*
 * Static helpers for starting and finishing activities, hiding, showing and checking the soft
 * keyboard, and setting a status bar dark-mode flag through reflection. No state is kept; each
 * method acts only on its arguments.
 */
package com.norreza.epwk_lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 页面跳转Util
 */
public class UIHelperUtil {
    /**
     * Private, so the class is used only through its static members.
     */
    private UIHelperUtil() {
    }
    //公测
    public static  String  THE_QUESTIONNAIRE_SURVEY_TEST_LINK = "https://m.vendor-test.example/questionnaire/";
    public static  String  THE_QUESTIONNAIRE_SURVEY_COM_LINK = "https://m.vendor.example/questionnaire/";
    public static  String  CHENG_XIN_LINK = "https://zt.vendor.example/1910chengxin/";

    public static void startActivity(Context mContext, Class cls) {
        mContext.startActivity(new Intent(mContext, cls));
    }

    public static void startActivity(Context mContext, Intent intent) {
        mContext.startActivity(intent);
    }

    public static void startActivity(Activity mActivity, Intent intent) {
        mActivity.startActivity(intent);
    }

    public static void startActivityForResult(Activity mActivity, Intent intent, int requestCode) {
        mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starting before finishing opens the new activity while the current one leaves the back
     * stack.
     */
    public static void startAndFinishActivity(Activity mActivity, Intent intent) {
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    public static void finishActivity(Activity mActivity) {
        mActivity.finish();
    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive() with no view argument reports whether the input method is active at all. The
        // window token of the view's application window is what hideSoftInputFromWindow closes.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    /**
     * 显示软件盘
     */
    public static void showSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
    }

    /**
     * 检查是否显示软键盘
     */
    public static boolean isSoftInputShow(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            // From Android M on, a shown keyboard raises the system window bottom inset above the
            // stable one. Null insets, as on a detached view, count as hidden. Below M, an active
            // input method is taken as shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                WindowInsets insets = v.getRootWindowInsets();
                return insets != null && insets.getSystemWindowInsetBottom() > insets.getStableInsetBottom();
            }
            return true;
        }
        return false;
    }

    /**
     * 设置状态栏颜色
     *
     * @param darkmode true黑色，false白色
     */
    public static void setStatusBarDarkMode(boolean darkmode, Activity activity) {
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            int darkModeFlag = 0;
            // The class looked up here is vendor-specific; where it is missing, forName throws and
            // the catch leaves the status bar unchanged.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask. Using the flag as the mask changes only that
            // bit: it is set for dark mode and cleared with 0 otherwise.
            extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
