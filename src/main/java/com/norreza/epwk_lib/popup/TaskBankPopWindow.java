/*
 * Shows a centered message popup with a title, a body and an ok label, dimming the whole activity
 * window while it is open. The same window is reused across initPopuWindow calls until the ok
 * button or the back key closes it and drops it. Closing it also resets the dim through the
 * dismiss listener.
 */
package com.norreza.epwk_lib.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norreza.epwk_lib.R;

public class TaskBankPopWindow implements View.OnClickListener {

    private PopupWindow popuWindow;
    private View contentView;
    private TextView text_ok;
    private TextView text_content;
    private TextView text_title;

    public void initPopuWindow(View v, final Activity activity, String title, String content, String ok) {
        if (popuWindow == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            contentView = inflater.inflate(R.layout.layout_bank_popwindow, null);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the popup is full width and as tall
            // as its content.
            popuWindow = new PopupWindow(contentView, -1, -2);
        }
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popuWindow.setBackgroundDrawable(dw);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // An alpha of 0.4 dims the activity's own window while the popup is shown; the dismiss
        // listener below sets it back to 1.
        lp.alpha = 0.4f;
        activity.getWindow().setAttributes(lp);
        text_ok = (TextView) contentView.findViewById(R.id.text_ok);
        text_title = (TextView) contentView.findViewById(R.id.text_title);
        text_content = (TextView) contentView.findViewById(R.id.text_content);
        text_ok.setOnClickListener(this);
        text_title.setText(title);
        text_content.setText(content);
        text_ok.setText(ok);
        popuWindow.setOutsideTouchable(true);
        popuWindow.setFocusable(true);
        // Anchored on v's parent; this needs v to have a parent that is a View, or the cast fails.
        popuWindow.showAtLocation((View) v.getParent(), Gravity.CENTER, 0, 0);
        popuWindow.update();
        // Registered after showing, but before any dismiss can happen, so every close restores
        // full alpha.
        popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
        // 设置键盘监听 ->点击返回
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popuWindow.dismiss();
                    // Dropping the window makes the next initPopuWindow inflate a new layout and
                    // window.
                    popuWindow = null;
                    return true;
                }
                return false;

            }
        });


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.text_ok) {
            // Same close path as the back key: dismiss restores the alpha, and nulling forces a
            // fresh window next time.
            popuWindow.dismiss();
            popuWindow = null;
        }
    }
}
