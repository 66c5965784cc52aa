/*
 * Scroll listener that accepts its PullRefreshLayout and reports a span height.
 */
package com.norreza.employer.android.pullview;

public interface Loadable extends FlingLayout.OnScrollListener {
	public void setPullRefreshLayout(PullRefreshLayout prl);

	public int getSpanHeight();
}
