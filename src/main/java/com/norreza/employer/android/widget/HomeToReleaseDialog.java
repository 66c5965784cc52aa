/*
 * A title-less, transparent dialog with a close icon, a cancel button and an ok button that
 * reports the choice through CommonDialogListener. onClick records the tapped id in btnid and
 * dismisses, and the dismiss listener then reads btnid. So ok reports only ok(), and the cancel
 * button reports toHelperzb() and cancel(). The close icon, Back or an outside touch report only
 * cancel().
 */
package com.norreza.employer.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.norreza.employer.android.R;

public class HomeToReleaseDialog extends Dialog implements View.OnClickListener {

    public interface CommonDialogListener {

        void ok();

        void cancel();

        void toHelperzb();

    }

    private Context mContext;
    private int btnid;


    private CommonDialogListener listener;


    public HomeToReleaseDialog(Context context, CommonDialogListener listener) {
        super(context);
        this.mContext = context;
        this.listener = listener;
        init();
    }

    private void init() {

        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);//可以点击dialog以外的地方取消dialog
        this.setContentView(R.layout.layout_torelaase_dialog);


        ImageView close = (ImageView) findViewById(R.id.close);
        close.setOnClickListener(this);

        Button btn_cancel = (Button) findViewById(R.id.cancel);
        btn_cancel.setOnClickListener(this);

        Button btn_ok = (Button) findViewById(R.id.home_ok);
        btn_ok.setOnClickListener(this);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Back, an outside touch and the close button all leave btnid other than home_ok,
                // so each of them reports cancel(). btnid is cleared afterwards, so it does not
                // carry over to a later showing.
                if (btnid != R.id.home_ok && listener != null) {
                    listener.cancel();
                }
                btnid = 0;
            }
        });
    }

    @Override
    public void onClick(View v) {

        btnid = v.getId();

        // Without a listener, a tap only records btnid and the dialog stays open.
        if (listener != null) {
            this.dismiss();
            if (v.getId() == R.id.home_ok) {
                listener.ok();
            } else if (v.getId() == R.id.cancel) {
                listener.toHelperzb();
            }

        }
    }


}
