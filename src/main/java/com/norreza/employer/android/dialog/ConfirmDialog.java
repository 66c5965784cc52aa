package com.norreza.employer.android.dialog;

import android.content.Context;

/**
 * Confirmation dialog showing the server's tips with "cancel" and a confirm button. Type 1 asks
 * to go on (confirm reads "继续"); other types read "确定". Cancel closes the dialog; confirm only
 * calls the listener with the dialog's text, and the listener closes it.
 */
public class ConfirmDialog extends CommonDialog2 {

    public interface ConfirmListener extends OnConfirmListener {
    }

    public ConfirmDialog(Context context, String content, int type) {
        super(context, content, type == 1 ? "继续" : "确定");
    }

    public void setConfirmListener(ConfirmListener onConfirmListener) {
        setOnConfirmListener(onConfirmListener);
    }
}
