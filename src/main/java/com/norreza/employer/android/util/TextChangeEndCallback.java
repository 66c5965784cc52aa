package com.norreza.employer.android.util;

import android.text.Editable;

import f.Unit;
import f.q.a.Function1;
import f.q.b.Lambda;
import f.q.b.f_2;

/**
 * Used by bindFocusTextChangeWithEnd. It records each change in ref.a, which the focus listener
 * later passes to onEnd.
 */
final class TextChangeEndCallback extends Lambda implements Function1<Editable, Unit> {
    final f_2 ref;
    final Function1 onTextChange;


    public Object invoke(Object arg) {
        this.updateText((Editable)arg);
        return Unit.INSTANCE;
    }

    public final void updateText(Editable it) {
        f_2 textRef = this.ref;
        String text;
        if (it != null) {
            String value = it.toString();
            if (value != null) {
                text = value;
                textRef.a = text;
                this.onTextChange.invoke(it);
                return ;
            }
        }

        // A null Editable is stored as "" so every reader of ref.a gets a String.
        text = "";
        textRef.a = text;
        this.onTextChange.invoke(it);
    }

    TextChangeEndCallback(f_2 ref, Function1 onTextChange, Function1 onEnd) {
        super(1);
        this.ref = ref;
        this.onTextChange = onTextChange;
    }
}
