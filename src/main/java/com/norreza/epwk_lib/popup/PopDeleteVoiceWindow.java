/*
 * Shows a small popup as soon as it is constructed. The popup holds a text control carrying
 * voice_text and is placed near the window's right edge, above an anchor view; it calls check_ok
 * when that text is tapped. The constructor does all setup and display, and afterwards the
 * instance handles only the tap and the back key.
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
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.DeviceUtil;

/**
 * 删除语音播放按钮
 */
public class PopDeleteVoiceWindow implements View.OnClickListener {

    private PopupWindow popuWindow;//PopupWindow实例
    private View contentView;
    private TextView voice_delete;
    private HeadPopCallBack listener;

    public interface HeadPopCallBack {
        void check_ok();
    }

    /**
     * Each instance builds and shows exactly one popup; the text passed in replaces the label's
     * layout text.
     */
    public PopDeleteVoiceWindow(View checkview, String voice_text, Activity activity, HeadPopCallBack listener) {
        this.listener = listener;
        if (popuWindow == null) {//初始化PopupWindow的布局
            contentView = LayoutInflater.from(activity).inflate(R.layout.layout_voice_delete, null);
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            int width = ViewGroup.LayoutParams.WRAP_CONTENT;
            //设置PopupWindow的View
            popuWindow = new PopupWindow(contentView, width, height);
        }
        //自定义view添加触摸事件
        voice_delete = (TextView) contentView.findViewById(R.id.voice_delete);
        voice_delete.setOnClickListener(this);
        voice_delete.setText(voice_text);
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
        popuWindow.showAtLocation(checkview, Gravity.NO_GRAVITY, DeviceUtil.getWindowWidth(activity) - DensityUtil.dp2px(activity, 105), location[1] - DensityUtil.dp2px(activity, 44));

        // The popup's x comes from the window width minus 105dp, ignoring the anchor's x; its y is
        // 44dp above the anchor's top edge, in screen coordinates because NO_GRAVITY is used.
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
        if (v.getId() == R.id.voice_delete) {
            // The callback runs before the dismiss, and both happen only when a listener was
            // given; with no listener, the tap does nothing.
            if (listener != null) {
                listener.check_ok();
                popuWindow.dismiss();
            }
        }
    }
}
