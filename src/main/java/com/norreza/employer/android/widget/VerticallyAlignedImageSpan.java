/*
 * Image span that centres its drawable on the text line. getSize rewrites the line's font metrics
 * so the line height wraps the image around the text's center, and draw shifts the canvas so the
 * drawable sits between the text's ascent and descent. The constructor fixes the alignment to
 * ALIGN_CENTER.
 */
package com.norreza.employer.android.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class VerticallyAlignedImageSpan extends ImageSpan {
    public VerticallyAlignedImageSpan(Drawable drawable) {
        super(drawable, ALIGN_CENTER);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();

        int transY = bottom - drawable.getBounds().bottom;
        FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();

        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= fontMetricsInt.descent;
        } else if (mVerticalAlignment == ALIGN_CENTER) {
            // Takes the midpoint of ascent and descent around baseline y, minus half the drawable
            // height. For example, y 100, ascent -40 and descent 10 give a midpoint of 85, so a
            // drawable 30 px high is drawn from 70.
            transY = (y + fontMetricsInt.descent + y + fontMetricsInt.ascent) / 2
                    - drawable.getBounds().bottom / 2;
        }

        canvas.translate(x, transY + 0.5f);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, FontMetricsInt fontMetricsInt) {
        Rect rect = getDrawable().getBounds();
        if (fontMetricsInt != null) {
            FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int modifyHeight = (fmPaint.bottom - fmPaint.top);//计算要修改多少高度
            // Top is half the image height plus a quarter of the text height, and bottom is half
            // the image height minus that quarter. An image 40 tall with text 48 tall gives ascent
            // -32 and descent 8, which together span exactly the image height.
            int fontHeight = (rect.bottom - rect.top) / 2;
            int centerY = modifyHeight / 4;
            int top = fontHeight + centerY;
            fontMetricsInt.ascent = -top;
            fontMetricsInt.top = -top;
            fontMetricsInt.bottom = fontHeight - centerY;
            fontMetricsInt.descent = fontHeight - centerY;
        }

        // The width reported to layout is the right edge of the drawable bounds, so those bounds
        // must be set before the span is measured.
        return rect.right;
    }
}
