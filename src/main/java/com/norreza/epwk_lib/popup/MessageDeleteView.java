/*
 * Builds a wrap-content popup from the given layout as soon as it is constructed, shows it just
 * above an anchor view, and calls check_ok when its iv_delete control is tapped. After the
 * constructor has run, the instance only handles that click and the back key.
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

public class MessageDeleteView implements View.OnClickListener {

    private PopupWindow popuWindow;
    private View contentView;
    private HeadPopCallBack listener;

    /**
     * layoutId must contain a view with id iv_delete, because the click listener is attached to
     * that view directly.
     */
    public MessageDeleteView(View checkview, int layoutId, Activity activity, HeadPopCallBack listener) {
        this.listener = listener;
        if (popuWindow == null) {
            contentView = LayoutInflater.from(activity).inflate(layoutId, null);
            popuWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        contentView.findViewById(R.id.iv_delete).setOnClickListener(this);
        // A transparent background, together with outside-touchable and focusable, lets a touch
        // outside the popup dismiss it.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popuWindow.setBackgroundDrawable(dw);
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        activity.getWindow().setAttributes(params);
        popuWindow.setOutsideTouchable(true);
        popuWindow.setFocusable(true);

        int[] location = new int[2];
        checkview.getLocationOnScreen(location);

        // NO_GRAVITY makes the offsets absolute screen coordinates: the anchor's screen x, and
        // 35dp above the anchor's top edge.
        popuWindow.showAtLocation(checkview, Gravity.NO_GRAVITY, location[0],
                location[1] - DensityUtil.dp2px(activity, 35));
        popuWindow.update();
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

    public interface HeadPopCallBack {
        void check_ok();
    }
}
