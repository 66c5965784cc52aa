package com.norreza.employer.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom sheet that asks where to send the chosen coupons: to a user of the platform (by phone
 * number), or by sharing to WeChat, WeChat Moments, QQ or QZone. A choice closes the sheet and
 * tells the listener.
 */
public class SendDialog extends Dialog {

    public interface SendDialogListener {
        void onPlatformSend();

        void onWechat();

        void onWechatMoments();

        void onQq();

        void onQZone();
    }

    private SendDialogListener listener;

    public SendDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        addOption(root, "赠送给平台用户", 0);
        addOption(root, "微信好友", 1);
        addOption(root, "微信朋友圈", 2);
        addOption(root, "QQ好友", 3);
        addOption(root, "QQ空间", 4);
        addOption(root, "取消", -1);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setListener(SendDialogListener listener) {
        this.listener = listener;
    }

    private void addOption(LinearLayout root, String text, final int which) {
        TextView option = new TextView(getContext());
        option.setText(text);
        option.setGravity(Gravity.CENTER);
        option.setTextSize(16);
        option.setTextColor(Color.parseColor(which < 0 ? "#999999" : "#333333"));
        int pad = (int) (14 * getContext().getResources().getDisplayMetrics().density);
        option.setPadding(0, pad, 0, pad);
        option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener == null) {
                    return;
                }
                switch (which) {
                    case 0:
                        listener.onPlatformSend();
                        break;
                    case 1:
                        listener.onWechat();
                        break;
                    case 2:
                        listener.onWechatMoments();
                        break;
                    case 3:
                        listener.onQq();
                        break;
                    case 4:
                        listener.onQZone();
                        break;
                    default:
                        break;
                }
            }
        });
        root.addView(option, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
