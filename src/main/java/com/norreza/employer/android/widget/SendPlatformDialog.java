package com.norreza.employer.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dialog for sending coupons to another user of the platform: the user's phone number is typed in
 * and handed to the listener. The dialog stays open while the request runs; the caller dismisses
 * it on success or shows the server's message in it with setMessage.
 */
public class SendPlatformDialog extends Dialog {

    public interface SendPlatformDialogListener {
        /** Returns true when the number was taken and the request started. */
        boolean onSubmit(String phone);
    }

    private SendPlatformDialogListener listener;
    private final EditText phoneEdit;
    private final TextView messageView;

    public SendPlatformDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        TextView titleView = new TextView(context);
        titleView.setText("赠送给平台用户");
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(17);
        titleView.setTextColor(Color.parseColor("#333333"));
        root.addView(titleView);

        phoneEdit = new EditText(context);
        phoneEdit.setHint("请输入对方的手机号");
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        root.addView(phoneEdit);

        messageView = new TextView(context);
        messageView.setTextColor(Color.parseColor("#E60012"));
        messageView.setVisibility(View.GONE);
        root.addView(messageView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = button("取消", "#666666");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView submit = button("确定", "#E60012");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    setMessage("请输入对方的手机号");
                    return;
                }
                if (listener != null && !listener.onSubmit(phone)) {
                    phoneEdit.requestFocus();
                }
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        buttons.addView(submit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        root.addView(buttons);
        setContentView(root);
    }

    private TextView button(String text, String color) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.parseColor(color));
        int pad = (int) (12 * getContext().getResources().getDisplayMetrics().density);
        button.setPadding(0, pad, 0, pad);
        return button;
    }

    public void setListener(SendPlatformDialogListener listener) {
        this.listener = listener;
    }

    /** Shows a message (e.g. the server's reason a send failed) under the input; empty hides it. */
    public void setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
