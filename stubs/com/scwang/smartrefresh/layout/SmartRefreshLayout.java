// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout), not served by Maven Central.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Pull-to-refresh / pull-up-to-load container. Its children are an optional RefreshHeader, one
 * content view and an optional RefreshFooter. A drag down while the content is at its top (or up
 * while it is at its bottom) moves the content; released past the header's (footer's) height it
 * starts a refresh (load), which calls the listeners and lasts until finishRefresh
 * (finishLoadMore). autoRefresh/autoLoadMore start one from code.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private RefreshHeader refreshHeader;
    private RefreshFooter refreshFooter;
    private View content;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnMultiPurposeListener multiPurposeListener;

    private RefreshState state = RefreshState.None;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean noMoreData = false;
    private int headerHeight;
    private int footerHeight;

    private final int touchSlop;
    private float downY;
    private int dragOffset;
    private boolean dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = dp(100);
        footerHeight = dp(60);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                refreshHeader = (RefreshHeader) child;
                child.setVisibility(GONE);
            } else if (child instanceof RefreshFooter) {
                refreshFooter = (RefreshFooter) child;
                child.setVisibility(GONE);
                ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity = android.view.Gravity.BOTTOM;
            } else if (content == null) {
                content = child;
            }
        }
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
        this.enableLoadMore = enableLoadMore || listener != null;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    @Override
    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        this.multiPurposeListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        this.enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        this.enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (refreshFooter != null) {
            refreshFooter.setNoMoreData(noMoreData);
        }
        return this;
    }

    @Override
    public RefreshLayout setHeaderHeight(float dp) {
        this.headerHeight = dp(dp);
        return this;
    }

    private void startRefresh() {
        if (refreshHeader != null) {
            refreshHeader.getView().setVisibility(VISIBLE);
            if (multiPurposeListener != null) {
                multiPurposeListener.onHeaderStartAnimator(refreshHeader, headerHeight, headerHeight * 2);
            }
        }
        setContentOffset(headerHeight);
        setState(RefreshState.Refreshing);
        if (multiPurposeListener != null) {
            multiPurposeListener.onRefresh(this);
        }
        if (refreshListener != null && refreshListener != multiPurposeListener) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        if (refreshFooter != null) {
            refreshFooter.getView().setVisibility(VISIBLE);
            if (multiPurposeListener != null) {
                multiPurposeListener.onFooterStartAnimator(refreshFooter, footerHeight, footerHeight * 2);
            }
        }
        setContentOffset(-footerHeight);
        setState(RefreshState.Loading);
        if (multiPurposeListener != null) {
            multiPurposeListener.onLoadMore(this);
        }
        if (loadMoreListener != null && loadMoreListener != multiPurposeListener) {
            loadMoreListener.onLoadMore(this);
        }
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (state == RefreshState.Refreshing) {
            setState(RefreshState.RefreshFinish);
            if (refreshHeader != null) {
                refreshHeader.onFinish(this, success);
                if (multiPurposeListener != null) {
                    multiPurposeListener.onHeaderFinish(refreshHeader, success);
                }
                refreshHeader.getView().setVisibility(GONE);
            }
            setContentOffset(0);
            setState(RefreshState.None);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        if (state == RefreshState.Loading) {
            setState(RefreshState.LoadFinish);
            if (refreshFooter != null) {
                refreshFooter.onFinish(this, success);
                if (multiPurposeListener != null) {
                    multiPurposeListener.onFooterFinish(refreshFooter, success);
                }
                if (!noMoreData) {
                    refreshFooter.getView().setVisibility(GONE);
                }
            }
            setContentOffset(0);
            setState(RefreshState.None);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore(true);
        return setNoMoreData(true);
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState == newState) {
            return;
        }
        state = newState;
        if (refreshHeader != null) {
            refreshHeader.onStateChanged(this, oldState, newState);
        }
        if (refreshFooter != null) {
            refreshFooter.onStateChanged(this, oldState, newState);
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.onStateChanged(this, oldState, newState);
        }
    }

    private void setContentOffset(int offset) {
        if (content != null) {
            content.setTranslationY(offset);
        }
    }

    private boolean canPullDown() {
        return enableRefresh && (content == null || !content.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        return enableLoadMore && !noMoreData && content != null && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (state != RefreshState.None) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if ((dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp())) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state != RefreshState.None && !state.isHeader() && !state.isFooter()) {
                    return true;
                }
                dragOffset = (int) ((event.getY() - downY) / 2);
                if (dragOffset > 0 && canPullDown()) {
                    setState(dragOffset >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    setContentOffset(dragOffset);
                    if (refreshHeader != null) {
                        refreshHeader.getView().setVisibility(VISIBLE);
                        if (multiPurposeListener != null) {
                            multiPurposeListener.onHeaderMoving(refreshHeader, true, dragOffset / (float) headerHeight, dragOffset, headerHeight, headerHeight * 2);
                        }
                    }
                } else if (dragOffset < 0 && canPullUp()) {
                    setState(-dragOffset >= footerHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                    setContentOffset(dragOffset);
                    if (refreshFooter != null) {
                        refreshFooter.getView().setVisibility(VISIBLE);
                        if (multiPurposeListener != null) {
                            multiPurposeListener.onFooterMoving(refreshFooter, true, -dragOffset / (float) footerHeight, -dragOffset, footerHeight, footerHeight * 2);
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (state == RefreshState.ReleaseToRefresh) {
                    if (multiPurposeListener != null && refreshHeader != null) {
                        multiPurposeListener.onHeaderReleased(refreshHeader, headerHeight, headerHeight * 2);
                    }
                    setState(RefreshState.None);
                    startRefresh();
                } else if (state == RefreshState.ReleaseToLoad) {
                    if (multiPurposeListener != null && refreshFooter != null) {
                        multiPurposeListener.onFooterReleased(refreshFooter, footerHeight, footerHeight * 2);
                    }
                    setState(RefreshState.None);
                    startLoadMore();
                } else if (state == RefreshState.PullDownToRefresh || state == RefreshState.PullUpToLoad) {
                    if (refreshHeader != null) {
                        refreshHeader.getView().setVisibility(GONE);
                    }
                    if (refreshFooter != null && !noMoreData) {
                        refreshFooter.getView().setVisibility(GONE);
                    }
                    setContentOffset(0);
                    setState(RefreshState.None);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
