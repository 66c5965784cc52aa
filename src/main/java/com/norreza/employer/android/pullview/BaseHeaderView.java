package com.norreza.employer.android.pullview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh header. Placed inside a PullRefreshLayout, it follows the pull and shows the
 * state ("pull down", "release", "refreshing"); a pull past its height starts a refresh, which
 * calls the listener and lasts until stopRefresh.
 */
public class BaseHeaderView extends FrameLayout implements PullHeader, Refreshable {

    public interface OnRefreshListener {
        void onRefresh(BaseHeaderView header);

        /** The header starts to show (the content leaves its rest position). */
        void onHeaderShow();

        /** The header is hidden again (the content is back at its rest position). */
        void onHeaderHide();
    }

    public static final int STATE_NONE = 0;
    public static final int STATE_PULL = 1;
    public static final int STATE_RELEASE = 2;
    public static final int STATE_REFRESHING = 3;

    private OnRefreshListener onRefreshListener;
    private PullRefreshLayout pullRefreshLayout;
    private final TextView stateText;
    private int state = STATE_NONE;
    private final int spanHeight;

    public BaseHeaderView(Context context) {
        this(context, null);
    }

    public BaseHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spanHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        stateText = new TextView(context);
        stateText.setGravity(Gravity.CENTER);
        stateText.setTextColor(Color.parseColor("#999999"));
        addView(stateText, new LayoutParams(LayoutParams.MATCH_PARENT, spanHeight, Gravity.BOTTOM));
        updateText();
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setPullRefreshLayout(PullRefreshLayout pullRefreshLayout) {
        this.pullRefreshLayout = pullRefreshLayout;
    }

    /** The pull distance, in pixels, past which a release starts a refresh. */
    public int getSpanHeight() {
        return spanHeight;
    }

    public int getState() {
        return state;
    }

    public boolean isRefreshing() {
        return state == STATE_REFRESHING;
    }

    /** Told by the layout how far (y) the content is pulled down. */
    @Override
    public void onScroll(FlingLayout flingLayout, int y) {
        if (state == STATE_REFRESHING) {
            return;
        }
        setState(y <= 0 ? STATE_NONE : y >= spanHeight ? STATE_RELEASE : STATE_PULL);
    }

    /** Told by the layout that the finger let go; returns whether a refresh started. */
    @Override
    public boolean onStartFling(FlingLayout flingLayout, int y) {
        if (state == STATE_RELEASE) {
            startRefresh();
            return true;
        }
        if (state != STATE_REFRESHING) {
            setState(STATE_NONE);
        }
        return state == STATE_REFRESHING;
    }

    /** Starts a refresh as if the user had pulled: shows the header and calls the listener. */
    public void startRefresh() {
        if (state == STATE_REFRESHING) {
            return;
        }
        setState(STATE_REFRESHING);
        if (pullRefreshLayout != null) {
            pullRefreshLayout.moveTo(spanHeight);
        }
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    /** Ends the refresh and hides the header. */
    public void stopRefresh() {
        setState(STATE_NONE);
        if (pullRefreshLayout != null) {
            pullRefreshLayout.moveTo(0);
        }
    }

    private void setState(int newState) {
        if (state != newState) {
            int oldState = state;
            state = newState;
            updateText();
            if (onRefreshListener != null) {
                if (oldState == STATE_NONE) {
                    onRefreshListener.onHeaderShow();
                } else if (newState == STATE_NONE) {
                    onRefreshListener.onHeaderHide();
                }
            }
        }
    }

    private void updateText() {
        switch (state) {
            case STATE_RELEASE:
                stateText.setText("松开刷新");
                break;
            case STATE_REFRESHING:
                stateText.setText("正在刷新...");
                break;
            default:
                stateText.setText("下拉刷新");
                break;
        }
    }
}
