/*
 * Builds a screen of swipeable fragment pages with a tab indicator, an optional navigation bar and
 * a title bar that can slide away. A subclass answers the abstract set hooks. onCreate calls
 * initData to collect titles, fragments and optional custom tab views, then inflates
 * lib_new_tabpage and fills the nav and title containers. It then sets the content view, and
 * initView wires the ViewPager, its adapter and the indicator. Page events from the indicator are
 * forwarded to pageSelected, pageScrolled and pageScrollStateChanged. content_scroll hides or
 * shows the title bar by animating the content container, using up to track direction and
 * isAnimationing to block overlapping runs.
 */
package com.norreza.epwk_lib;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.norreza.epwk_lib.util.SBXmBottom;
import com.norreza.epwk_lib.widget.TabPageIndicator;
import com.norreza.epwk_lib.widget.TabPageSlideIndicator;

import java.util.ArrayList;

/**
 * Activity基类
 */
public abstract class BaseTabPageFragmentActivity extends FragmentActivity {

    private TabPageSlideIndicator indicator;
    private ViewPager pager;
    /**
     * Indexed by the same positions as fragments in getPageTitle and getTableText, so it needs at
     * least as many entries as there are fragments.
     */
    private String[] fragmentTitles;
    private ArrayList<Fragment> fragments;
    private TabPageIndicator.OnNewTablViewListener listener;
    /**
     * Holds one custom tab view per fragment, or is null when setTableView or setTableViewListener
     * opts out; initView passes these views to the indicator only when the list is non-null.
     */
    private ArrayList<View> views;
    private boolean visibility = true;
    private LinearLayout navView;
    private LinearLayout titleView;
    private LayoutInflater inflater;

    protected DisplayMetrics dm;
    private View contentView;
    private TranslateAnimation animation;
    private View title_content_fragment;
    /**
     * Signed offset of the last title animation: minus the title height when hiding, plus the
     * title height when showing.
     */
    private int title_height = 48;
    /**
     * -1 means not measured yet; initContent reads titleView's height once and reuses it, so a
     * later change in the title's height is not picked up.
     */
    private int titleViewHeight = -1;
    /**
     * Starts at 2, so the title counts as shown and a first request to show it does nothing.
     */
    private int up = 2;//1向上，2向下
    /**
     * Set from animation start to animation end; content_scroll ignores requests while it is true.
     */
    private boolean isAnimationing = false;


    /**
     * 初始化内容动画
     */
    private void initContent(final boolean hideTitle) {
        if (titleViewHeight == -1) {
            titleViewHeight = titleView.getHeight();
        }
        // Hiding moves the content up by the title height over 200 ms, and showing moves it down
        // by the same amount in 20 ms; for a 144 px title the offsets are -144 and 144.
        if (hideTitle) {
            up = 1;
            title_height = -titleViewHeight;
            animation = new TranslateAnimation(0, 0, 0, title_height);
            animation.setDuration(200);
        } else {
            up = 2;
            title_height = titleViewHeight;
            animation = new TranslateAnimation(0, 0, 0, title_height);
            animation.setDuration(20);
        }
        animation.setInterpolator(new AccelerateInterpolator());
        title_content_fragment.setAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                isAnimationing = true;

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the animation drops the translation before the title's visibility
                // changes, so the content's resting place comes from the layout with the title
                // gone or shown, not from the animation offset.
                title_content_fragment.clearAnimation();
                if (hideTitle) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setVisibility(View.VISIBLE);
                }

                isAnimationing = false;
            }
        });
        // Started only after the listener is attached, so both the start callback and the end
        // callback reach it.
        title_content_fragment.startAnimation(animation);
    }

	private void initData() {

        // Runs from onCreate before the content view exists; it needs inflater already set, and it
        // fills dm, which getWindowWidth reads later in initView.
        dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        fragmentTitles = this.setfragmentTitles();
        fragments = this.setFragments();
        int viewLayout = setTableView();
        listener = setTableViewListener();
        // Custom tab views are built only when the layout id is above 0 and a listener is given; a
        // layout of 0, as TabPageFragmentAcitvity returns, leaves views null, so initView skips
        // setTableView.
        if (viewLayout > 0 && listener != null) {
            views = new ArrayList<View>();
            for (int i = 0; i < fragments.size(); i++) {
                views.add(inflater.inflate(viewLayout, null));
            }
        }

        visibility = setTableVisibility();

    }

    private void initView() {
        // Must run after setContentView, since every view here is looked up in the installed
        // content.
        pager = (ViewPager) findViewById(R.id.pager);
        title_content_fragment = findViewById(R.id.title_content_fragment);
        pager.setOffscreenPageLimit(setPageLimit());
        indicator = (TabPageSlideIndicator) findViewById(R.id.indicator);
        // The width comes from the dm that initData filled, and the tab count comes from the
        // fragments list.
        indicator.setScreenWidth(getWindowWidth());
        indicator.setTabSize(fragments.size());
        indicator.setDefaultTablTextSize(setDefaultTablTextSize());
        indicator.setDefaultTablTextColor(setDefaultTablTextColor());
        indicator.setDefaultTbalBackgroundResource(setDefaultTbalBackgroundResource());
        indicator.setDefaultTabHeight(setDefaultTabHeight());
        indicator.setTableBackgroundResource(setTableBackgroundResource());
        indicator.setTableBackgroundColor(setTableBackgroundColor());
        indicator.setTableHeight(setTableHeight());
        if (views != null) {
            indicator.setTableView(views, listener);
        }
        indicator.setTableVisibility(visibility);
        indicator.setLineView(setLineView());
        indicator.setOnPageChangeListener(new TabPageSlideIndicator.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pageSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {
                pageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int position) {
                pageScrollStateChanged(position);
            }
        });
        FragmentTabAdapter tabHostAdpater = new FragmentTabAdapter(getSupportFragmentManager());
        pager.setAdapter(tabHostAdpater);
        indicator.setViewPager(pager);
        // Called by hand for page 0 so the subclass sees the first page as selected without
        // waiting for a page change.
        pageSelected(0);

    }

    public void changeTableText(int index, String text) {
        indicator.changeTableText(index, text);
    }

    public void content_scroll(boolean hideTitle) {
        // Drops a request that matches the current direction: up 1 with hideTitle true, or up 2
        // with hideTitle false. Otherwise it starts an animation unless one is already running; a
        // dropped request is not queued, so the caller must repeat it later.
        if (up == 1 && hideTitle) {
            return;
        } else if (up == 2 && !hideTitle) {
            return;
        }
        if (!isAnimationing) {
            initContent(hideTitle);
        }
    }

    public String getTableText(int index) {
        // Returns the title from setfragmentTitles, not any text set later by changeTableText, and
        // throws ArrayIndexOutOfBoundsException for an index past the array.
        return fragmentTitles[index];
    }

    public abstract String[] setfragmentTitles();

    public abstract ArrayList<Fragment> setFragments();

    public abstract View setLineView();

    /**
     * 设置ViewPager预加载数量
     */
    public abstract int setPageLimit();

    public abstract float setDefaultTablTextSize();

    public abstract int setDefaultTablTextColor();

    public abstract int setDefaultTbalBackgroundResource();

    public abstract int setDefaultTabHeight();

    /**
     * 导航栏
     */
    public abstract int setNavView();

    /**
     * 设置导航布局高度
     */
    public abstract float setNavViewHeight();

    /**
     * 选项卡布局
     */
    public abstract int setTableView();

    /**
     * 选项卡点击事件
     */
    public abstract TabPageIndicator.OnNewTablViewListener setTableViewListener();

    public abstract int setTableBackgroundResource();

    public abstract int setTableBackgroundColor();

    /**
     * 自定义选项卡布局高度
     */
    public abstract float setTableHeight();

    /**
     * 是否初始化选项卡显示数据
     */
    public abstract boolean setTableVisibility();

    public abstract void pageSelected(int position);

    public abstract void pageScrolled(int position, float positionOffset,
                                      int positionOffsetPixels);

    public abstract void pageScrollStateChanged(int position);

    public abstract int setBackgroundResource();

    /**
     * 获取屏幕宽度
     */
    private int getWindowWidth() {
        return dm.widthPixels;
    }

    /**
     * 将dp转换为与之相等的px
     */
    private int changeDpToPx(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 33 dp at density
        // 1.5 gives 49.5 + 0.5, so 50 px. Negative input subtracts 0.5 instead, so it stays
        // negative, which onCreate relies on.
        int result;
        final float scale = getResources().getDisplayMetrics().density;
        result = (int) (dp < 0 ? dp * scale - 0.5f : dp * scale + 0.5f);
        return result;
    }

    /**
     * 设置标题布局文件
     */
    public abstract int setTitleView();

    public abstract float setTitleViewHeight();

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to come before setContentView; Android throws if content has already
        // been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        SBXmBottom.clearTranslucentNavigation(this);
        inflater = LayoutInflater.from(this);

        // initData runs before the page layout is inflated but after inflater is set, because it
        // inflates the custom tab views.
        initData();
        contentView = inflater.inflate(R.layout.lib_new_tabpage, null);
        contentView.setBackgroundResource(setBackgroundResource());
        navView = (LinearLayout) contentView.findViewById(R.id.nav_view);
        titleView = (LinearLayout) contentView.findViewById(R.id.titleView);
        View navView_view = null;
        // An id that can't be inflated, such as the 0 that TabPageFragmentAcitvity returns, throws
        // here; the exception is printed and the nav bar stays empty.
        try {
            navView_view = inflater.inflate(setNavView(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A positive setNavViewHeight gives that many dp, 0 gives the 48 dp default, and a
        // negative value adds the view with no params. For example, at density 2 a value of 40
        // gives 80 px, 0 gives 96 px, and -1 gives -2 px, which takes the last branch.
        if (navView_view != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    changeDpToPx(48));
            int navView_height = changeDpToPx(setNavViewHeight());
            if (navView_height > 0) {
                params.height = navView_height;
                navView.addView(navView_view, params);
            } else if (navView_height == 0) {
                navView.addView(navView_view, params);
            } else {
                navView.addView(navView_view);
            }
        }
        View titleview = null;
        try {
            titleview = inflater.inflate(setTitleView(), null);
        } catch (Exception e) {
            e.printStackTrace();
            titleview = null;
        }
        if (titleview != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    changeDpToPx(48));
            // A height of zero or less keeps the 48 dp default.
            int titleView_height = changeDpToPx(setTitleViewHeight());
            if (titleView_height > 0) {
                params.height = titleView_height;
            }
            // 999 is compared against the raw dp value, not the pixel result; it adds the title
            // with no params and ignores the height just computed.
            if (setTitleViewHeight() == 999) {
                titleView.addView(titleview);
            } else {
                titleView.addView(titleview, params);
            }
        }

        // The content view must be set before initView looks up the pager and the indicator.
        setContentView(contentView);
        initView();
    }

    public void setCurrentItem(int position) {
        indicator.setTableBarLp(position);
        pager.setCurrentItem(position);
    }

    

    /**
     * Serves the fragments list as pages, so each position maps to the same fragment instance
     * every time.
     */
    private class FragmentTabAdapter extends FragmentPagerAdapter {

        private FragmentManager fragmentManager;

        public FragmentTabAdapter(FragmentManager fm) {
            super(fm);
            this.fragmentManager = fm;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Left empty, so this adapter does not detach pages that move beyond the offscreen limit,
         * and their fragments stay in the fragment manager.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentTitles[position];
        }

    }
}
