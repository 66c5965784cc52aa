/*
 * Static helpers that start one-shot nineoldandroids property animations, sliding, fading or
 * rotating a view from a given or current value.
 */
package com.norreza.employer.android.pullview;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class ViewAnimations {

    /**
     * Starts offset by height and slides back to its laid-out place.
     */
    public static void slideIn(View v, float height) {
        ObjectAnimator.ofFloat(v, "translationY", new float[]{height, 0.0F}).start();
    }

    /**
     * Makes the view visible so the fade is seen, then animates from its current alpha to 0,
     * leaving it visible at alpha 0.
     */
    public static void fadeOut(View v) {
        v.setVisibility(View.VISIBLE);
        ObjectAnimator.ofFloat(v, "alpha", new float[]{ViewHelper.getAlpha(v), 0.0F}).start();
    }

    /**
     * The start alpha is passed to ViewHelper.setAlpha before the view is made visible, and the animation then
     * runs from that alpha to 1.
     */
    public static void fadeInWithDelay(View v, float alpha, long delay, long duration) {
        ViewHelper.setAlpha(v, alpha);
        v.setVisibility(View.VISIBLE);
        ObjectAnimator anim = ObjectAnimator.ofFloat(v, "alpha", new float[]{alpha, 1.0F});
        anim.setStartDelay(delay);
        anim.setDuration(duration);
        anim.start();
    }

    /**
     * Starts from the current rotation, so repeated calls turn smoothly rather than jump.
     */
    public static void rotateTo(View v, float degree) {
        ObjectAnimator.ofFloat(v, "rotation", new float[]{ViewHelper.getRotation(v), degree}).start();
    }

    public static void slideOut(View v, float offset) {
        ObjectAnimator.ofFloat(v, "translationY", new float[]{0.0F, offset}).start();
    }
}
