/*
 * Holds one selectable entry with a fixed integer id, a text label and a mutable checked flag, and
 * gives it value equality over all three fields. The checked flag can be flipped in place after
 * construction, and because it takes part in equals and hashCode, flipping it changes both, so an
 * instance toggled while stored in a hash-based collection no longer sits under its current hash.
 */
package com.norreza.employer.android.widget.popupwindow;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class EnrollCount {
    private final int id;
    private String text;
    private boolean checked;

    public EnrollCount(int id, String txt, boolean checked) {
        // Throws on a null label before any field is assigned.
        Intrinsics.checkParameterIsNotNull(txt, "txt");
        this.id = id;
        this.text = txt;
        this.checked = checked;
    }

    // Default-arguments constructor: bit 4 of the mask selects the default checked state.
    public EnrollCount(int id, String txt, boolean checked, int defaultsMask, DefaultConstructorMarker marker) {
        this(id, txt, (defaultsMask & 4) != 0 ? false : checked);
    }

    public final void setChecked(boolean value) {
        this.checked = value;
    }

    public final boolean isChecked() {
        return this.checked;
    }

    public final String getText() {
        return this.text;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof EnrollCount) {
                EnrollCount that = (EnrollCount)other;
                if (this.id == that.id && Intrinsics.areEqual(this.text, that.text) && this.checked == that.checked) {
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
        // Combines the fields as (id*31 + textHash)*31 + flag, where flag is 1 when checked and 0
        // otherwise; for id 2, a null text and checked true this gives 62*31 + 1 = 1923.
        int result = this.id * 31;
        String text = this.text;
        int hash = (result + (text != null ? text.hashCode() : 0)) * 31;
        int checked = this.checked ? 1 : 0;
        return hash + (checked != 0 ? 1 : checked);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The label is printed under the key txt and the flag under check, so the output keys
        // differ from the field names.
        builder.append("EnrollCount(id=");
        builder.append(this.id);
        builder.append(", txt=");
        builder.append(this.text);
        builder.append(", check=");
        builder.append(this.checked);
        builder.append(")");
        return builder.toString();
    }
}
