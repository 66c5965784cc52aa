package com.norreza.employer.android;

import com.milanix.networklib.http.exception.NetworkException;

import h.n;
import h.q.a.b_2;

/**
 * Realname request failure in the withdraw chain. It closes the progress dialog without showing a
 * message.
 */
class CardErrorCallback implements b_2<NetworkException, n> {
    final CardCallback cardCallback;

    CardErrorCallback(CardCallback cardCallback) {
        this.cardCallback = cardCallback;
    }

    @Override
    public n a(NetworkException error) {
        cardCallback.summaryCallback.activity.dissprogressDialog();
        return null;
    }
}
