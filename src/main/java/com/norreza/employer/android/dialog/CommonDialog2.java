package com.norreza.employer.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Notice dialog with a text and two buttons, "cancel" and a confirm button. Type 1 is the
 * real-name notice (confirm reads "去认证"); other types read "确定". Cancel closes the dialog;
 * confirm only calls the listener with the dialog's text, and the listener closes it.
 */
public class CommonDialog2 extends Dialog {

    public interface OnConfirmListener {
        void onConfirm(String text);
    }

    private final String content;
    private OnConfirmListener onConfirmListener;

    public CommonDialog2(Context context, String content, int type) {
        this(context, content, type == 1 ? "去认证" : "确定");
    }

    protected CommonDialog2(Context context, String content, String confirmText) {
        super(context);
        this.content = content;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        TextView contentView = new TextView(context);
        contentView.setText(content);
        contentView.setTextColor(Color.parseColor("#333333"));
        contentView.setPadding(0, 0, 0, pad);
        root.addView(contentView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = button(context, "取消", "#666666");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView confirm = button(context, confirmText, "#E60012");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm(CommonDialog2.this.content);
                } else {
                    dismiss();
                }
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        root.addView(buttons);
        setContentView(root);
    }

    private static TextView button(Context context, String text, String color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.parseColor(color));
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(0, pad, 0, pad);
        return button;
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }
}
