package com.norreza.epwk_lib.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.View;
import android.widget.PopupWindow;

// 生成统一样式的 PopupWindow
public class PopupWindowUtil {

    /**
     * 以 contentView 为内容、铺满宽高的弹窗：透明背景，可获取焦点，点外部关闭
     */
    public static PopupWindow getPopupWindow(Context context, View contentView) {
        PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }
}
