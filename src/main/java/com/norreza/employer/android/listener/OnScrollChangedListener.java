/*
 * Callback that receives an ObservableScrollView along with its new and previous x and y offsets.
 */
package com.norreza.employer.android.listener;

import com.norreza.employer.android.widget.ObservableScrollView;

public interface OnScrollChangedListener {
    void onScrollChanged(ObservableScrollView observableScrollView, int x, int y, int oldX, int oldY);
}
