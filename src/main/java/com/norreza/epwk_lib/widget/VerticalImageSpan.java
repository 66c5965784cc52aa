package com.norreza.epwk_lib.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * ImageSpan centred on the text line instead of sitting on the baseline, for icons at the start of
 * a title.
 */
public class VerticalImageSpan extends ImageSpan {
    /**
     * With line spacing on (multiplier above 1) the line box is taller than the glyphs; true centres
     * the image on the glyphs rather than on the whole line box.
     */
    private boolean lineSpacingMultiplier = false;

    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
    }

    public void setLineSpacingMultiplier(boolean lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        android.graphics.Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int drHeight = rect.bottom - rect.top;
            int centerY = pfm.ascent + fontHeight / 2;
            fm.ascent = Math.min(pfm.ascent, centerY - drHeight / 2);
            fm.descent = Math.max(pfm.descent, centerY + drHeight / 2);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        int transY;
        if (lineSpacingMultiplier) {
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
        } else {
            transY = (bottom - top - drawable.getBounds().bottom) / 2 + top;
        }
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
