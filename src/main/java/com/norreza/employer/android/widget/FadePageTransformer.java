/*
 * Page transition for a ViewPager: a page to the right of the current one fades out as its
 * position grows, while pages at or left of center only have their horizontal translation reset.
 */
package com.norreza.employer.android.widget;

import android.view.View;

public class FadePageTransformer extends com.ToxicBakery.viewpager.transforms.ABaseTransformer {
    @Override
    protected boolean isPagingEnabled() {
        return true;
    }

    @Override
    protected void onTransform(View view, float position) {
        if (position <= 0f) {
            view.setTranslationX(0);
        } else if (position <= 1f) {
            // Alpha falls linearly with position, so a page at 0.25 is drawn at 0.75 opacity.
            // Pages beyond 1 return early and keep their previous scale and alpha.
            view.setAlpha(1f - position);
            view.setPivotY(1f);
        } else {
            return;
        }
        view.setScaleX(1f ) ;
        view.setScaleY(1f ) ;
    }
}
