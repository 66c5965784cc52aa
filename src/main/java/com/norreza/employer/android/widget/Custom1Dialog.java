package com.norreza.employer.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Centred dialog with a title, a message or an input box, and up to two buttons. The buttons only
 * call their listeners: a listener dismisses the dialog itself when it is done (so input can be
 * checked and the dialog kept open).
 */
public class Custom1Dialog extends Dialog {

    public Custom1Dialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private CharSequence message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private boolean cancelable = true;
        private int inputType = -1;
        private int maxLength = 0;
        private EditText inputEdit;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /** Shows an input box of this input type (an InputType value) in place of the message. */
        public Builder setInputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        public Builder setMaxLength(int maxLength) {
            this.maxLength = maxLength;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /** The text typed into the input box, trimmed; empty when the dialog has no input box. */
        public String getInputText() {
            return inputEdit == null ? "" : inputEdit.getText().toString().trim();
        }

        public Custom1Dialog create() {
            final Custom1Dialog dialog = new Custom1Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            root.setPadding(pad, pad, pad, pad);

            TextView titleView = new TextView(context);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextSize(17);
            titleView.setTextColor(Color.parseColor("#333333"));
            titleView.setText(title);
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            root.addView(titleView);

            if (inputType >= 0 || maxLength > 0) {
                inputEdit = new EditText(context);
                if (inputType >= 0) {
                    inputEdit.setInputType(inputType);
                }
                if (maxLength > 0) {
                    inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                }
                if (!TextUtils.isEmpty(message)) {
                    inputEdit.setHint(message);
                }
                root.addView(inputEdit);
            } else {
                TextView messageView = new TextView(context);
                messageView.setPadding(0, pad / 2, 0, pad / 2);
                messageView.setTextColor(Color.parseColor("#666666"));
                messageView.setText(message);
                messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
                root.addView(messageView);
            }

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            addButton(dialog, buttons, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE, "#666666");
            addButton(dialog, buttons, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE, "#E60012");
            root.addView(buttons);

            dialog.setContentView(root);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            return dialog;
        }

        private void addButton(final Dialog dialog, LinearLayout buttons, String text,
                               final DialogInterface.OnClickListener listener, final int which, String color) {
            if (TextUtils.isEmpty(text)) {
                return;
            }
            TextView button = new TextView(context);
            button.setText(text);
            button.setGravity(Gravity.CENTER);
            button.setTextColor(Color.parseColor(color));
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            button.setPadding(0, pad, 0, pad);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
            buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        }
    }
}
