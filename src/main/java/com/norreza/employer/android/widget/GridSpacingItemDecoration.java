/*
 * Computes item spacing for a RecyclerView grid from a span count and separate vertical and
 * horizontal gaps, splitting each gap between neighbouring items so all columns stay the same
 * width. getItemOffsets derives the span index from the adapter position and passes it, with the
 * adapter's item count, to the helper for the current orientation. includeEdge decides whether the
 * outer edges also get spacing. onDraw fills the canvas with backgroundColor when that value is
 * nonzero.
 */
package com.norreza.employer.android.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int orientation = RecyclerView.VERTICAL;

    private int spanCount;
    private int verticalSpacing;
    private int horizontalSpacing;
    private boolean includeEdge;
    private int backgroundColor;

    public GridSpacingItemDecoration(int spanCount, int verticalSpacing, int horizontalSpacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.verticalSpacing = verticalSpacing;
        this.horizontalSpacing = horizontalSpacing;
        this.includeEdge = includeEdge;
    }

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this(spanCount, spacing, spacing, includeEdge);
    }

    private void applyHorizontalOffsets(Rect outRect, int childPosition, int spanIndex, int childrenCount) {
        if (includeEdge) {
            // Horizontal layouts apply the split to top and bottom instead, and set left and right
            // as whole gaps.
            outRect.top = verticalSpacing - spanIndex * verticalSpacing / spanCount;
            outRect.bottom = (spanIndex + 1) * verticalSpacing / spanCount;
            if (isBeyondSpan(childPosition, spanCount)) {
                outRect.left = horizontalSpacing;
            }
        } else {
            outRect.top = spanIndex * verticalSpacing / spanCount;
            outRect.bottom = verticalSpacing - (spanIndex + 1) * verticalSpacing / spanCount;
            if (isBeyondSpan(spanCount, childPosition)) {
                outRect.left = horizontalSpacing;
            }
            if (isLastRow(spanCount, childPosition, childrenCount)) {
                return;
            }
        }
        outRect.right = horizontalSpacing;
    }

    /**
     * True when the position falls in the first span, i.e. the first row of a vertical grid.
     */
    private boolean isBeyondSpan(int spanCount, int childPosition) {
        return childPosition < spanCount;
    }

    private boolean isLastRow(int spanCount, int childPosition, int childrenCount) {
        // The last item's row is found by integer division: 7 items in 3 columns give row 2, so
        // positions 6 and up count as the last row. When all items fit in one row, or there are
        // none, the row is 0 and every position counts as last.
        int lastChildRowNum = (childrenCount - 1) / spanCount;
        return lastChildRowNum < 1 || childPosition >= lastChildRowNum * spanCount;
    }

    private void applyVerticalOffsets(Rect outRect, int childPosition, int spanIndex, int childrenCount) {
        if (includeEdge) {
            // With spanCount 3 and spacing 30, columns 0, 1 and 2 get left/right of 30/10, 20/20
            // and 10/30, so the outer edges and every gap between columns measure 30.
            outRect.left = horizontalSpacing - spanIndex * horizontalSpacing / spanCount;
            outRect.right = (spanIndex + 1) * horizontalSpacing / spanCount;
            // top edge
            if (isBeyondSpan(spanCount, childPosition)) {
                outRect.top = verticalSpacing;
            }
        } else {
            // Without edges the same example gives 0/20, 10/10 and 20/0, so inner gaps stay 30 and
            // the outer edges are 0. The last row also gets no bottom spacing.
            outRect.left = spanIndex * horizontalSpacing / spanCount;
            outRect.right = horizontalSpacing - (spanIndex + 1) * horizontalSpacing / spanCount;
            if (isLastRow(spanCount, childPosition, childrenCount)) {
                return;
            }
        }
        outRect.bottom = verticalSpacing;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int childPosition = parent.getChildAdapterPosition(view);
        // Position modulo span count gives the column; for example, position 7 with 3 spans is
        // column 1.
        int spanIndex = childPosition % spanCount;
        int childrenCount = 0;
        if (parent.getAdapter() != null) {
            childrenCount = parent.getAdapter().getItemCount();
        }
        if (orientation == RecyclerView.VERTICAL) {
            applyVerticalOffsets(outRect, childPosition, spanIndex, childrenCount);
        } else {
            applyHorizontalOffsets(outRect, childPosition, spanIndex, childrenCount);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (backgroundColor != 0) {
            c.drawColor(backgroundColor);
        }
    }
}
