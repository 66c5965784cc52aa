/*
 * Swipe-to-refresh layout that takes its spinner color from one color resource when built, so
 * every instance starts with that scheme.
 */
package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norreza.epwk_lib.R;

public class WkSwipeRefreshLayout extends SwipeRefreshLayout {

	public WkSwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public WkSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setColorSchemeResources(R.color.swipe_load);
	}

}
