package com.norreza.epwk_lib.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.norreza.epwk_lib.R;

/**
 * Loading dialog: a spinner with one line of text. setMessage may be called before or while it is
 * shown.
 */
public class Progress_Dialog extends Dialog {
    private TextView messageView;

    public Progress_Dialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lib_progress_dialog);
        messageView = (TextView) findViewById(R.id.progress_message);
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
