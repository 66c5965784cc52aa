package com.norreza.epwk_lib.widget.headerlsitview.listheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * ListView whose rows are grouped under headers (StickyListHeadersAdapter): the first row of each
 * group carries its header above it, and the header of the group at the top stays pinned there
 * until the next group's header pushes it away. Row positions are those of the adapter. When
 * loading is enabled (setLoadable), reaching the last row asks the OnLoadingMoreLinstener for more.
 */
public class StickyListHeadersListView extends ListView implements AbsListView.OnScrollListener {
    private StickyListHeadersAdapter stickyAdapter;
    private OnHeaderClickListener onHeaderClickListener;
    private OnLoadingMoreLinstener loadingMoreListener;
    private OnScrollListener userScrollListener;
    private boolean loadable = false;
    private View stickyHeader;
    private long stickyHeaderId = -1;
    private int stickyPosition = -1;
    private int stickyOffset = 0;

    public StickyListHeadersListView(Context context) {
        this(context, null);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky);
    }

    public interface OnLoadingMoreLinstener {
        void OnLoadingMore();
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        this.onHeaderClickListener = listener;
    }

    public void setLoadingMoreListener(OnLoadingMoreLinstener listener) {
        this.loadingMoreListener = listener;
    }

    /** true lets the list ask for more rows when its last row comes into view. */
    public void setLoadable(boolean loadable) {
        this.loadable = loadable;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        this.userScrollListener = l;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter instanceof StickyListHeadersAdapter) {
            stickyAdapter = (StickyListHeadersAdapter) adapter;
            super.setAdapter(new HeaderAdapterWrapper(stickyAdapter));
        } else {
            stickyAdapter = null;
            super.setAdapter(adapter);
        }
        stickyHeader = null;
        stickyHeaderId = -1;
    }

    private boolean startsGroup(int position) {
        return position == 0 || stickyAdapter.getHeaderId(position) != stickyAdapter.getHeaderId(position - 1);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (userScrollListener != null) {
            userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (userScrollListener != null) {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        updateStickyHeader(firstVisibleItem);
        if (loadable && loadingMoreListener != null && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount && getChildCount() > 0) {
            loadingMoreListener.OnLoadingMore();
        }
    }

    private void updateStickyHeader(int firstVisibleItem) {
        int position = firstVisibleItem - getHeaderViewsCount();
        if (stickyAdapter == null || position < 0 || position >= stickyAdapter.getCount() || getChildCount() == 0) {
            stickyPosition = -1;
            return;
        }
        long headerId = stickyAdapter.getHeaderId(position);
        if (stickyHeader == null || headerId != stickyHeaderId) {
            stickyHeader = stickyAdapter.getHeaderView(position, stickyHeader, this);
            stickyHeaderId = headerId;
            stickyHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            stickyHeader.layout(0, 0, stickyHeader.getMeasuredWidth(), stickyHeader.getMeasuredHeight());
        }
        stickyPosition = position;
        // the next group's first row pushes the pinned header up
        stickyOffset = 0;
        int next = position + 1;
        if (next < stickyAdapter.getCount() && startsGroup(next) && getChildCount() > 1) {
            int nextTop = getChildAt(1).getTop();
            if (nextTop < stickyHeader.getHeight()) {
                stickyOffset = nextTop - stickyHeader.getHeight();
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (stickyHeader != null && stickyPosition >= 0) {
            canvas.save();
            canvas.translate(0, stickyOffset);
            stickyHeader.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && touchOnSticky(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (touchOnSticky(ev)) {
            if (ev.getAction() == MotionEvent.ACTION_UP && onHeaderClickListener != null) {
                onHeaderClickListener.onHeaderClick(this, stickyHeader, stickyPosition, stickyHeaderId, true);
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean touchOnSticky(MotionEvent ev) {
        return stickyHeader != null && stickyPosition >= 0
                && ev.getY() < stickyOffset + stickyHeader.getHeight() && ev.getY() >= stickyOffset;
    }

    /** Puts the group header above the first row of each group. */
    private class HeaderAdapterWrapper implements WrapperListAdapter {
        private final StickyListHeadersAdapter adapter;

        HeaderAdapterWrapper(StickyListHeadersAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LinearLayout wrapper;
            View oldItem = null;
            View oldHeader = null;
            if (convertView instanceof LinearLayout && convertView.getTag() == HeaderAdapterWrapper.class) {
                wrapper = (LinearLayout) convertView;
                oldItem = wrapper.getChildAt(wrapper.getChildCount() - 1);
                if (wrapper.getChildCount() > 1) {
                    oldHeader = wrapper.getChildAt(0);
                }
                wrapper.removeAllViews();
            } else {
                wrapper = new LinearLayout(parent.getContext());
                wrapper.setOrientation(LinearLayout.VERTICAL);
                wrapper.setTag(HeaderAdapterWrapper.class);
            }
            if (startsGroup(position)) {
                final View header = adapter.getHeaderView(position, oldHeader, wrapper);
                header.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onHeaderClickListener != null) {
                            onHeaderClickListener.onHeaderClick(StickyListHeadersListView.this, header, position,
                                    adapter.getHeaderId(position), false);
                        }
                    }
                });
                wrapper.addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            View item = adapter.getView(position, oldItem, wrapper);
            wrapper.addView(item, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return wrapper;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
