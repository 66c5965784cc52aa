// Stand-in for FlycoAnimation (com.flyco.animation.BaseAnimatorSet), not served by Maven Central.
// A subclass fills animatorSet in setAnimation(view); the dialog plays it on its content.
// Only the members the project calls, plus what the dialog stand-in needs to play it.
package com.flyco.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

public abstract class BaseAnimatorSet {
    protected AnimatorSet animatorSet = new AnimatorSet();
    protected long duration = 500;

    public abstract void setAnimation(View view);

    /** Builds the animation for the view and plays it; onEnd runs when it is over (at once if empty). */
    public void playOn(View view, final Runnable onEnd) {
        animatorSet = new AnimatorSet();
        setAnimation(view);
        if (animatorSet.getChildAnimations().isEmpty()) {
            onEnd.run();
            return;
        }
        animatorSet.setDuration(duration);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onEnd.run();
            }
        });
        animatorSet.start();
    }
}
