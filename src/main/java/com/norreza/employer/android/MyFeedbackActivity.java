/*
 * Shows feedback grouped by category, with a horizontal category strip above a three-page pager of
 * FeedbackListFragment instances and a tab bar that stays in step with the pager. initView wires
 * the retry handler, the category list and the tabs, then sends the category request. A status-1
 * response with request code 99 refills the category list, puts a synthetic "all" entry first,
 * selects it, and builds the pager for that entry's id. Tapping another category moves the
 * selection flag, sets isCategoryChanged, and rebuilds the three fragments for the chosen category
 * id, which are handed to the existing pager adapter.
 */
package com.norreza.employer.android;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norreza.employer.android.adapter.TabFragmentAdapter;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.fragment.FeedbackListFragment;
import com.norreza.employer.android.model.MyFeedbackData;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.util.GsonUtil;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.model.TabEntity;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class MyFeedbackActivity extends BaseAsyncActivity {

    /**
     * Backing list shared with categoryAdapter; each successful response refills it in place, so
     * the adapter keeps reading the same list instance.
     */
    private List<MyFeedbackData> categories = new ArrayList<>();
    private TagFlowLayout tagLayout;
    private RecyclerView categoryRecycler;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;

    private WkRelativeLayout stateLayout;

    /**
     * Cleared and refilled on every setupFragments call, with one fragment for each entry of
     * tabTitles.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private String[] tabTitles = new String[]{"全部", "待处理", "已处理"};
    private int currentPage;
    private CommonAdapter<MyFeedbackData> categoryAdapter;
    private TabFragmentAdapter pagerAdapter;
    /**
     * Set just before a category tap calls setupFragments, so that call reuses pagerAdapter
     * instead of creating a new adapter and page listener; setupFragments clears it again.
     */
    private boolean isCategoryChanged = false;
    /**
     * Index in categories of the highlighted chip; it starts at 0, the position of the synthetic
     * entry added first on load.
     */
    private int selectedCategory = 0;

    @Override
    protected int setContentView() {
        return R.layout.activity_my_feedback;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        setTitleText("我的反馈");

        // Switches between the loading, success, no-data and network-error states; its retry
        // repeats the whole category request.
        stateLayout = (WkRelativeLayout) findViewById(R.id.wkRelativeLayout);
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                requestFeedbacks();
            }
        });

        tagLayout = (TagFlowLayout) findViewById(R.id.flow_layout);

        categoryRecycler = (RecyclerView) findViewById(R.id.rv_category);
        setupCategoryList();

        tabLayout = (CommonTabLayout) findViewById(R.id.category_tab);
        setupTabs();
        // This is looked up in initView, before any response arrives; setupFragments, run from the
        // response, sets its adapter.
        viewPager = (ViewPager) findViewById(R.id.vp_fragments);
        requestFeedbacks();
    }

    /**
     * Fragment i gets task id i - 1, so the three tabs get -1, 0 and 1, and every fragment gets
     * the same category id as its keyword. With isCategoryChanged set, only the fragment list
     * inside the existing adapter is replaced. With the flag false, each call creates a new
     * adapter, attaches it, and registers one more page listener.
     */
    private void setupFragments(String category_id) {
        fragments.clear();
        for (int i = 0; i < tabTitles.length; i++) {
            FeedbackListFragment fragment = new FeedbackListFragment();
            fragment.setTaskId(i - 1);
            fragment.setKeyword(category_id);
            fragments.add(fragment);
        }
        if (isCategoryChanged) {
            isCategoryChanged = false;
            pagerAdapter.setFragments(fragments);
        } else {
            pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int
                        positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // A swipe records the page and moves the tab indicator, so the bar follows the
                    // pager.
                    currentPage = position;
                    tabLayout.setCurrentTab(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * Creates one TabEntity per title, with both icon arguments 0. Selecting a tab moves the
     * pager, and the pager then reports the page back through onPageSelected.
     */
    private void setupTabs() {
        ArrayList<CustomTabEntity> tabs = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            tabs.add(new TabEntity(tabTitles[i], 0, 0));
        }
        tabLayout.setTabData(tabs);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {
            }

            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }
        });
    }

    private void setupCategoryList() {
        // The list runs horizontally and is not reversed, so index 0, the synthetic entry, sits at
        // the start.
        categoryRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager
                .HORIZONTAL, false));
        categoryAdapter = new CommonAdapter<MyFeedbackData>(this, R.layout.feedback_category_item,
                categories) {
            @Override
            protected void convert(ViewHolder holder, MyFeedbackData category, final int position) {

                int bgResId = R.drawable.category_normal_bg;

                // A chip whose isSelected is 1 gets the selected background and text colour; every
                // other chip gets the normal pair.
                if (category.getIsSelected() == 1) {
                    bgResId = R.drawable.category_selected_bg;
                    holder.setTextColor(R.id.tv_name,
                            Color.parseColor("#f84e4e"));
                } else {
                    holder.setTextColor(R.id.tv_name,
                            Color.parseColor("#7e7e7e"));
                }
                holder.setBackgroundRes(R.id.tv_name, bgResId);
                holder.setText(R.id.tv_name, category.getCate_name());
                // The listener captures the position from this bind and is replaced whenever the
                // row is bound again.
                holder.getView(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on the chip that is already selected does nothing; otherwise the
                        // loop leaves exactly one entry with isSelected 1.
                        if (selectedCategory != position) {
                            for (int i = 0; i < categories.size(); i++) {
                                MyFeedbackData model = categories.get(i);
                                if (i == position) {
                                    model.setIsSelected(1);
                                } else {
                                    model.setIsSelected(0);
                                }
                            }
                            int origin = selectedCategory;
                            selectedCategory = position;
                            if (origin != -1 || position != 0) {
                                // Moving to an earlier chip scrolls the strip left by 130 px, and
                                // any other move scrolls it right by 120 px; for example, going
                                // from chip 3 to chip 1 calls scrollBy(-130, 0).
                                if (origin > position) {
                                    categoryRecycler.scrollBy(-130, 0);
                                } else {
                                    categoryRecycler.scrollBy(120, 0);
                                }
                            }
                            // Rebinding every row clears the old chip's highlight and draws the
                            // new one.
                            notifyDataSetChanged();
                            // rebuild the pager's fragments for the chosen category
                            isCategoryChanged = true;
                            MyFeedbackData model = categories.get(position);
                            setupFragments(model.getCate_id());
                        }
                    }
                });
            }
        };
        categoryRecycler.setAdapter(categoryAdapter);
    }

    @Override
    public void onRequestSuccess(int type, String result, String
            decodedData, HttpResult.HttpResultLoadState state, String tag) {
        // Status and message are read from the raw result before the request code is examined.
        int status = JsonUtil.getStatus(result);
        String msg = JsonUtil.getMsg(result);
        switch (type) {
            case 99:
                if (status == 1) {
                    // Only a status-1 response with at least one parsed category reaches the
                    // success state. A null or empty list shows the no-data state; any other
                    // status also shows the server message first.
                    List<MyFeedbackData> list = GsonUtil.fromJsonToList(JsonUtil.getDataArrayJson(result), MyFeedbackData.class);
                    if (list != null && list.size() > 0) {
                        stateLayout.loadSuccess();
                        categories.clear();
                        // The synthetic entry has id "-1" and is pre-selected; selectedCategory is
                        // not changed here.
                        MyFeedbackData category = new MyFeedbackData();
                        category.setIsSelected(1);
                        category.setCate_id("-1");
                        category.setCate_name("全部");
                        categories.add(category);
                        categories.addAll(list);
                        categoryAdapter.notifyDataSetChanged();
                        // isCategoryChanged is false on this path, so setupFragments creates a new
                        // pager adapter for category "-1".
                        setupFragments(category.getCate_id());

                    } else {
                        stateLayout.loadNoData();
                    }
                } else {
                    showToast(msg);
                    stateLayout.loadNoData();
                }
                break;
        }
    }

    private void requestFeedbacks() {
        stateLayout.loadState();
        // 99 is the request code that both onRequestSuccess and onRequestFail match on; the
        // activity's hashCode() is passed as the last argument.
        EmployerApi.getFeedbackCategories(0, "", 99, hashCode());
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState state, String errMessage) {
        // Only a failure of the category request switches to the network-error view, whose retry
        // calls requestFeedbacks.
        if (requestCode == 99) {
            stateLayout.loadNetError();
        }
    }
}
