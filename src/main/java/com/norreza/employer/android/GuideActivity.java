/*
 * Shows four guide images in a ViewPager with a fade transformer and a circle indicator, then
 * opens HomeActivity when the user drags past the last page. Each page is a GuideFragment held in
 * a position-keyed map shared by the activity and the adapter, so onPageSelected can start the
 * animation of the page now shown. When started with show_ad equal to 1 and a stored ad link, the
 * activity also opens RestrictionActivity on top of the guide.
 */
package com.norreza.employer.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norreza.employer.android.fragment.GuideFragment;
import com.norreza.employer.android.widget.FadePageTransformer;
import com.norreza.epwk_lib.BaseActivity;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.widget.CirclePageIndicator;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Each entry becomes one page, and the adapter takes its page count from this array, so there
     * are four pages.
     */
    private static int[] guideImages = {R.mipmap.ic_guide_img_01, R.mipmap.ic_guide_img_02, R.mipmap.ic_guide_img_03, R.mipmap.ic_guide_img_04};
    private ViewPager viewPager;
    private GuidePagerAdapter pagerAdapter;
    /**
     * The same map object is handed to the adapter. The adapter replaces entries with the
     * fragments the FragmentManager actually shows, so lookups here find the live page.
     */
    private HashMap<Integer, GuideFragment> pageFragments;
    private CirclePageIndicator pageIndicator;

    /**
     * Set to false when a drag starts and to true once the pager settles or goes idle. Idle
     * reached while this is still false means a drag ended without the page changing.
     */
    boolean scrollEndReached = false;

    @Override
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.app_white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.vp_guide);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

        pageFragments = new HashMap<>();
        pageFragments.put(0, GuideFragment.newInstance(guideImages[0], 0));
        pageFragments.put(1, GuideFragment.newInstance(guideImages[1], 1));
        pageFragments.put(2, GuideFragment.newInstance(guideImages[2], 2));
        pageFragments.put(3, GuideFragment.newInstance(guideImages[3], 3));
        pagerAdapter = new GuidePagerAdapter(getSupportFragmentManager(), guideImages, pageFragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(true, new FadePageTransformer());

        pageIndicator.setViewPager(viewPager);
        // Page change callbacks are registered through the indicator, which is bound to the pager
        // on the line above.
        pageIndicator.setOnPageChangeListener(this);
        int showAd = getIntent().getIntExtra("show_ad", 0);
        // The ad screen opens only when the launch extra asks for it and a non-empty ad link is
        // stored.
        if (showAd == 1 && !TextUtil.isEmpty(OtherManager.getInstance(this).getAdLink())) {
            Intent intent = new Intent(this, RestrictionActivity.class);
            intent.putExtra("url", OtherManager.getInstance(this).getAdLink());//链接
            intent.putExtra("title", OtherManager.getInstance(this).getAdName());//广告名称
            intent.putExtra("isHtml", "1");
            intent.putExtra("share_data_flag", "sharescratch");//刮刮卡
            startActivity(intent);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        GuideFragment currentFragment = pageFragments.get(position);
        // Looks up the fragment for the newly selected position and starts its animation.
        currentFragment.startAnimation();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                // A drag that produces no page change goes from DRAGGING straight to IDLE, so the
                // flag is still false here. On the last page that opens HomeActivity. Moving from
                // page 2 to page 3 passes through SETTLING, which sets the flag, so the screen
                // does not leave until a further drag on the last page.
                if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !scrollEndReached) {
                    startActivity(new Intent(this, HomeActivity.class));
                    finish();
                }
                scrollEndReached = true;
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                scrollEndReached = false;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                scrollEndReached = true;
                break;
        }
    }


    /**
     * Serves pages from the shared fragment map instead of creating them in getItem.
     */
    public class GuidePagerAdapter extends FragmentPagerAdapter {
        @Override
        public Fragment getItem(int position) {
            return pageFragments.get(position);
        }

        private int[] guideImages;
        private HashMap<Integer, GuideFragment> pageFragments;


        public GuidePagerAdapter(FragmentManager fm, int[] guideImages, HashMap<Integer, GuideFragment> pageFragments) {
            super(fm);
            this.guideImages = guideImages;
            this.pageFragments = pageFragments;
        }


        @Override
        public int getCount() {
            // Returns the length of the image array, which is 4, and positions 0 to 3 match the
            // keys of the map.
            return guideImages.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation the pager may show a restored fragment, so keep the map in step.
            Object item = super.instantiateItem(container, position);
            pageFragments.put(position, (GuideFragment) item);
            return item;
        }


    }

}
