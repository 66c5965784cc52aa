package com.norreza.employer.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children left to right and wraps to a new line when a child no longer fits, with a
 * small gap between children and lines. With a row limit (0 means none) the children past the
 * last allowed row are not shown. After each layout pass the listener hears how many rows are
 * shown.
 */
public class LinearLineWrapLayout extends ViewGroup {

    public interface OnRowCountListener {
        void onRowCount(int numRows);
    }

    private OnRowCountListener listener;
    private int maxRows = 0;
    private int rowCount = 0;
    private boolean overflow = false;
    private int lastReportedRows = -1;
    protected final int gap;

    public LinearLineWrapLayout(Context context) {
        this(context, null);
    }

    public LinearLineWrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
    }

    public void setListener(OnRowCountListener listener) {
        this.listener = listener;
        lastReportedRows = -1;
    }

    public void setMaxRows(int maxRows) {
        this.maxRows = Math.max(0, maxRows);
        requestLayout();
    }

    public int getMaxRows() {
        return maxRows;
    }

    /** Rows shown after the last measure. */
    public int getRowCount() {
        return rowCount;
    }

    /** Whether the row limit left some children out at the last measure. */
    public boolean isOverflow() {
        return overflow;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rows = 0;
        int lineHeight = 0;
        int height = 0;
        int widest = 0;
        overflow = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            if (rows == 0) {
                rows = 1;
            } else if (!unbounded && x + cw > contentWidth) {
                height += lineHeight + gap;
                x = 0;
                lineHeight = 0;
                rows++;
            }
            if (maxRows > 0 && rows > maxRows) {
                rows = maxRows;
                overflow = true;
                break;
            }
            x += cw + gap;
            widest = Math.max(widest, x - gap);
            lineHeight = Math.max(lineHeight, ch);
        }
        height += lineHeight;
        rowCount = rows;
        int measuredWidth = unbounded ? widest + getPaddingLeft() + getPaddingRight() : width;
        setMeasuredDimension(measuredWidth, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int contentWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int rows = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            if (rows == 0) {
                rows = 1;
            } else if (x + cw > contentWidth) {
                y += lineHeight + gap;
                x = 0;
                lineHeight = 0;
                rows++;
            }
            if (maxRows > 0 && rows > maxRows) {
                // Past the row limit: laid out with no size, so not shown.
                child.layout(0, 0, 0, 0);
                continue;
            }
            child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + cw, y + ch);
            x += cw + gap;
            lineHeight = Math.max(lineHeight, ch);
        }
        if (listener != null && rowCount != lastReportedRows) {
            lastReportedRows = rowCount;
            listener.onRowCount(rowCount);
        }
    }
}
