/*
 * Colors one range of a TextView's text and makes that range clickable. A custom touch listener,
 * not only the movement method, decides whether a touch hit the range. formatSpannable puts a
 * color span and a LightTextSpan on the same range, installs the shared touch listener, and sets
 * the movement method from TextViewFixTouchConsume. The listener records the span hit on
 * ACTION_DOWN, shows a transparent pressed background, and on ACTION_UP or ACTION_CANCEL clears
 * it. The click fires only on UP. The pressed state lives in the one listener instance, which
 * every TextView formatted through getInstance shares.
 */
package com.norreza.epwk_lib.util;

import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.norreza.epwk_lib.widget.TextViewFixTouchConsume;

/**
 * Description: 文本处理  部分文本设置颜色 以及点击
 */
public class SpannableFormat {
    /**
     * Created lazily on first use. All callers share this one instance; each highlighted span
     * keeps its own click listener.
     */
    private static SpannableFormat format = null;

    public static SpannableFormat getInstance() {
        if (format == null) {
            format = new SpannableFormat();
        }
        return format;
    }


    // 整合 颜色高亮 和 点击触发 的的操作
    public void formatSpannable(TextView tv, String str, int start, int end, int color, OnLightTextClickListener lightTextClickListener) {
        // Each highlighted span keeps the listener passed with it.
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        // start and end must satisfy 0 <= start <= end <= str.length(), or setSpan throws. For
        // example, with "Agree to terms", start 9 and end 14 color "terms".
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new LightTextSpan(lightTextClickListener), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // When onTouch returns true, the TextView's own touch handling does not receive that
        // event; this happens for a DOWN on the span.
        tv.setOnTouchListener(onTouchListener);
        tv.setText(builder);
        tv.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
    }
    /**
     * An inner class, so every span holds a reference to the SpannableFormat that created it, as
     * well as its own listener.
     */
    private class LightTextSpan extends ClickableSpan{
        private final OnLightTextClickListener onLightTextClickListener;

        LightTextSpan(OnLightTextClickListener onLightTextClickListener) {
            this.onLightTextClickListener = onLightTextClickListener;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super is not called, so the paint keeps the color from the ForegroundColorSpan
            // instead of the link color, and no underline is drawn.
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            if (onLightTextClickListener != null){
                onLightTextClickListener.onClick();
            }
        }
    }

    /**
     * 显示高亮 并且 触发点击
     */

    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        // Kept from ACTION_DOWN until ACTION_UP or ACTION_CANCEL of the same gesture, so that the
        // click goes to the span that was pressed.
        private LightTextSpan touchedSpan;
        private boolean spanPressed = false;


        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean isClickSpan = false;
            TextView tv = (TextView) v;
            Layout layout = tv.getLayout();
            // Before layout, no offset can be computed, so only the release cleanup runs, and a
            // span pressed earlier can still fire.
            if (null == layout) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    SpannableString spannableString = SpannableString.valueOf(tv.getText());
                    if (spannableString != null){
                        BackgroundColorSpan[] spans = spannableString.getSpans(0, spannableString.length(), BackgroundColorSpan.class);
                        for (int i = 0; i < spans.length; i++) {
                            spannableString.removeSpan(spans[i]);
                        }
                        tv.setText(spannableString);
                        if (touchedSpan != null && spanPressed && event.getAction() == MotionEvent.ACTION_UP){
                            touchedSpan.onClick(v);
                        }
                        touchedSpan = null;
                        spanPressed = false;
                    }
                }
                return isClickSpan;
            }
            // Converts the touch point into text coordinates by removing the padding and adding
            // the scroll offset. For example, a touch at x 50 with padding 16 and scrollX 0 gives
            // 34.
            int x = (int) event.getX() - tv.getTotalPaddingLeft() + tv.getScrollX();
            int y = (int) event.getY() - tv.getTotalPaddingTop() + tv.getScrollY();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            SpannableString spannableString = SpannableString.valueOf(tv.getText());
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (spannableString != null) {
                        LightTextSpan[] spans = spannableString.getSpans(0, spannableString.length(), LightTextSpan.class);
                        int spanStart = 0;
                        int spanEnd = 0;
                        for (LightTextSpan color : spans) {
                            spanStart = spannableString.getSpanStart(color);
                            spanEnd = spannableString.getSpanEnd(color);
                            // Both ends are inclusive, so a touch on the character just after the
                            // span still counts as a hit.
                            if (spanStart <= off && off <= spanEnd) {
                                // touched span.
                                touchedSpan = color;
                                spanPressed = true;
                                isClickSpan = true;
                                break;
                            }
                        }
                        // no span under the touch point
                        if (!isClickSpan) {
                            spanStart = 0;
                            spanEnd = 0;
                        }
                        float lineWidth = layout.getLineWidth(line);
                        // getOffsetForHorizontal clamps to the end of the line, so a touch in the
                        // empty space after the last character could match a span that ends there.
                        // This check rejects it: with a line width of 200, a touch at x 250 is not
                        // a press.
                        spanPressed &= lineWidth >= x;
                        isClickSpan = spanPressed;
                        if (isClickSpan) {
                            // The transparent background only marks the pressed state so that it
                            // can be found and removed on release; it makes no visible change.
                            spannableString.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), spanStart, spanEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            tv.setText(spannableString);
                        }
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (spannableString != null) {
                        BackgroundColorSpan[] spans = spannableString.getSpans(0, spannableString.length(), BackgroundColorSpan.class);
                        for (int i = 0; i < spans.length; i++) {
                            spannableString.removeSpan(spans[i]);
                        }
                        tv.setText(spannableString);
                        // CANCEL clears the pressed state but does not click.
                        if (touchedSpan != null && spanPressed && event.getAction() == MotionEvent.ACTION_UP) {
                            touchedSpan.onClick(v);
                        }
                        touchedSpan = null;
                        spanPressed = false;
                    }
                    break;
            }
            return isClickSpan;
        }
    };
    public interface OnLightTextClickListener {
        void onClick();
    }
}
