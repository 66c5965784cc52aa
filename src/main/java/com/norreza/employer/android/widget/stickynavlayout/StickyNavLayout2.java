package com.norreza.employer.android.widget.stickynavlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical page of three parts: a header, a navigation bar and the content below it. Scrolling the
 * content up first moves the header out of sight; the bar then sticks at the stick offset from the
 * top while the content scrolls on. The listener hears every scroll position, the share of the
 * header already scrolled away, and each change between stuck and not stuck.
 */
public class StickyNavLayout2 extends LinearLayout {

    public interface OnStickStateChangeListener {
        /** Called with how far the header has been scrolled away, from 0 to 1. */
        void onScrollProgress(float progress);

        void onScrollChanged(int scrollY);

        void onStickStateChanged(boolean isStick);
    }

    private OnStickStateChangeListener listener;
    private int stickOffset = 0;
    private boolean isStick = false;

    public StickyNavLayout2(Context context) {
        this(context, null);
    }

    public StickyNavLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnStickStateChangeListener(OnStickStateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the navigation bar this many pixels below the top once it sticks (e.g. under a title
     * bar drawn over the page).
     */
    public void setStickOffset(Context context, int stickOffset) {
        this.stickOffset = stickOffset;
        requestLayout();
    }

    private int getMaxScroll() {
        if (getChildCount() < 3) {
            return 0;
        }
        return Math.max(0, getChildAt(0).getMeasuredHeight() - stickOffset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() < 3) {
            return;
        }
        // The content fills the height left under the stuck navigation bar.
        View nav = getChildAt(1);
        View content = getChildAt(2);
        int contentHeight = getMeasuredHeight() - nav.getMeasuredHeight() - stickOffset;
        if (contentHeight > 0) {
            content.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
            setMeasuredDimension(getMeasuredWidth(), getChildAt(0).getMeasuredHeight() + nav.getMeasuredHeight() + contentHeight);
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        boolean hideTop = dy > 0 && getScrollY() < getMaxScroll();
        boolean showTop = dy < 0 && getScrollY() > 0 && !target.canScrollVertically(-1);
        if (hideTop || showTop) {
            scrollBy(0, dy);
            consumed[1] = dy;
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void scrollTo(int x, int y) {
        int max = getMaxScroll();
        if (y < 0) {
            y = 0;
        }
        if (y > max) {
            y = max;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener == null) {
            return;
        }
        int max = getMaxScroll();
        listener.onScrollChanged(t);
        listener.onScrollProgress(max == 0 ? 0f : t / (float) max);
        boolean stick = max > 0 && t >= max;
        if (stick != isStick) {
            isStick = stick;
            listener.onStickStateChanged(stick);
        }
    }
}
