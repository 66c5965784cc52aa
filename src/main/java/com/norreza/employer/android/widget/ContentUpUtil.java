/*
 * Turns vertical drags on a view into calls to ShopDetailActivity.content_scroll. A drag of more
 * than 140 pixels upward calls it with true, and one of more than 140 pixels downward calls it
 * with false. The start point is the y field, set on each press, so views that share one instance
 * also share that start point.
 */
package com.norreza.employer.android.widget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import com.norreza.employer.android.ShopDetailActivity;

/**
 * 上拉下拉设置
 */

public class ContentUpUtil {

    float y = 0;


    /**
     * 根据滑动方向让页面展开或收起
     */
    public void setListener(final ShopDetailActivity activity, View v) {
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        // getY is relative to the touched view and in pixels, so the 140 threshold
                        // is in pixels, not dp. Example: a press at 500 and a move to 350 give
                        // 150, which counts as an upward drag.
                        y = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:

                        break;
                    case MotionEvent.ACTION_MOVE:

                        if (event.getY() <= y) {
                            if (y - event.getY() > 140) {

                                // An upward drag on a ScrollView that is scrolled to its top is
                                // ignored.
                                if (v instanceof ScrollView) {
                                    ScrollView scrollView = (ScrollView) v;
                                    if (scrollView.getScrollY() == 0) {
                                        break;
                                    }
                                }
                                activity.content_scroll(true);

                            }
                        } else if (event.getY() - y > 140) {
                            // A downward drag is ignored while a ListView is past its first item
                            // or a ScrollView is scrolled down, so the view can scroll back first.
                            if (v instanceof ListView) {
                                ListView list = (ListView) v;
                                if (list.getFirstVisiblePosition() > 0) {
                                    break;
                                }
                            }
                            if (v instanceof ScrollView) {
                                ScrollView scrollView = (ScrollView) v;
                                if (scrollView.getScrollY() > 0) {
                                    break;
                                }
                            }
                            // content_scroll fires on every move event past the threshold, not once
                            // per gesture.
                            activity.content_scroll(false);
                        }

                        break;

                }
                // Returning false leaves the event to the view's own handling, so the view still
                // scrolls.
                return false;
            }
        });
    }
}
