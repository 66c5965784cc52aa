package com.norreza.employer.android.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A layout whose content can be pulled away from its rest position and let go (flung back).
 * Children that follow the pull implement OnScrollListener; those that decide what a let-go does
 * implement FlingCallback.
 */
public class FlingLayout extends FrameLayout {

    public interface OnScrollListener {
        /** The content is now moved this many pixels from its rest position. */
        void onScroll(FlingLayout flingLayout, int y);
    }

    public interface FlingCallback {
        /** The finger let go; returns whether the content is held (e.g. a refresh started). */
        boolean onStartFling(FlingLayout flingLayout, int y);
    }

    public FlingLayout(Context context) {
        this(context, null);
    }

    public FlingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
