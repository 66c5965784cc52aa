/*
 * Contract for a pull footer that links to its PullRefreshLayout and reports a span height.
 */
package com.norreza.employer.android.pullview;

public interface PullFooter extends FlingLayout.FlingCallback {

    void setPullRefreshLayout(PullRefreshLayout pullRefreshLayout);

    int getSpanHeight();
}
