package com.norreza.epwk_lib.util;

import android.content.Context;

// 尺寸换算：dp/sp 转为像素
public class DensityUtil {

    /**
     * dp 转 px，按屏幕密度换算并四舍五入
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * sp 转 px，按字体缩放密度换算并四舍五入
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
