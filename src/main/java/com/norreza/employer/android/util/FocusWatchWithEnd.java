package com.norreza.employer.android.util;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import f.q.a.Function1;
import f.q.b.f_2;

/**
 * Focus listener for bindFocusEnd.
 */
final class FocusWatchWithEnd implements View.OnFocusChangeListener {
    final EditText editText;
    final EditTextHelper.SimpleTextWatcher watcher;
    final f_2 ref;
    final Function1 onEnd;

    /**
     * Same add and remove pairing as AttachWatcherOnFocus.
     */
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.editText.addTextChangedListener((TextWatcher)this.watcher);
            this.editText.setSelection(((String)this.ref.a).length());
        } else {
            // The watcher is removed before onEnd runs, so edits made inside onEnd do not update
            // ref.a.
            this.editText.removeTextChangedListener((TextWatcher)this.watcher);
            this.onEnd.invoke(this.ref.a);
        }

    }



    FocusWatchWithEnd(EditText editText, EditTextHelper.SimpleTextWatcher watcher, f_2 ref, Function1 onEnd) {
        this.editText = editText;
        this.watcher = watcher;
        this.ref = ref;
        this.onEnd = onEnd;
    }
}
