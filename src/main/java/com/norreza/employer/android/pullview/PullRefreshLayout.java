package com.norreza.employer.android.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Pull-to-refresh container: a BaseHeaderView child and one content child. When the content is
 * scrolled to its top, dragging down moves the content down (at half the finger's speed) and
 * reveals the header above it; the header decides on release whether a refresh starts. While a
 * refresh runs the content stays moved down by the header's height, until the header's
 * stopRefresh.
 */
public class PullRefreshLayout extends FlingLayout {

    private BaseHeaderView header;
    private View content;
    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;
    private int offset = 0;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        findChildren();
    }

    private void findChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof BaseHeaderView) {
                header = (BaseHeaderView) child;
                header.setPullRefreshLayout(this);
            } else if (content == null || content.getParent() != this) {
                content = child;
            }
        }
        applyOffset();
    }

    public BaseHeaderView getHeader() {
        return header;
    }

    private boolean contentAtTop() {
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (header == null) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging && dy > touchSlop && contentAtTop()) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (header == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                int step = (int) (dy / 2);
                lastY += step * 2;
                int base = header.isRefreshing() ? header.getSpanHeight() : 0;
                moveTo(Math.max(base, offset + step));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (header.onStartFling(this, offset)) {
                    moveTo(header.getSpanHeight());
                } else {
                    moveTo(0);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Moves the content down by this many pixels (0 puts it back) and tells the header. */
    void moveTo(int newOffset) {
        offset = Math.max(0, newOffset);
        applyOffset();
        if (header != null) {
            header.onScroll(this, offset);
        }
    }

    public int getOffset() {
        return offset;
    }

    private void applyOffset() {
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (header != null) {
            header.setTranslationY(offset - header.getSpanHeight());
        }
    }
}
