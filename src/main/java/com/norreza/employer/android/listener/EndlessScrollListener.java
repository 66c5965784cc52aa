/*
 * Abstract RecyclerView scroll listener that calls onLoadMore with an increasing page number when
 * the visible window reaches the end of the list, but only while the adapter, cast to
 * EPRcyAdapter, has loadMore set. canLoad, previousItemCount and pageIndex persist across scroll
 * events, and resetPaging returns all three to their start values, so the next call asks for page
 * 1.
 */
package com.norreza.employer.android.listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.employer.android.adapter.EPRcyAdapter;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private LinearLayoutManager layoutManager;
    private boolean canLoad = true;
    private int previousItemCount = 0;
    private int pageIndex = 0;

    public void resetPaging() {
        previousItemCount = 0;
        pageIndex = 0;
        canLoad = true;
    }

    // 滑到底部时回调，page 为要加载的页码
    public abstract void onLoadMore(int page);

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);
        // Any adapter that is not an EPRcyAdapter makes this cast throw ClassCastException.
        EPRcyAdapter adapter = (EPRcyAdapter) view.getAdapter();
        // 适配器关闭加载更多时不处理
        if (!adapter.loadMore) {
            return;
        }
        RecyclerView.LayoutManager manager = view.getLayoutManager();
        // layoutManager is replaced only when the manager is a LinearLayoutManager; otherwise the
        // value from an earlier call, or null on the first one, is used.
        if (manager instanceof LinearLayoutManager) {
            layoutManager = (LinearLayoutManager) manager;
        }

        // Holds the number of child views currently attached, not an adapter position.
        int lastVisibleItem = view.getChildCount();
        //总长度
        int totalItemCount = layoutManager.getItemCount();
        int top = layoutManager.findFirstVisibleItemPosition();

        // Growth past the recorded count arms the trigger by clearing canLoad, so a page can fire
        // once per increase in item count.
        if (canLoad && totalItemCount > previousItemCount) {
            canLoad = false;
            previousItemCount = totalItemCount;
        }
        //判断是否可以加载
        if (!canLoad && !(totalItemCount - lastVisibleItem > top)) {
            onLoadMore(++pageIndex);
            canLoad = true;
        }
    }
}
