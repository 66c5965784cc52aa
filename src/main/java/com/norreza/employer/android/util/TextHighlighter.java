package com.norreza.employer.android.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Shows a text with parts of it in another colour.
 */
public class TextHighlighter {

    /**
     * One coloured part of the text: characters start (inclusive) to end (exclusive).
     */
    public static class HighlightSpan {
        final int start;
        final int end;
        final int color;

        public HighlightSpan(int start, int end, int color) {
            this.start = start;
            this.end = end;
            this.color = color;
        }
    }

    /**
     * Sets text on the view with every span coloured. A span outside the text is clipped to it.
     */
    public static void highlight(TextView textView, String text, HighlightSpan... spans) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (HighlightSpan span : spans) {
            int start = Math.max(0, Math.min(span.start, text.length()));
            int end = Math.max(start, Math.min(span.end, text.length()));
            builder.setSpan(new ForegroundColorSpan(span.color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(builder);
    }
}
