// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout), not served by Maven Central.
package com.scwang.smartrefresh.layout.api;

/**
 * A pull-down (refresh) header.
 */
public interface RefreshHeader extends RefreshInternal {
}
