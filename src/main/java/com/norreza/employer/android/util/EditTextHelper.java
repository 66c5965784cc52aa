/*
 * Wires text and focus callbacks onto EditText fields through one shared instance. Each bind
 * method creates a String holder, a SimpleTextWatcher whose callback writes the latest text into
 * that holder, and a focus listener that adds the watcher on focus gain and removes it on focus
 * loss. So the text callbacks run only while the field is focused. The End variants also pass the
 * last recorded text to onEnd when focus is lost.
 */
package com.norreza.employer.android.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

/**
 * Description: android EditText的基础优化，增加了获取文本，获取文本变化，获取失去焦点，获取获取变化以及失去焦点的能力
 */
public final class EditTextHelper {

    public static final EditTextHelper INSTANCE = new EditTextHelper();

    private EditTextHelper() {
    }

    public final String getText(EditText et) {
        Editable editable = et.getText();
        // Returns "" when the field has no Editable, so callers never receive null.
        return editable != null ? editable.toString() : "";
    }

    public final void bindFocusTextChange(EditText et,
                                          Function1<? super Editable, Unit> onTextChange) {
        ObjectRef<String> ref = new ObjectRef<>();
        // Starts as "" because the focus listener calls length() on it when focus first arrives,
        // before any text change has been recorded.
        ref.element = "";
        EditTextHelper.SimpleTextWatcher textWatcher =
                new EditTextHelper.SimpleTextWatcher(new TextChangeCallback(ref, onTextChange));
        View.OnFocusChangeListener listener = new AttachWatcherOnFocus(et, textWatcher, ref);
        // Replaces any earlier focus listener on the field, so if two bind methods are called on
        // one EditText, only the last one stays in effect.
        et.setOnFocusChangeListener(listener);
    }

    public final void bindFocusTextChangeWithEnd(EditText et,
                                                 Function1<? super String, Unit> onEnd,
                                                 Function1<? super Editable, Unit> onTextChange) {
        ObjectRef<String> ref = new ObjectRef<>();
        ref.element = "";
        EditTextHelper.SimpleTextWatcher textWatcher =
                new EditTextHelper.SimpleTextWatcher(new TextChangeEndCallback(ref, onTextChange, onEnd));
        // onTextChange reaches the watcher's callback; the focus listener acts on onEnd.
        View.OnFocusChangeListener listener = new FocusWatchWithEndAndChange(et, textWatcher, ref, onTextChange, onEnd);
        et.setOnFocusChangeListener(listener);
    }

    public final void addSimpleTextWatcher(TextView textView,
                                           Function1<? super Editable, Unit> action) {
        // This watcher is not tied to focus and nothing here removes it.
        textView.addTextChangedListener(new EditTextHelper.SimpleTextWatcher(action));
    }

    public final void bindFocusEnd(EditText et, Function1<? super String, Unit> onEnd) {
        ObjectRef<String> ref = new ObjectRef<>();
        ref.element = "";
        EditTextHelper.SimpleTextWatcher textWatcher =
                new EditTextHelper.SimpleTextWatcher(new TextCaptureCallback(ref));
        View.OnFocusChangeListener listener = new FocusWatchWithEnd(et, textWatcher, ref, onEnd);
        et.setOnFocusChangeListener(listener);
    }

    public static final class SimpleTextWatcher implements TextWatcher {
        private final Function1<Editable, Unit> action;

        public SimpleTextWatcher(Function1<? super Editable, Unit> action) {
            Intrinsics.checkParameterIsNotNull(action, "action");
            this.action = (Function1) action;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            // Only afterTextChanged forwards the text; the other two callbacks do nothing.
            this.action.invoke(s);
        }
    }
}
