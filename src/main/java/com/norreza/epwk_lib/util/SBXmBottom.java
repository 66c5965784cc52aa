package com.norreza.epwk_lib.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

// 小米机型底部虚拟导航栏处理
public class SBXmBottom {

    /**
     * 在 setContentView 之前调用：小米机型上取消半透明导航栏，页面底部不被导航栏遮住
     */
    public static void clearTranslucentNavigation(Activity activity) {
        if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
}
