package com.norreza.employer.android;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.epwk_lib.widget.EpDialog;

/**
 * The dialog EvalusateMoreActivity shows when some items are not evaluated: confirming sends the
 * evaluations built on that press, with request code 100 like a direct submit.
 */
class SubmitConfirmListener implements EpDialog.CommonDialogListener {
    private final EvalusateMoreActivity activity;

    SubmitConfirmListener(EvalusateMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void ok() {
        activity.showLoadingProgressDialog();
        EmployerApi.markMany(activity.taskId, activity.evaluateJson.toString(), 100, activity.hashCode());
    }

    @Override
    public void cancel(EpDialog dialog) {
        // Nothing is sent; the page stays open for more input.
    }
}
