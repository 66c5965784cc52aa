/*
 * Extends ListView with a pull-to-refresh header and a pull-up load-more footer. onTouchEvent
 * turns vertical finger moves into header height or footer bottom margin, damped by OFFSET_RADIO.
 * On release it decides whether to start a refresh or a load-more, then animates the stretched
 * part back. A single Scroller serves both animations, and flag tells computeScroll whether the
 * current value goes to the header height or the footer margin. Callers end each operation with
 * stopRefresh or stopLoadMore, because isRefreshing and isLoadingMore block repeats until then.
 * onScroll records the item count the touch logic needs and reports top, bottom and scroll-up
 * events to an RKXTBListener.
 */
package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

public class RKXListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * -1 means no gesture is in progress; the next event then takes its own Y as the starting
	 * point.
	 */
	private float lastY = -1;
	private Scroller scroller;
	private RKXListViewListener listener;
	private LinearLayout headerContainer;
	private LinearLayout slideContainer;
	private RKXListViewHeader headerView;
	private boolean IS_SPRINGBACK = false;
	private boolean IS_PULL_SPRINGBACK = false;
	private boolean enablePullRefresh = false;
	private boolean isRefreshing = false;
	/**
	 * Drag damping: a 90px finger move changes the header or footer by 50px.
	 */
	private static final float OFFSET_RADIO = 1.8f;
	/**
	 * Height of the header container, read after the first layout; until then it is 0, so any pull
	 * exceeds the refresh threshold.
	 */
	private int headerHeight;
	private RKXListViewFooter footerView;
	private boolean enableLoadMore;
	private boolean isLoadingMore;
	private boolean isFooterAdded=false;
	private static final int PULL_LOAD_MORE_DELTA = 10;
	/**
	 * Set in onScroll from totalItemCount, which in ListView also counts header and footer views.
	 */
	private int itemsCount;
	private static final int SCROLLBACK_FOOTER = 1;
	private static final int SCROLL_DURATION = 400;
	private static final int SCROLLBACK_HEADER = 0;
	/**
	 * Holds SCROLLBACK_HEADER or SCROLLBACK_FOOTER, which decides where computeScroll applies the
	 * running Scroller value.
	 */
	private int flag;
	public RKXListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public RKXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public RKXListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private RKXTBListener RKXTBListener;

	public void setOnRKXTBListener(RKXTBListener listener) {
		this.RKXTBListener = listener;
	}

	private void initWithContext(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		super.setOnScrollListener(this);
		footerView=new RKXListViewFooter(context);
		headerView = new RKXListViewHeader(context);
		headerContainer = headerView.getContainer();
		addHeaderView(headerView);
		slideContainer=new LinearLayout(context);
		// Second header, placed after the refresh header; callers reach it through
		// getSlideContainer to fill it.
		addHeaderView(slideContainer);
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// The listener removes itself, so the height is read only once.
						headerHeight = headerContainer.getHeight();
						getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}
				});
		setPullRefreshEnable(false);
		setPullLoadEnable(false);
	}

	public void openSpringback() {
		IS_SPRINGBACK = true;
	}

	public void openPullSpringback() {
		IS_PULL_SPRINGBACK = true;
	}

	public void setRKXListViewListener(RKXListViewListener l) {
		listener = l;
	}

	public void setRefreshTime(String time) {
		headerView.setTime(time);
	}
	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added once, before the adapter is set, so repeated setAdapter calls do not
		// stack extra footers.
		if(!isFooterAdded) {
			isFooterAdded=true;
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}
	/**
	 * Animates the footer margin from its current value back to 0 over 400ms; does nothing when
	 * the margin is already 0.
	 */
	private void resetFooterHeight() {
		int bottomMargin = footerView.getBottomMargin();
		if (bottomMargin > 0) {
			flag=SCROLLBACK_FOOTER;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin,
					SCROLL_DURATION);
			invalidate();
		}
	}

	public void setPullLoadEnable(boolean enable) {
		enableLoadMore = enable;
		if (!enableLoadMore) {
			footerView.hide();
				footerView.setOnClickListener(null);
		} else {
			isLoadingMore = false;
			footerView.show();
			footerView.setState(0);
			// both "pull up" and "click" will invoke load more.
			footerView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	private void startLoadMore() {
		// Prevents a second onLoadMore while one is pending; stopLoadMore clears the flag.
		if (isLoadingMore) {
			return;
		}
		isLoadingMore = true;
		footerView.setState(2);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	public void stopLoadMore() {
		if (isLoadingMore == true) {
			isLoadingMore = false;
			footerView.setState(0);
		}

	}

	/**
	 * Resizes the header only if springback, pull-springback or pull refresh is on. While
	 * refreshing, the state is left as it is; otherwise it becomes 1 once the header is taller
	 * than headerHeight and 0 when it is not.
	 */
	private void addHeaderVisiableHeight(float mDelta) {
		if (!IS_SPRINGBACK && !enablePullRefresh && !IS_PULL_SPRINGBACK)
			return;
		headerView.setVisiableHeight((int) mDelta
				+ headerView.getVisiableHeight());
		if (enablePullRefresh && !isRefreshing) {
			if (headerView.getVisiableHeight() > headerHeight) {
				headerView.setState(1);
			} else {
				headerView.setState(0);
			}
		}
		// Keeps the list pinned at its first row while the header changes size.
		setSelection(0);
	}

	/**
	 * Footer state follows the same threshold rule as the header, also compared against
	 * headerHeight; the margin itself changes whenever springback or load more is on.
	 */
	public void addFooterHeight(float mDelta) {
		if (!IS_SPRINGBACK && !enableLoadMore) {
			return;
		}
		int footerHeight = (int) mDelta + footerView.getBottomMargin();
		if (enableLoadMore && !isLoadingMore) {
			if (footerHeight > headerHeight) {
				footerView.setState(1);
			} else {
				footerView.setState(0);
			}
		}
		footerView.setBottomMargin(footerHeight);
	}

	/**
	 * While refreshing, a header at or below headerHeight stays as it is, and a taller one shrinks
	 * to headerHeight; when not refreshing, it shrinks to 0. Example: refreshing, height 150 and
	 * headerHeight 100 give a scroll from 150 by -50.
	 */
	private void resetHeaderHeight() {
		int height = headerView.getVisiableHeight();
		if (height == 0) {
			return;
		}
		if (isRefreshing && height <= headerHeight) {
			return;
		}
		int finalHeight = 0;
		if (isRefreshing && height > headerHeight) {
			finalHeight = headerHeight;
		}
		flag=SCROLLBACK_HEADER;
		scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// At the top, a downward move or an already open header resizes the header; at the
			// last item, an upward move or an open footer resizes the footer. The footer gets
			// -deltaY, so pulling up makes it grow.
			if (getFirstVisiblePosition() == 0
					&& (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
				addHeaderVisiableHeight(deltaY / OFFSET_RADIO);
			} else if (getLastVisiblePosition() == itemsCount - 1
					&& (footerView.getBottomMargin() > 0 || deltaY < 0)) {
				addFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		// Covers up, cancel and every other action, so the gesture ends here.
		default:
			lastY = -1; // reset

			if (getLastVisiblePosition() == itemsCount - 1) {
				// invoke load more.
				if (enableLoadMore && footerView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			if (getFirstVisiblePosition() == 0) {
				// invoke refresh
				if (enablePullRefresh
						&& headerView.getVisiableHeight() > headerHeight) {
					startRefresh();
				}
				resetHeaderHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// Runs while the Scroller is animating; postInvalidate schedules another frame, so this
		// repeats until the scroll finishes.
		if (scroller.computeScrollOffset()) {
			if(flag==SCROLLBACK_HEADER) {
				headerView.setVisiableHeight(scroller.getCurrY());
			}else {
				footerView.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	private void startRefresh() {
		if(isRefreshing) return;
		isRefreshing = true;
		headerView.setState(2);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	public void setHeadimg(int id) {
		this.headerView.setHeadimg(id);
	}

	public void setIsTaskDetail(boolean isTaskDetail) {
		this.headerView.setIsDetail(isTaskDetail);
	}

	public void setFootDetail(boolean is) {
		this.footerView.setIsTaskDetail(is);
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		if (!enablePullRefresh) {
			// INVISIBLE rather than GONE keeps the container in the layout, so headerHeight is
			// still measured while refresh is off.
			headerContainer.setVisibility(View.INVISIBLE);
		} else {
			headerContainer.setVisibility(View.VISIBLE);
		}
	}

	public void stopRefresh() {
		if (isRefreshing == true) {
			isRefreshing = false;
			resetHeaderHeight();
		}
	}

	public void resume() {
		stopRefresh();
		stopLoadMore();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.itemsCount = totalItemCount;
		// Bottom is reported only when the last item is visible and its bottom edge lines up
		// exactly with the list's bottom.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			View lastVisibleChild = getChildAt(getChildCount() - 1);
			if (lastVisibleChild != null) {
				if (lastVisibleChild.getBottom() == getHeight()
						&& RKXTBListener != null) {
					RKXTBListener.onBottom();
				}
			}
		}
		if (firstVisibleItem == 0) {
			View firstVisibleChild = getChildAt(0);
			if (firstVisibleChild != null) {
				if (firstVisibleChild.getTop() == 0 && RKXTBListener != null) {
					RKXTBListener.onTop();
				}
			}
		}
		// scrollUp fires while more than five items lie beyond the visible ones: first 0, 10
		// visible and 20 total give 10 < 15.
		if (firstVisibleItem + visibleItemCount < totalItemCount - 5
				&& RKXTBListener != null) {

			RKXTBListener.scrollUp();
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public interface RKXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	public interface RKXTBListener {
		public void onTop();

		public void onBottom();

		public void scrollUp();
	}

	/**
	 * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
	 * one, such as the main thread; the work starts after 1000ms.
	 */
	public void autoRefresh() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				flag=SCROLLBACK_HEADER;
				scroller.startScroll(0, -headerHeight, 0, headerHeight * 2,
						SCROLL_DURATION);
				invalidate();
				resetHeaderHeight();
				startRefresh();
			}
		}, 1000);
	}

	public void setHeadView(View view) {
		addHeaderView(view);
	}
	public LinearLayout getSlideContainer(){
		return slideContainer;
	}
}
