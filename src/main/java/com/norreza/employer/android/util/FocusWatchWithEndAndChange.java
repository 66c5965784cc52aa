package com.norreza.employer.android.util;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import f.q.a.Function1;
import f.q.b.f_2;

/**
 * Focus listener for bindFocusTextChangeWithEnd. Text changes reach onTextChange through the
 * watcher, not through this class.
 */
final class FocusWatchWithEndAndChange implements View.OnFocusChangeListener {
    final EditText editText;
    final EditTextHelper.SimpleTextWatcher watcher;
    final f_2 ref;

    final Function1 onEnd;

    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.editText.addTextChangedListener((TextWatcher)this.watcher);
            this.editText.setSelection(((String)this.ref.a).length());
        } else {
            // Detaching first means onEnd gets the text captured before focus loss, and any edit
            // it makes is not recorded.
            this.editText.removeTextChangedListener((TextWatcher)this.watcher);
            this.onEnd.invoke(this.ref.a);
        }

    }

    FocusWatchWithEndAndChange(EditText editText, EditTextHelper.SimpleTextWatcher watcher, f_2 ref, Function1 onTextChange, Function1 onEnd) {

        this.editText = editText;
        this.watcher = watcher;
        this.ref = ref;

        this.onEnd = onEnd;
    }
}
