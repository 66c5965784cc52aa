/*
 * Presents a two-button confirmation dialog that the user cannot cancel and passes the choice to a
 * RuleCommonDialogListener. onCreateView inflates the layout and routes both buttons to onClick.
 * setUiBeforShow then overwrites the title, message and button labels only where the stored
 * strings are non-empty; otherwise the text from the layout stays. Either button calls its
 * listener method, if one is set, and then dismisses the dialog.
 */
package com.norreza.employer.android.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;

import io.rong.imkit.R;

public class RuleCommonDialog extends BaseDialog<RuleCommonDialog> implements View.OnClickListener {
    private TextView titleView;
    private TextView messageView;
    private TextView noView;
    private TextView yesView;
    private String titleText;
    private String messageText;
    private String noText;
    private String yesText;
    private RuleCommonDialogListener listener;

    public RuleCommonDialog(Context context) {
        super(context);

        // Back presses and outside taps are both disabled, so the user can close the dialog only
        // through the no or yes buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public RuleCommonDialog setListener(RuleCommonDialogListener listener) {
        this.listener = listener;
        return this;
    }


    @Override
    public void onClick(View v) {
        // The listener is called before dismiss, and when no listener is set the dialog still
        // closes.
        switch (v.getId()) {
            case R.id.tv_no:
                if (listener != null) {
                    listener.onNoClick();
                }
                break;
            case R.id.tv_yes:
                if (listener != null) {
                    listener.onYesClick();
                }
                break;
        }
        dismiss();
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.dialog_rule_common, null);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        messageView = (TextView) view.findViewById(R.id.tv_message);
        noView = (TextView) view.findViewById(R.id.tv_no);
        noView.setOnClickListener(this);
        yesView = (TextView) view.findViewById(R.id.tv_yes);
        yesView.setOnClickListener(this);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        // A null or empty string keeps the text defined in the layout.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        if (!TextUtils.isEmpty(messageText)) {
            messageView.setText(messageText);
        }

        if (!TextUtils.isEmpty(noText)) {
            noView.setText(noText);
        }

        if (!TextUtils.isEmpty(yesText)) {
            yesView.setText(yesText);
        }
    }

    public interface RuleCommonDialogListener {
        void onNoClick();

        void onYesClick();
    }
}
