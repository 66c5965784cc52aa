/*
 * Adds paged loading to a list: a footer row shows the load state and an empty header container
 * sits above the rows. The list registers itself as its own scroll listener, and near the end
 * onScroll calls startLoadMore, which marks the footer as loading and asks the load listener for
 * the next page. That flag holds until stopLoadMore or setLoadEnable clears it. Loading from
 * scrolling can be limited to times when Wi-Fi is enabled.
 */
package com.norreza.epwk_lib.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class WkListView extends ListView implements AbsListView.OnScrollListener {

    private float lastY;
    /**
     * Empty header added in init; callers reach it through getSlideContainer to put views above
     * the rows.
     */
    private LinearLayout slideContainer;
    private WkListViewFooter footerView;
    private boolean isFooterAdded = false;
    /**
     * The caller's scroll listener, which gets each event first because the list holds the
     * platform listener slot itself.
     */
    private OnScrollListener sListener;
    private boolean enableLoadMore;
    /**
     * Set by startLoadMore and cleared by stopLoadMore or setLoadEnable, so only one page request
     * is pending at a time.
     */
    private boolean isLoadingMore;
    private OnWkListViewListener listener;
    private OnWkListViewEndTextListener endTextListener;
    private boolean bAddLastFooterView = false;
    private int lastFooterViewRes;
    private Context context;
    private boolean openWifiLoad = false;

    public WkListView(Context context) {
        this(context, null);
    }

    public WkListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WkListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WkListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        footerView = new WkListViewFooter(context);
        slideContainer = new LinearLayout(context);
        addHeaderView(slideContainer);
        setLoadEnable(true);
        setOnScrollListener(this);
    }

    /**
     * True only when the Wi-Fi service reports enabled; a missing service or any exception counts
     * as off.
     */
    private boolean isWifiOpen() {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null && wifiManager.WIFI_STATE_ENABLED == wifiManager.getWifiState())
                return true;
            else
                return false;
        } catch (Exception e) {
            return false;
        }
    }

    public LinearLayout getSlideContainer() {
        return slideContainer;
    }

    @Override
    public void onScroll(AbsListView view, int first, int count, int total) {
        if (sListener != null) {
            sListener.onScroll(view, first, count, total);
        }

        // Example: with 20 total rows, header and footer included, first 10 and count 8 give 19,
        // which is within the last three rows and loads. First 12 and count 8 give 21, which
        // returns, so no load starts from scrolling while the last row is fully shown.
        if (first + count + 1 > total) {
            return;
        }
        if (first + count + 1 >= total - 2) {
            // With Wi-Fi-only loading on, scrolling near the end loads nothing while Wi-Fi is off;
            // a tap on the footer still calls startLoadMore.
            if (openWifiLoad) {
                if (isWifiOpen()) {
                    if (enableLoadMore) {
                        startLoadMore();
                    }
                } else {
                    return;
                }
            } else {
                if (enableLoadMore) {
                    startLoadMore();
                }
            }

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (sListener != null) {
            sListener.onScrollStateChanged(view, scrollState);
        }
    }


    public void openWifiLoadMore() {
        openWifiLoad = true;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is attached once per list, before super.setAdapter, so the wrapped adapter
        // includes it.
        if (!isFooterAdded) {
            isFooterAdded = true;
            addFooterView(footerView);
        }

        // The flag is cleared, so the extra footer is inflated once per setLastFooterView(true,
        // ...) call and a later setAdapter does not add it again.
        if (bAddLastFooterView) {
            bAddLastFooterView = false;
            LayoutInflater inflater = LayoutInflater.from(context);
            View lastFooterView = inflater.inflate(lastFooterViewRes, null);
            addFooterView(lastFooterView);
        }

        super.setAdapter(adapter);
    }

    public void setFooterBackground(int color) {
        if (footerView != null) {
            footerView.setBackground(color);
        }
    }

    /**
     * The value goes to setState, which changes the views only for the four state constants; the
     * footer then ignores taps.
     */
    public void setFooterViewText(int strId) {
        footerView.show();
        footerView.setState(strId);
        footerView.setOnClickListener(null);
    }

    public void setLastFooterView(boolean bAdd, int viewResId) {
        bAddLastFooterView = bAdd;
        lastFooterViewRes = viewResId;
    }

    public void setLoadEnable(boolean enable) {
        enableLoadMore = enable;
        // Collapsing the footer and dropping its tap listener means neither scrolling nor tapping
        // loads more.
        if (!enable) {
            footerView.hide();
            footerView.setOnClickListener(null);
        } else {
            // Clearing the flag lets the next scroll or tap start a load even if the previous one
            // was never stopped.
            isLoadingMore = false;
            footerView.show();
            footerView.setState(WkListViewFooter.STATE_NORMAL);
            footerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    public void setLoadEnable(boolean enable,String msg) {
        enableLoadMore = enable;
        if (!enable) {
            footerView.show();
            // The message is stored before setState because the no-more branch reads it while
            // switching layouts.
            footerView.setNoMoreMsg(msg);
            footerView.setState(WkListViewFooter.STATE_NOMORE);
            // A tap on the end text goes to the end-text listener, if one is set.
            footerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (endTextListener != null) {
                        endTextListener.onMyClick();
                    }
                }
            });
        } else {
            isLoadingMore = false;
            footerView.show();
            footerView.setState(WkListViewFooter.STATE_NORMAL);
            footerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    public void setOnWkListViewListener(OnWkListViewListener listener) {
        this.listener = listener;
    }

    public void setOnWkListViewEndTextListener(OnWkListViewEndTextListener listener) {
        this.endTextListener = listener;
    }

    public void setWkOnScrollListener(OnScrollListener listener) {
        sListener = listener;
    }

    public void startLoadMore() {
        // Repeat calls during a pending load do nothing, so scroll events that arrive meanwhile do
        // not call onLoadMore again.
        if (isLoadingMore) return;
        isLoadingMore = true;
        footerView.setState(WkListViewFooter.STATE_LOADING);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    public void stopLoadMore() {
        // Ends only a pending load; calling this when a page request finishes lets the next scroll
        // load again.
        if (isLoadingMore) {
            isLoadingMore = false;
            footerView.setState(WkListViewFooter.STATE_NORMAL);
        }
    }

    public interface OnWkListViewListener {
        public void onLoadMore();
    }

    public interface OnWkListViewEndTextListener {
        public void onMyClick();
    }
}
