package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norreza.epwk_lib.R;

import java.util.ArrayList;

/**
 * Tab bar of a ViewPager: one equal-width tab per page (the page titles, or custom views filled by
 * a TabPageIndicator.OnNewTablViewListener) and a line under the selected tab that slides with the
 * pager. Tapping a tab selects its page. Setters given 0 (or a negative height) keep the defaults.
 */
public class TabPageSlideIndicator extends LinearLayout {
    private LinearLayout tabBar;
    private FrameLayout lineBar;
    private View lineView;
    private ViewPager viewPager;
    private OnPageChangeListener onPageChangeListener;
    private ViewPager.OnPageChangeListener pagerListener;
    private ArrayList<View> tabViews;
    private TabPageIndicator.OnNewTablViewListener tabViewListener;
    private final ArrayList<View> tabs = new ArrayList<>();

    private int screenWidth;
    private int tabSize = 1;
    private float textSize = 15;
    private int textColor = 0;
    private int tabBackgroundResource = 0;
    private int tabHeight = 0;
    private int selected = 0;

    public TabPageSlideIndicator(Context context) {
        this(context, null);
    }

    public TabPageSlideIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        tabHeight = dp2px(44);
        tabBar = new LinearLayout(context);
        tabBar.setOrientation(HORIZONTAL);
        addView(tabBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tabHeight));
        lineBar = new FrameLayout(context);
        addView(lineBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged(int position);
    }

    public void setScreenWidth(int screenWidth) {
        if (screenWidth > 0) {
            this.screenWidth = screenWidth;
        }
    }

    public void setTabSize(int tabSize) {
        if (tabSize > 0) {
            this.tabSize = tabSize;
        }
    }

    public void setDefaultTablTextSize(float size) {
        if (size > 0) {
            textSize = size;
        }
    }

    public void setDefaultTablTextColor(int color) {
        textColor = color;
    }

    public void setDefaultTbalBackgroundResource(int resId) {
        tabBackgroundResource = resId;
    }

    /** Height of the default text tabs, in dp. */
    public void setDefaultTabHeight(int height) {
        if (height > 0) {
            tabHeight = dp2px(height);
            tabBar.getLayoutParams().height = tabHeight;
        }
    }

    public void setTableBackgroundResource(int resId) {
        if (resId != 0) {
            tabBar.setBackgroundResource(resId);
        }
    }

    public void setTableBackgroundColor(int color) {
        if (color != 0) {
            tabBar.setBackgroundColor(color);
        }
    }

    /** Height of the tab row in dp; 0 or less keeps the default. */
    public void setTableHeight(float height) {
        if (height > 0) {
            tabBar.getLayoutParams().height = dp2px(height);
        }
    }

    public void setTableView(ArrayList<View> views, TabPageIndicator.OnNewTablViewListener listener) {
        this.tabViews = views;
        this.tabViewListener = listener;
    }

    public void setTableVisibility(boolean visibility) {
        tabBar.setVisibility(visibility ? VISIBLE : GONE);
        lineBar.setVisibility(visibility ? VISIBLE : GONE);
    }

    /** The sliding line under the selected tab; null uses a 2dp red line. */
    public void setLineView(View line) {
        lineBar.removeAllViews();
        if (line == null) {
            line = new View(getContext());
            line.setBackgroundColor(getResources().getColor(R.color.tab_line_color));
            lineBar.addView(line, new FrameLayout.LayoutParams(getTabWidth(), dp2px(2)));
        } else {
            ViewGroup.LayoutParams lp = line.getLayoutParams();
            int height = lp != null && lp.height > 0 ? lp.height : dp2px(2);
            lineBar.addView(line, new FrameLayout.LayoutParams(getTabWidth(), height));
        }
        lineView = line;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    private int getTabWidth() {
        return screenWidth / tabSize;
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null && pagerListener != null) {
            viewPager.removeOnPageChangeListener(pagerListener);
        }
        this.viewPager = pager;
        buildTabs();
        pagerListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                moveLine(position, positionOffset);
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        };
        pager.addOnPageChangeListener(pagerListener);
        select(pager.getCurrentItem());
        moveLine(pager.getCurrentItem(), 0);
    }

    private void buildTabs() {
        tabBar.removeAllViews();
        tabs.clear();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? tabSize : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View tab;
            if (tabViews != null && i < tabViews.size()) {
                tab = tabViews.get(i);
            } else {
                TextView text = new TextView(getContext());
                text.setGravity(Gravity.CENTER);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                text.setText(adapter == null ? null : adapter.getPageTitle(i));
                tab = text;
            }
            if (tabBackgroundResource != 0) {
                tab.setBackgroundResource(tabBackgroundResource);
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTableBarLp(position);
                    viewPager.setCurrentItem(position);
                }
            });
            tabBar.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
            tabs.add(tab);
        }
    }

    private String titleOf(int position) {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        CharSequence title = adapter == null ? null : adapter.getPageTitle(position);
        return title == null ? "" : title.toString();
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < tabs.size(); i++) {
            View tab = tabs.get(i);
            tab.setSelected(i == position);
            if (tab instanceof TextView) {
                TextView text = (TextView) tab;
                if (textColor != 0) {
                    text.setTextColor(textColor);
                } else {
                    text.setTextColor(i == position ? getResources().getColor(R.color.tab_line_color) : Color.DKGRAY);
                }
            } else if (tabViewListener != null) {
                tabViewListener.onNewTablView(tab, i, titleOf(i), i == position);
            }
        }
    }

    private void moveLine(int position, float offset) {
        if (lineView != null) {
            lineView.setTranslationX((position + offset) * getTabWidth());
        }
    }

    /** Moves the line and the selection to the tab at position, without animation. */
    public void setTableBarLp(int position) {
        select(position);
        moveLine(position, 0);
    }

    public void changeTableText(int index, String text) {
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        View tab = tabs.get(index);
        if (tab instanceof TextView) {
            ((TextView) tab).setText(text);
        } else if (tabViewListener != null) {
            tabViewListener.onNewTablView(tab, index, text, index == selected);
        }
    }
}
