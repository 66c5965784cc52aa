/*
 * Draws a fixed-size bar after every item of a linear RecyclerView and reserves space for it.
 * getItemOffsets leaves dividerSize pixels below each item in a vertical list, or to its right in
 * a horizontal one. onDraw then paints a bar of that thickness next to each visible child, so both
 * methods must read the same orientation and size. The paint starts transparent, so only the empty
 * gap shows until setColor is called, and the setters return this so calls can be chained.
 */
package com.norreza.employer.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.myapplication.BaseApplication;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Thickness of each bar and of the gap reserved for it, in pixels.
     */
    private int dividerSize = 10;
    /**
     * Should match the layout manager's orientation, or the gaps and bars run the wrong way.
     */
    private int orientation = LinearLayoutManager.VERTICAL;
    private Paint paint;
    private Drawable divider;

    /**
     * Trim in pixels applied to both ends of every bar, inside the list's padding.
     */
    private int leftOffset, rightOffset;

    public DividerItemDecoration() {
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
        }
        setColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.transparent));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (orientation == LinearLayoutManager.VERTICAL) {
            // The gap goes on every item, the last one included, and replaces whatever the
            // superclass wrote into outRect.
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (orientation == LinearLayoutManager.VERTICAL) {
            // A vertical list needs horizontal bars, drawn by drawHorizontal. A horizontal list needs
            // vertical bars, drawn by drawVertical.
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    //绘制竖向间隔条
    private void drawVertical(Canvas canvas, RecyclerView mRv) {
        // The bar spans the height inside the padding: leftOffset trims from the top, rightOffset
        // from the bottom.
        int top = mRv.getPaddingTop() + leftOffset;
        int bottom = mRv.getMeasuredHeight() - mRv.getPaddingBottom() - rightOffset;
        int childSize = mRv.getChildCount();
        for (int i = 0; i < childSize; i++) {
            View child = mRv.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bar starts just past the child's right edge plus its right margin.
            int left = child.getRight() + layoutParams.rightMargin;
            int right = left + dividerSize;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            if (paint != null)
                canvas.drawRect(left, top, right, bottom, paint);
        }
    }

    //绘制横向间隔条
    private void drawHorizontal(Canvas canvas, RecyclerView mRv) {
        // The bar spans the list's width inside its padding, narrowed by leftOffset and
        // rightOffset.
        int left = mRv.getPaddingLeft() + leftOffset;
        int right = mRv.getMeasuredWidth() - mRv.getPaddingRight() - rightOffset;
        int childSize = mRv.getChildCount();
        for (int i = 0; i < childSize; i++) {
            View child = mRv.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: a child whose bottom is 200, with a bottom margin of 0 and dividerSize 10,
            // gets a bar from 200 to 210.
            int top = child.getBottom() + layoutParams.bottomMargin;
            int bottom = top + dividerSize;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            // The paint fills after the drawable, so an opaque color covers it.
            if (paint != null)
                canvas.drawRect(left, top, right, bottom, paint);
        }
    }

    //设置间隔颜色
    public DividerItemDecoration setColor(@ColorInt int color) {
        if (paint != null)
            paint.setColor(color);
        return this;
    }

    public DividerItemDecoration setOrientation(int orientation) {
        // Any other value throws IllegalArgumentException and leaves the current orientation
        // unchanged.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;
        return this;
    }

    public DividerItemDecoration setDividerSize(int dividerSize) {
        // There is no range check; the next getItemOffsets and onDraw calls read the new value.
        this.dividerSize = dividerSize;
        return this;
    }
}
