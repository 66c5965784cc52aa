package com.norreza.employer.android.util;

import android.text.Editable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;

/**
 * Used by bindFocusEnd. It only stores text in ref.element and has no per-change callback.
 */
final class TextCaptureCallback extends Lambda<Unit> implements Function1<Editable, Unit> {
    final ObjectRef ref;

    public Unit invoke(Editable arg) {
        this.captureText(arg);
        return Unit.INSTANCE;
    }

    public final void captureText(Editable editable) {
        ObjectRef textRef = this.ref;
        String text;
        if (editable != null) {
            String value = editable.toString();
            if (value != null) {
                text = value;
                textRef.element = text;
                return ;
            }
        }

        // A null Editable is stored as "", keeping ref.element a String for length() and for onEnd.
        text = "";
        textRef.element = text;
    }

    TextCaptureCallback(ObjectRef ref) {
        super(1);
        this.ref = ref;
    }
}
