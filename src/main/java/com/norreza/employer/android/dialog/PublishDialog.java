/*
 * Shows a full-width popup offering two publishing choices and a close icon. Each one reports a
 * code to the listener: 1 for the quick option, 2 for the normal one and 3 for close. None of the
 * handlers dismisses the dialog, so the listener owns closing it, including on code 3.
 */
package com.norreza.employer.android.dialog;

import com.norreza.employer.android.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.employer.android.listener.OnDialogActionListener;
import com.flyco.dialog.widget.base.BaseDialog;

public final class PublishDialog extends BaseDialog<PublishDialog> {

    private OnDialogActionListener listener;

    private TextView tvPublishQuick;

    private TextView tvPublishNormal;

    private ImageView ivClose;

    public PublishDialog(Context context) {
        super(context, false);
    }

    /**
     * Optional; with no listener set the three handlers do nothing, so none of these views can
     * close the dialog.
     */
    public PublishDialog setOnDialogActionListener(OnDialogActionListener listener) {
        this.listener = listener;
        return this;
    }


    @Override
    public View onCreateView() {
        widthScale(1f);
        @SuppressLint("InflateParams") View view = View.inflate(getContext(), R.layout.dialog_publish, null);
        tvPublishQuick = (TextView) view.findViewById(R.id.tv_publish_quick);
        tvPublishNormal = (TextView) view.findViewById(R.id.tv_publish_normal);
        ivClose = (ImageView) view.findViewById(R.id.iv_close);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        // Handlers are attached here rather than in onCreateView, relying on that method having
        // already found the three views.
        tvPublishQuick.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (listener != null) listener.onAction(1);
            }
        });

        tvPublishNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (listener != null) listener.onAction(2);
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (listener != null) listener.onAction(3);
            }
        });
    }
}
