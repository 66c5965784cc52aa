/*
 * Contract a floating ball uses to get its layout id and size, handle clicks, and attach to a
 * RelativeLayout.
 */
package com.norreza.employer.android.MoveMenu;

import android.content.Context;
import android.widget.RelativeLayout;

public interface FloatBallCallback {
    int getLayoutId();

    int getBallSize();

    void onBallClick(FloatBall floatBall, Context mContext);

    void attachTo(RelativeLayout layout);

}
