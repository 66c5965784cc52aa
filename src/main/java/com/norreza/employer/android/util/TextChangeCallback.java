package com.norreza.employer.android.util;

import android.text.Editable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;

/**
 * Watcher callback for bindFocusTextChange. It records the latest text in ref.element, then forwards the
 * Editable to onTextChange.
 */
final class TextChangeCallback extends Lambda<Unit> implements Function1<Editable, Unit> {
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
                return;
            }
        }

        // A null Editable is stored as "" so ref.element stays a String for cursor placement on the next
        // focus. onTextChange still receives null.
        text = "";
        textRef.element = text;
        this.onTextChange.invoke(editable);
    }

    TextChangeCallback(ObjectRef ref, Function1 onTextChange) {
        super(1);
        this.ref = ref;
        this.onTextChange = onTextChange;
    }
}
