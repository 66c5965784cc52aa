/*
 * Focus listener for bindFocusTextChangeWithEnd. Adding the watcher on focus gain means per-change
 * callbacks run only while the field is focused. On focus loss it removes the watcher and passes
 * the last recorded text to onEnd.
 */
package com.norreza.employer.android.util;

import android.view.View;
import android.widget.EditText;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref.ObjectRef;

final class FocusWatchWithEndAndChange implements View.OnFocusChangeListener {
    final EditText editText;
    final EditTextHelper.SimpleTextWatcher watcher;
    final ObjectRef ref;

    final Function1 onEnd;

    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.editText.addTextChangedListener(this.watcher);
            this.editText.setSelection(Math.min(((String)this.ref.element).length(), this.editText.length()));
        } else {
            this.editText.removeTextChangedListener(this.watcher);
            this.onEnd.invoke(this.ref.element);
        }

    }

    /**
     * Only onEnd is stored here; change notifications arrive through the watcher that is passed
     * in.
     */
    FocusWatchWithEndAndChange(EditText editText, EditTextHelper.SimpleTextWatcher watcher, ObjectRef ref, Function1 onTextChange, Function1 onEnd) {

        this.editText = editText;
        this.watcher = watcher;
        this.ref = ref;

        this.onEnd = onEnd;
    }
}
