/*
 * Describes one format choice made of a code, a display text and a format string, plus a mutable
 * checked flag. The three strings are fixed at construction and must be non-null. Equality and
 * hashing cover all four fields. toString yields only the format string, so any widget that
 * renders items through toString shows that string.
 */
package com.norreza.employer.android.widget.popupwindow;

import kotlin.jvm.internal.Intrinsics;

public final class FormatItem {
    private boolean checked;
    private final String code;
    private final String format;
    private final String text;

    public FormatItem(boolean checked, String code, String txt, String format) {
        Intrinsics.checkParameterIsNotNull(code, "code");
        Intrinsics.checkParameterIsNotNull(txt, "txt");
        Intrinsics.checkParameterIsNotNull(format, "format");
        this.checked = checked;
        this.code = code;
        this.text = txt;
        this.format = format;
    }

    public final void setChecked(boolean value) {
        this.checked = value;
    }

    public final boolean isChecked() {
        return this.checked;
    }

    public final String getCode() {
        return this.code;
    }

    public final String getFormat() {
        return this.format;
    }

    public final String getText() {
        return this.text;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof FormatItem) {
                FormatItem that = (FormatItem)other;
                if (this.checked == that.checked && Intrinsics.areEqual(this.code, that.code) && Intrinsics.areEqual(this.text, that.text) && Intrinsics.areEqual(this.format, that.format)) {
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
        // Starts from 1 or 0 for the flag, then folds in code, text and format, multiplying by 31
        // before each one; two items that differ only in checked state therefore hash differently.
        int checked = this.checked ? 1 : 0;
        int result = (checked != 0 ? 1 : checked) * 31;
        String code = this.code;
        int codeHash = (result + (code != null ? code.hashCode() : 0)) * 31;
        String text = this.text;
        int textHash = (codeHash + (text != null ? text.hashCode() : 0)) * 31;
        String format = this.format;
        return textHash + (format != null ? format.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Returns the bare format string rather than a listing of the fields.
        return this.format;
    }
}
