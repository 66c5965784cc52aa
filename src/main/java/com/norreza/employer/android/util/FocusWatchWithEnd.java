/*
 * Focus listener for bindFocusEnd. While the field has focus, the attached watcher keeps
 * ref.element equal to the field's text. When focus is lost, the listener detaches the watcher and
 * hands that last text to onEnd.
 */
package com.norreza.employer.android.util;

import android.view.View;
import android.widget.EditText;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref.ObjectRef;

final class FocusWatchWithEnd implements View.OnFocusChangeListener {
    final EditText editText;
    final EditTextHelper.SimpleTextWatcher watcher;
    final ObjectRef ref;
    final Function1 onEnd;

    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.editText.addTextChangedListener(this.watcher);
            // The cursor goes to the smaller of the last captured length and the current length.
            // For example, if "abc" was captured and the field now holds "ab", the cursor goes to
            // position 2.
            this.editText.setSelection(Math.min(((String)this.ref.element).length(), this.editText.length()));
        } else {
            // The watcher is removed before onEnd runs, so edits made inside onEnd do not update
            // ref.element.
            this.editText.removeTextChangedListener(this.watcher);
            this.onEnd.invoke(this.ref.element);
        }

    }



    FocusWatchWithEnd(EditText editText, EditTextHelper.SimpleTextWatcher watcher, ObjectRef ref, Function1 onEnd) {
        this.editText = editText;
        this.watcher = watcher;
        this.ref = ref;
        this.onEnd = onEnd;
    }
}
