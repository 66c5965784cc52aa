package com.norreza.employer.android.util;

import android.text.Editable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;

/**
 * Used by bindFocusTextChangeWithEnd. It records each change in ref.element, which the focus listener
 * later passes to onEnd.
 */
final class TextChangeEndCallback extends Lambda<Unit> implements Function1<Editable, Unit> {
    final ObjectRef ref;
    final Function1 onTextChange;


    public Unit invoke(Editable arg) {
        this.updateText(arg);
        return Unit.INSTANCE;
    }

    public final void updateText(Editable editable) {
        ObjectRef textRef = this.ref;
        String text;
        if (editable != null) {
            String value = editable.toString();
            if (value != null) {
                text = value;
                textRef.element = text;
                this.onTextChange.invoke(editable);
                return ;
            }
        }

        // A null Editable is stored as "" so every reader of ref.element gets a String.
        text = "";
        textRef.element = text;
        this.onTextChange.invoke(editable);
    }

    TextChangeEndCallback(ObjectRef ref, Function1 onTextChange, Function1 onEnd) {
        super(1);
        this.ref = ref;
        this.onTextChange = onTextChange;
    }
}
