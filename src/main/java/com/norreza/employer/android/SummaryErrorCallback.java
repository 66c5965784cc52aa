package com.norreza.employer.android;

import com.milanix.networklib.http.exception.NetworkException;

import h.n;
import h.q.a.b_2;

/**
 * Handles failure of the card request in the withdraw chain by closing the dialog and showing the
 * error message.
 */
class SummaryErrorCallback implements b_2<NetworkException, n> {
    final SummaryCallback summaryCallback;

    SummaryErrorCallback(SummaryCallback summaryCallback) {
        this.summaryCallback = summaryCallback;
    }

    @Override
    public n a(NetworkException error) {
        summaryCallback.activity.dissprogressDialog();
        summaryCallback.activity.showToast(error.getErrorMessage());
        return null;
    }
}
