/*
 * Contract for a pull header that links to its PullRefreshLayout and reports a span height.
 */
package com.norreza.employer.android.pullview;

public interface PullHeader extends FlingLayout.FlingCallback {

    void setPullRefreshLayout(PullRefreshLayout pullRefreshLayout);

    int getSpanHeight();
}
