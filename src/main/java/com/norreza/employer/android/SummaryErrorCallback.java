/*
 * Handles a network error while loading cards in the withdraw chain. It closes the progress dialog
 * and shows the error message, and the chain stops there.
 */
package com.norreza.employer.android;

import com.milanix.networklib.helper.exception.NetworkException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

class SummaryErrorCallback implements Function1<NetworkException, Unit> {
    final SummaryCallback summaryCallback;

    SummaryErrorCallback(SummaryCallback summaryCallback) {
        this.summaryCallback = summaryCallback;
    }

    @Override
    public Unit invoke(NetworkException error) {
        summaryCallback.activity.dissprogressDialog();
        summaryCallback.activity.showToast(error.getErrorMessage());
        return null;
    }
}
