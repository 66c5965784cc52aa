/*
 * Shows a two-button confirmation popup at 80 percent of the screen width. Cancel only closes it,
 * while confirm reports action code 0 to the listener and then closes it. Views are looked up in
 * onCreateView and their click handlers are attached in setUiBeforShow, which relies on those
 * lookups having already run.
 */
package com.norreza.employer.android.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norreza.employer.android.R;
import com.norreza.employer.android.listener.OnDialogActionListener;
import com.flyco.dialog.widget.base.BaseDialog;

public final class BankDeleteHintDialog extends BaseDialog<BankDeleteHintDialog> {

    private OnDialogActionListener listener;

    private TextView tvCancel;

    private TextView tvConfirm;

    public BankDeleteHintDialog(Context context) {
        super(context, true);
    }

    /**
     * Must be called before the confirm button can be tapped, because the confirm handler calls
     * the listener without checking it for null.
     */
    public final void setListener(OnDialogActionListener listener) {
        this.listener = listener;
    }


    @Override
    public View onCreateView() {
        widthScale((float) 0.8);
        @SuppressLint("InflateParams") View rootView = View.inflate(getContext(), R.layout.fragment_helper_service, null);
        tvCancel = (TextView) rootView.findViewById(R.id.tv_cancel);
        tvConfirm = (TextView) rootView.findViewById(R.id.tv_comfirm);
        return rootView;
    }

    @Override
    public void setUiBeforShow() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismiss();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                listener.onAction(0);
                dismiss();
            }
        });
    }
}
