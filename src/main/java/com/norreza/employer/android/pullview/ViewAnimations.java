package com.norreza.employer.android.pullview;

import android.view.View;

import d.f.a.g_2;
import d.f.c.a_2;

public class ViewAnimations {

    public static void slideIn(View v, float height) {
        g_2.a(v, "translationY", new float[]{height, 0.0F}).c();
    }

    /**
     * The view is made visible first. The animation ends at alpha 0 and the view is left VISIBLE.
     */
    public static void fadeOut(View v) {
        v.setVisibility(View.VISIBLE);
        g_2.a(v, "alpha", new float[]{a_2.a(v), 0.0F}).c();
    }

    /**
     * The start alpha is passed to a_2.a before the view is made visible, and the animation then
     * runs from that alpha to 1.
     */
    public static void fadeInWithDelay(View v, float alpha, long delay, long duration) {
        a_2.a(v, alpha);
        v.setVisibility(View.VISIBLE);
        g_2 anim = g_2.a(v, "alpha", new float[]{alpha, 1.0F});
        anim.c_5(delay);
        anim.d(duration);
        anim.c();
    }

    public static void rotateTo(View v, float degree) {
        g_2.a(v, "rotation", new float[]{a_2.b(v), degree}).c();
    }

    public static void slideOut(View v, float offset) {
        g_2.a(v, "translationY", new float[]{0.0F, offset}).c();
    }
}
