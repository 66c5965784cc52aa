package com.norreza.employer.android.util;

import android.text.Editable;

import f.Unit;
import f.q.a.Function1;
import f.q.b.Lambda;
import f.q.b.f_2;

/**
 * Used by bindFocusEnd. It only stores text in ref.a and has no per-change callback.
 */
final class TextCaptureCallback extends Lambda implements Function1<Editable, Unit> {
    final f_2 ref;

    public Object invoke(Object arg) {
        this.captureText((Editable)arg);
        return Unit.INSTANCE;
    }

    public final void captureText(Editable it) {
        f_2 textRef = this.ref;
        String text;
        if (it != null) {
            String value = it.toString();
            if (value != null) {
                text = value;
                textRef.a = text;
                return ;
            }
        }

        // A null Editable is stored as "", keeping ref.a a String for length() and for onEnd.
        text = "";
        textRef.a = text;
    }

    TextCaptureCallback(f_2 ref) {
        super(1);
        this.ref = ref;
    }
}
