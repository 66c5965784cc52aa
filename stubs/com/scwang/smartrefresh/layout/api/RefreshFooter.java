// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout), not served by Maven Central.
package com.scwang.smartrefresh.layout.api;

/**
 * A pull-up (load more) footer.
 */
public interface RefreshFooter extends RefreshInternal {

    /** Returns whether the footer shows the "no more data" state now. */
    boolean setNoMoreData(boolean noMoreData);
}
