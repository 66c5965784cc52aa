// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.MapView): a plain FrameLayout without map
// tiles. It owns one BaiduMap, hands taps and drags to it and holds the view of the shown info window.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map;
    private float downX;
    private float downY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onDestroy() {
        map.destroy();
        removeAllViews();
    }

    void showInfoView(View view, Point anchor, int yOffset) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = Math.max(0, anchor.x);
        params.topMargin = Math.max(0, anchor.y + yOffset);
        addView(view, params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int slop = 8;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop)) {
                    dragging = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.onDrag((int) (event.getX() - downX), (int) (event.getY() - downY));
                } else {
                    map.onTap((int) event.getX(), (int) event.getY());
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
