package com.norreza.employer.android;

import com.norreza.epwk_lib.widget.EpDialog;

/**
 * The leave dialog of EvalusateMoreActivity: confirming closes the page without sending anything.
 */
class ExitConfirmListener implements EpDialog.CommonDialogListener {
    private final EvalusateMoreActivity activity;

    ExitConfirmListener(EvalusateMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void ok() {
        activity.finish();
    }

    @Override
    public void cancel(EpDialog dialog) {
        // The dialog has already closed itself; the page stays open.
    }
}
