/*
 * Adapts a Kotlin no-argument callback to a click listener, running the callback on each click and
 * ignoring the clicked view.
 */
package com.norreza.employer.android.widget.popupwindow;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

final class CancelClickListener implements View.OnClickListener {

    final Function0<Unit> listener;

    CancelClickListener(Function0<Unit> listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        listener.invoke();
    }
}
