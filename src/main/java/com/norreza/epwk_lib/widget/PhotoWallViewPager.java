/*
 * ViewPager that catches exceptions from the base touch handling and reports a leftward swipe made
 * while the last page is shown. onTouchEvent records the x of the first MOVE and of the latest
 * event. On UP it calls ViewPagerChangeListener.onLastViewChange if the current item is childCount
 * - 1 and the finger moved left. childCount is not taken from the adapter, so callers must keep it
 * current through setChildCount.
 */
package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class PhotoWallViewPager extends ViewPager {
    private boolean isMove = false;
    private int childCount = 0;
    private float firstX = 0;
    private float lastX = 0;
    private boolean bGetFirstX = true;
    private ViewPagerChangeListener viewPagerChangeListener;

    public PhotoWallViewPager(Context context) {
        super(context);
    }

    public PhotoWallViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // An exception from the base class is printed, and the event is then treated as
        // intercepted.
        try {
            return super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            int action = event.getAction();
            lastX = event.getX();
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    isMove = true;
                    // firstX comes from the first MOVE event, not the DOWN event; bGetFirstX is
                    // reset on UP so the next gesture records its own start.
                    if (bGetFirstX) {
                        bGetFirstX = false;
                        firstX = event.getX();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (isMove) {//发生滑动移动
                        if (getCurrentItem() == childCount - 1) {
                            // firstX 300 and lastX 120 give 180 > 0, a left swipe, so the callback
                            // fires; a right swipe, or a tap with no MOVE, does not.
                            if (firstX - lastX > 0) {//左滑动监听
                                if (viewPagerChangeListener != null) {
                                    viewPagerChangeListener.onLastViewChange();
                                }
                            }
                        }
                    }
                    isMove = false;
                    bGetFirstX = true;
                    break;
            }
            return super.onTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed touch is printed and reported as handled, so the pager keeps receiving the
            // gesture.
            return true;
        }
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public void setViewPagerChangeListener(ViewPagerChangeListener listener) {
        this.viewPagerChangeListener = listener;
    }

    public interface ViewPagerChangeListener {
        void onLastViewChange();//滑动到最后一个项的回调
    }
}
