/*
 * Shows a popup at 80 percent of the screen width with confirm, cancel and close controls. Confirm
 * and cancel forward to the ConfirmListener and leave the dialog open, while the close icon only
 * dismisses. The back key can cancel it, but touching outside cannot.
 */
package com.norreza.employer.android.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.employer.android.R;
import com.flyco.dialog.widget.base.BaseDialog;

public final class YsDialog extends BaseDialog<YsDialog> {

    private ConfirmListener listener;
    private TextView tvCancel;

    private TextView tvConfirm;

    private TextView tvContent;

    private TextView tvHint;

    private ImageView ivClose;

    public YsDialog(Context context) {
        super(context, true);
        // The back key closes the dialog without calling onCancel, and outside touches are
        // ignored.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    public final YsDialog setListener(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public View onCreateView() {
        widthScale((float) 0.8);
        @SuppressLint("InflateParams") View rootView = View.inflate(getContext(), R.layout.dialog_ys, null);
        ivClose = (ImageView) rootView.findViewById(R.id.iv_close);
        tvHint = (TextView) rootView.findViewById(R.id.tv_hint);
        tvContent = (TextView) rootView.findViewById(R.id.tv_content);
        tvCancel = (TextView) rootView.findViewById(R.id.tv_zbys);
        tvConfirm = (TextView) rootView.findViewById(R.id.tv_ys);
        // Confirm is bound to tv_ys and cancel to tv_zbys; neither handler dismisses, so the
        // listener must close the dialog if needed.
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The field is read once, so the null check and the call use the same reference;
                // with no listener set, the tap does nothing.
                ConfirmListener confirmListener = listener;
                if (confirmListener != null) {
                    confirmListener.onConfirm("");
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ConfirmListener confirmListener = listener;
                if (confirmListener != null) {
                    confirmListener.onCancel();
                }
            }
        });


        return rootView;
    }

    @Override
    public void setUiBeforShow() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Receives confirm taps, with the message this dialog passes, and cancel taps; the close icon
     * and back key report to neither method.
     */
    public interface ConfirmListener {
        void onConfirm(String message);

        void onCancel();
    }
}
