/*
 * Shows a small popup from layout_task_delete above an anchor view as soon as it is constructed,
 * and calls check_ok when its iv_delete control is tapped. The constructor does all setup and
 * display; afterwards the instance handles only that click and the back key.
 */
package com.norreza.epwk_lib.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.util.DensityUtil;

public class PopDeleteWindow implements View.OnClickListener {

    private PopupWindow popuWindow;//PopupWindow实例
    private View contentView;
    private HeadPopCallBack listener;

    public interface HeadPopCallBack {
        void check_ok();
    }

    /**
     * Each instance builds and shows exactly one popup; the layout must contain a view with id
     * iv_delete.
     */
    public PopDeleteWindow(View checkview, Activity activity, HeadPopCallBack listener) {
        this.listener = listener;
        if (popuWindow == null) {//初始化PopupWindow的布局
            contentView = LayoutInflater.from(activity).inflate(R.layout.layout_task_delete, null);
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            int width = ViewGroup.LayoutParams.WRAP_CONTENT;
            //设置PopupWindow的View
            popuWindow = new PopupWindow(contentView, width, height);
        }
        //自定义view添加触摸事件
        contentView.findViewById(R.id.iv_delete).setOnClickListener(this);
        // A transparent background, together with outside-touchable and focusable, lets a touch
        // outside the popup dismiss it.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popuWindow.setBackgroundDrawable(dw);
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        activity.getWindow().setAttributes(params);
        //设置可以获取集点
        popuWindow.setOutsideTouchable(true);
        popuWindow.setFocusable(true);
        //获取需要在其上方显示的控件的位置信息
        int[] location = new int[2];
        //获取在整个屏幕内的绝对坐标
        checkview.getLocationOnScreen(location);
        //在控件上方显示
        popuWindow.showAtLocation(checkview, Gravity.NO_GRAVITY, location[0], location[1] - DensityUtil.dp2px(activity, 37));

        // NO_GRAVITY makes the offsets absolute screen coordinates: the anchor's screen x, and
        // 37dp above the anchor's top edge.
        popuWindow.update();
        //点击监听退出pop
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back dismisses the popup, clears the field and consumes the event; other keys
                // return false and pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popuWindow.dismiss();
                    popuWindow = null;
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_delete) {
            // The popup closes only after a non-null listener has been notified; with no listener,
            // the tap does nothing.
            if (listener != null) {
                listener.check_ok();
                popuWindow.dismiss();
            }
        }
    }
}
