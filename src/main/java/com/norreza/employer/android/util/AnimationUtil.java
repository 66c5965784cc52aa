package com.norreza.employer.android.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slide animations for bars at the top and bottom of a screen: they move by their own height.
 */
public class AnimationUtil {

    private AnimationUtil() {
    }

    /**
     * Slides in from above.
     */
    public static Animation topEnterAnimation(long duration) {
        return slide(-1.0f, 0.0f, duration);
    }

    /**
     * Slides out upwards.
     */
    public static Animation topExitAnimation(long duration) {
        return slide(0.0f, -1.0f, duration);
    }

    /**
     * Slides in from below.
     */
    public static Animation bottomEnterAnimation(long duration) {
        return slide(1.0f, 0.0f, duration);
    }

    /**
     * Slides out downwards.
     */
    public static Animation bottomExitAnimation(long duration) {
        return slide(0.0f, 1.0f, duration);
    }

    private static Animation slide(float fromY, float toY, long duration) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(duration);
        return animation;
    }
}
