package com.norreza.epwk_lib.widget.plistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical index bar of letters beside a list. Touching or sliding over it reports the letter under
 * the finger to the OnCharItemClickListener.
 */
public class BladeView extends View {
    private String[] indexes = new String[0];
    private OnCharItemClickListener mOnItemClickListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int choose = -1;

    public BladeView(Context context) {
        this(context, null);
    }

    public BladeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public interface OnCharItemClickListener {
        void onItemClick(String character);
    }

    public void setOnCharItemClickListener(OnCharItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void initQuickBarIndex(String[] indexes) {
        this.indexes = indexes == null ? new String[0] : indexes;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indexes.length == 0) {
            return;
        }
        float itemHeight = (float) getHeight() / indexes.length;
        for (int i = 0; i < indexes.length; i++) {
            paint.setFakeBoldText(i == choose);
            canvas.drawText(indexes[i], getWidth() / 2f, itemHeight * i + itemHeight / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indexes.length == 0) {
            return super.onTouchEvent(event);
        }
        int index = (int) (event.getY() / getHeight() * indexes.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != choose && index >= 0 && index < indexes.length) {
                    choose = index;
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(indexes[index]);
                    }
                    invalidate();
                }
                return true;
            default:
                choose = -1;
                invalidate();
                return true;
        }
    }
}
