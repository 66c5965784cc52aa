/*
 * Handles a network error on the realname request in the withdraw chain by closing the activity's
 * progress dialog, reached through the card and summary callbacks; no message is shown.
 */
package com.norreza.employer.android;

import com.milanix.networklib.helper.exception.NetworkException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

class CardErrorCallback implements Function1<NetworkException, Unit> {
    final CardCallback cardCallback;

    CardErrorCallback(CardCallback cardCallback) {
        this.cardCallback = cardCallback;
    }

    @Override
    public Unit invoke(NetworkException error) {
        cardCallback.summaryCallback.activity.dissprogressDialog();
        return null;
    }
}
