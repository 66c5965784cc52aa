/*
 * Models one option with an integer id, a display text, an associated value string and a mutable
 * checked flag. Text and value must be non-null at construction, and the mask constructor lets
 * callers omit value and checked. Equality and hashing compare all four fields. toString returns
 * only the text, so list or wheel widgets that render through toString show the label.
 */
package com.norreza.employer.android.widget.popupwindow;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class OptionItem {
    private final int id;
    private String text;
    private String value;
    private boolean checked;

    public OptionItem(int id, String txt, String value, boolean checked) {
        Intrinsics.checkParameterIsNotNull(txt, "txt");
        Intrinsics.checkParameterIsNotNull(value, "value");
        this.id = id;
        this.text = txt;
        this.value = value;
        this.checked = checked;
    }

    // Default-arguments constructor: bit 4 of the mask selects an empty value, bit 8 an unchecked state.
    public OptionItem(int id, String txt, String value, boolean checked, int defaultsMask, DefaultConstructorMarker marker) {
        // Defaults are swapped in before delegating, so a null value argument passes the non-null
        // check only when bit 4 is set; mask 12 yields the default value together with checked
        // false.
        this(id, txt, (defaultsMask & 4) != 0 ? "" : value, (defaultsMask & 8) != 0 ? false : checked);
    }

    public final void setChecked(boolean value) {
        this.checked = value;
    }

    public final boolean isChecked() {
        return this.checked;
    }

    public final int getId() {
        return this.id;
    }

    public final String getText() {
        return this.text;
    }

    public final String getValue() {
        return this.value;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof OptionItem) {
                OptionItem that = (OptionItem)other;
                if (this.id == that.id && Intrinsics.areEqual(this.text, that.text) && Intrinsics.areEqual(this.value, that.value) && this.checked == that.checked) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Folds id, text, value and the 0-or-1 checked flag with a factor of 31 at each step; for
        // id 9 the result is ((279 + textHash)*31 + valueHash)*31 + flag.
        int result = this.id * 31;
        String text = this.text;
        int textHash = (result + (text != null ? text.hashCode() : 0)) * 31;
        String value = this.value;
        int valueHash = (textHash + (value != null ? value.hashCode() : 0)) * 31;
        int checked = this.checked ? 1 : 0;
        return valueHash + (checked != 0 ? 1 : checked);
    }

    @Override
    public String toString() {
        // Yields the label alone, which is what string-based rendering displays.
        return this.text;
    }
}
