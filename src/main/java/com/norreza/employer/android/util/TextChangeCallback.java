package com.norreza.employer.android.util;

import android.text.Editable;

import f.Unit;
import f.q.a.Function1;
import f.q.b.Lambda;
import f.q.b.f_2;

/**
 * Watcher callback for bindFocusTextChange. It records the latest text in ref.a, then forwards the
 * Editable to onTextChange.
 */
final class TextChangeCallback extends Lambda implements Function1<Editable, Unit> {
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
                return;
            }
        }

        // A null Editable is stored as "" so ref.a stays a String for cursor placement on the next
        // focus. onTextChange still receives null.
        text = "";
        textRef.a = text;
        this.onTextChange.invoke(it);
    }

    TextChangeCallback(f_2 ref, Function1 onTextChange) {
        super(1);
        this.ref = ref;
        this.onTextChange = onTextChange;
    }
}
