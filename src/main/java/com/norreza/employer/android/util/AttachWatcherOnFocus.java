package com.norreza.employer.android.util;

import android.view.View;
import android.widget.EditText;

import kotlin.jvm.internal.Ref.ObjectRef;

final class AttachWatcherOnFocus implements View.OnFocusChangeListener {
    final EditText editText;
    final EditTextHelper.SimpleTextWatcher watcher;
    final ObjectRef ref;

    /**
     * Adds the watcher on focus gain and removes it on loss, so it is never registered twice.
     */
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.editText.addTextChangedListener(this.watcher);
            // Puts the cursor after the last captured text, kept within the current text. ref.element must
            // hold a String here, never null.
            this.editText.setSelection(Math.min(((String)this.ref.element).length(), this.editText.length()));
        } else {
            this.editText.removeTextChangedListener(this.watcher);
        }

    }

    AttachWatcherOnFocus(EditText editText, EditTextHelper.SimpleTextWatcher watcher, ObjectRef ref) {
        this.editText = editText;
        this.watcher = watcher;
        this.ref = ref;
    }
}
