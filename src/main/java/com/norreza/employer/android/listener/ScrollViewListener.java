/*
 * Callback receiving the ObservableScrollView with its new and previous x and y scroll offsets.
 */
package com.norreza.employer.android.listener;

import com.norreza.employer.android.widget.ObservableScrollView;

/**
 * 滚动监听
 */
public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
