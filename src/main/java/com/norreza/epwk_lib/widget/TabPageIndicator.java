package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Tab row of a tabbed page. Its listener type also serves TabPageSlideIndicator, whose custom tab
 * views are filled by an OnNewTablViewListener.
 */
public class TabPageIndicator extends LinearLayout {

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Fills a custom tab view: called for every tab when the tabs are built and again whenever the
     * selected tab changes.
     */
    public interface OnNewTablViewListener {
        void onNewTablView(View tabView, int position, String title, boolean selected);
    }
}
