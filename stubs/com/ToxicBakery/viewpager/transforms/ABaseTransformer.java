// Stand-in for ToxicBakery ViewPagerTransforms' ABaseTransformer, which Maven Central does not serve.
// A ViewPager.PageTransformer that resets the page (visible pages opaque, others hidden; pages slide
// unless paging is turned off) and then hands the page to the subclass's onTransform.
package com.ToxicBakery.viewpager.transforms;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    protected abstract void onTransform(View page, float position);

    @Override
    public void transformPage(View page, float position) {
        page.setRotationX(0);
        page.setRotationY(0);
        page.setRotation(0);
        page.setScaleX(1);
        page.setScaleY(1);
        page.setPivotX(0);
        page.setPivotY(0);
        page.setTranslationY(0);
        page.setTranslationX(isPagingEnabled() ? 0f : -page.getWidth() * position);
        page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
        onTransform(page, position);
    }

    protected boolean isPagingEnabled() {
        return false;
    }
}
