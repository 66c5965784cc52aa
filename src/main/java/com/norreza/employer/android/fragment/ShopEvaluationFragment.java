/*
 * Shows a shop's evaluations as a summary header above a paged list. Once the view is built and
 * the fragment is visible, lazyLoad fetches the summary once through the injected ShopRepository.
 * A non-zero total fills in the good rate, up to three assist scores and four count tabs, and then
 * loadPage(1) fetches the first page. Pages are appended to the evaluations list, which sits
 * behind a header wrapper and a load-more wrapper. A loading flag and a request counter let only
 * the latest page request change the list, and a single placeholder row stands in for the loading,
 * failed and empty states.
 */
package com.norreza.employer.android.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.employer.android.repository.ShopRepository;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.fragment.BaseNotifyFragment;
import com.norreza.epwk_lib.model.TabEntity;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.DateUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.Util;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.milanix.networklib.bean.AssistMark;
import com.milanix.networklib.bean.Price;
import com.milanix.networklib.bean.ShopEvaluationDataBean;
import com.milanix.networklib.bean.ShopInfoBean;
import com.milanix.networklib.bean.ShopServiceEvaluationListBean;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import io.rong.imkit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：店铺评价Fragment
 */
public class ShopEvaluationFragment extends BaseNotifyFragment {

    /**
     * Both setters must be called before the fragment becomes visible: loadSummary dereferences
     * shopRepository, and it returns early, leaving the loading state on screen, when shopInfo or
     * its base info is null.
     */
    private ShopRepository shopRepository;
    private ShopInfoBean shopInfo;

    private WkRelativeLayout stateLayout;
    private RecyclerView recyclerView;
    private View footerView;
    private TextView loadMoreText;
    private LinearLayout footerContent, loadingLayout, loadMoreLayout;

    private TextView goodRateText, firstAssistName, firstAssistAvg, secondAssistName, secondAssistAvg;
    private TextView thirdAssistName, thirdAssistAvg;
    private CommonTabLayout tabLayout;

    /**
     * Number of the last page that loaded with items; it advances only on a non-empty later page,
     * so a failed page is requested again with the same number.
     */
    private int pageNumber = 1;
    private LoadMoreWrapper loadMoreWrapper;
    /**
     * Backing list shared with the adapter; it holds either real evaluation rows or exactly one
     * placeholder row added by showPlaceholder.
     */
    private List<ShopServiceEvaluationListBean> evaluations = new ArrayList<>();
    /**
     * True while a page request is in flight; loadPage drops any call made while it is set.
     */
    private boolean loading;
    /**
     * Incremented for each page request; a callback whose captured value no longer matches is
     * stale and returns without touching the list or the loading flag.
     */
    private int pageRequest;
    /**
     * Position of the selected tab, sent unchanged as the filter argument of getShopEvaluations.
     */
    private int tabIndex = 0;

    public void setShopRepository(ShopRepository shopRepository) {
        this.shopRepository = shopRepository;
    }

    public void setShopInfo(ShopInfoBean shopInfo) {
        this.shopInfo = shopInfo;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_shop_evaluation, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View rootView) {
        stateLayout = (WkRelativeLayout) rootView.findViewById(R.id.evaluation_state_layout);
        stateLayout.setbCenterAlign(false);
        stateLayout.setDefault_loadNoData("本商铺暂无评论");
        stateLayout.setNO_DATA(R.mipmap.icon_shop_no_data);
        // Retry reruns the whole summary, which on success also reloads page 1.
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadSummary();
            }
        });
        // Starts in the loading state, which stays on screen until the summary callback replaces
        // it.
        stateLayout.loadState();

        recyclerView = (RecyclerView) rootView.findViewById(R.id.id_stickynavlayout_innerscrollview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        CommonAdapter mAdapter = new CommonAdapter<ShopServiceEvaluationListBean>(getActivity(),
                R.layout.item_shop_evaluation, evaluations) {
            @Override
            protected void convert(ViewHolder holder, ShopServiceEvaluationListBean shopServiceEvaluationListBean, int i) {
                // Types 1 to 3 mark the placeholder row built by showPlaceholder and show only the
                // matching state view; any other type is drawn as a real evaluation.
                switch (shopServiceEvaluationListBean.getType()) {
                    case 3:
                        holder.setVisible(R.id.ll_content, false);
                        holder.setVisible(R.id.wkload_loading, false);
                        holder.setVisible(R.id.wkload_net_error, false);
                        holder.setVisible(R.id.wkload_no_data, true);
                        break;
                    case 2:
                        holder.setVisible(R.id.ll_content, false);
                        holder.setVisible(R.id.wkload_loading, false);
                        holder.setVisible(R.id.wkload_net_error, true);
                        holder.setVisible(R.id.wkload_no_data, false);
                        // The error callback clears loading before this row is shown, so the tap
                        // is not dropped by loadPage's guard.
                        holder.setOnClickListener(R.id.wkload_net_error, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadPage(1);
                            }
                        });
                        break;
                    case 1:
                        holder.setVisible(R.id.ll_content, false);
                        holder.setVisible(R.id.wkload_loading, true);
                        holder.setVisible(R.id.wkload_net_error, false);
                        holder.setVisible(R.id.wkload_no_data, false);
                        break;
                    default:
                        holder.setVisible(R.id.ll_content, true);
                        holder.setVisible(R.id.wkload_loading, false);
                        holder.setVisible(R.id.wkload_net_error, false);
                        holder.setVisible(R.id.wkload_no_data, false);

                        ImageView avatarImgView = holder.getView(R.id.head_iv);
                        GlideImageLoad.loadCircleImage(BaseApplication.getInstance(), shopServiceEvaluationListBean.getBy_avatar(), avatarImgView);
                        holder.setText(R.id.tv_evaluation_user, shopServiceEvaluationListBean.getBy_username());
                        // mark_time is parsed as a number of seconds and scaled to milliseconds,
                        // so "1500000000" becomes 1500000000000 before it is formatted.
                        holder.setText(R.id.tv_time, DateUtil.getDateToString(
                                TypeConversionUtil.stringToLong(shopServiceEvaluationListBean.getMark_time()) * 1000, "yyyy-MM-dd HH:mm:ss"));
                        holder.setText(R.id.tv_content, shopServiceEvaluationListBean.getMark_content());
                        // Prefers the price's cash when a Price object exists and its cash is
                        // non-empty, and otherwise falls back to task_cash; a Price with cash ""
                        // therefore shows task_cash.
                        holder.setText(R.id.tv_evaluation_price, Util.formatMoney(shopServiceEvaluationListBean.getPrice() != null && !TextUtils.isEmpty(
                                shopServiceEvaluationListBean.getPrice().getCash()) ? shopServiceEvaluationListBean.getPrice().getCash()
                                : shopServiceEvaluationListBean.getTask_cash()));
                        holder.setText(R.id.tv_evaluation_task, shopServiceEvaluationListBean.getTask_title());
                        holder.setText(R.id.tv_evaluation_score, "评分"
                                + Util.formatDoubleTwo(TypeConversionUtil.stringToDouble(shopServiceEvaluationListBean.getScore()))
                                + "分");
                        break;
                }
            }
        };

        // Wrapping order matters: the header becomes the first row inside HeaderAndFooterWrapper,
        // and LoadMoreWrapper adds the footer after everything, so data changes are notified
        // through loadMoreWrapper.
        HeaderAndFooterWrapper headerAndFooterWrapper = new HeaderAndFooterWrapper(mAdapter);
        headerAndFooterWrapper.addHeaderView(createHeaderView());
        loadMoreWrapper = new LoadMoreWrapper(headerAndFooterWrapper);

        footerView = LayoutInflater.from(getActivity()).inflate(com.norreza.epwk_lib.R.layout.layout_listview_footer, null);
        footerContent = footerView.findViewById(com.norreza.epwk_lib.R.id.ll_footer_content);
        loadingLayout = footerView.findViewById(R.id.wk_footer_progress_layout);
        loadMoreLayout = footerView.findViewById(R.id.wk_footer_nomore_layout);
        // Acts only when the tip reads the retry text that is set after a failed later page, not
        // the end-of-list text. loadMoreText is assigned below, but the listener reads it only at
        // click time.
        loadMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String btnText = loadMoreText.getText().toString();
                if ("点击加载更多".equals(btnText)) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadMoreLayout.setVisibility(View.GONE);
                    loadPage(pageNumber + 1);
                }
            }
        });
        loadMoreText = (TextView) footerView.findViewById(R.id.wk_footer_nomore_tip);
        loadMoreWrapper.setLoadMoreView(footerView);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Fetches only when no request is running and the footer shows the spinner with
                // the tip hidden, which is the state left after a full page; after a short page
                // the spinner is hidden, so scrolling stops requesting.
                if (!loading && loadingLayout.getVisibility() == View.VISIBLE
                        && loadMoreLayout.getVisibility() == View.GONE) {
                    loadPage(pageNumber + 1);
                }
            }
        });
        recyclerView.setAdapter(loadMoreWrapper);

        // isPrepared has to be set before lazyLoad, whose guard also needs the fragment to be
        // visible.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible || mHasLoadedOnce)
            return;
        // The flag is set before fetching so that repeated lazyLoad calls never fetch the summary
        // twice; the retry listener calls loadSummary directly and bypasses it.
        mHasLoadedOnce = true;

        loadSummary();
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(getActivity(), "");
    }

    /**
     * Results here arrive through the repository callbacks in loadSummary and loadPage, so these
     * base-class hooks stay empty.
     */
    @Override
    public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String errMessage) {

    }

    @Override
    public void notifyData() {

    }

    private void loadSummary() {
        if (shopInfo == null || shopInfo.getBaseInfo() == null)
            return;

        stateLayout.loadState();
        shopRepository.getEvaluationData(shopInfo.getBaseInfo().getShop_id(), bean -> {
            // Shows the summary only when the status is true, data is present and the total count
            // is neither empty nor "0"; a total of "0" goes to the no-data state and no page is
            // requested.
            if (bean.getStatus() && bean.getData() != null
                    && !TextUtils.isEmpty(bean.getData().getTotal_mark_num())
                    && !"0".equals(bean.getData().getTotal_mark_num())) {
                showRates(bean.getData());
                initTabs(bean.getData());
                stateLayout.loadSuccess();
                // The list is loaded only after the tabs exist, so tabIndex starts at the first
                // tab.
                loadPage(1);
            } else {
                stateLayout.loadNoData();
            }
            return null;
        }, error -> {
            stateLayout.loadFail();
            showToast(error.getErrorMessage());
            return null;
        });
    }

    private View createHeaderView() {
        // The header views are cached in fields for showRates and initTabs; initView builds them
        // before lazyLoad, so they exist before any summary result arrives.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.header_shop_evaluation, null);
        goodRateText = headerView.findViewById(R.id.tv_good_rate);
        firstAssistName = headerView.findViewById(R.id.tv_assist_first_name);
        firstAssistAvg = headerView.findViewById(R.id.tv_assist_first_avg);
        secondAssistName = headerView.findViewById(R.id.tv_assist_second_name);
        secondAssistAvg = headerView.findViewById(R.id.tv_assist_second_avg);
        thirdAssistName = headerView.findViewById(R.id.tv_assist_third_name);
        thirdAssistAvg = headerView.findViewById(R.id.tv_assist_third_avg);

        tabLayout = headerView.findViewById(R.id.evaluation_tab_layout);
        return headerView;
    }

    private void initTabs(ShopEvaluationDataBean result) {
        List<String> titles = new ArrayList<>();
        // List order fixes the tab positions: 0 is all, 1 good, 2 middle and 3 bad, each followed
        // by its count, for example "好评 12".
        titles.add("全部 " + result.getTotal_mark_num());
        titles.add("好评 " + result.getGood_mark_num());
        titles.add("中评 " + result.getMiddle_mark_num());
        titles.add("差评 " + result.getBad_mark_num());

        ArrayList<CustomTabEntity> tabList = new ArrayList<>();
        for (String title : titles) {
            tabList.add(new TabEntity(title, 0, 0));
        }

        tabLayout.setTabData(tabList);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {

            }

            @Override
            public void onTabSelect(int position) {
                // Changing tab restarts from page 1 with the new filter, also while a page is
                // still loading; that page's answer is then ignored.
                tabIndex = position;
                // Clearing loading lets the new request pass the guard. The stale callback returns
                // before resetting the flag, so only the new request's callback clears it.
                loading = false;
                loadPage(1);
            }
        });
    }

    private void showRates(ShopEvaluationDataBean result) {
        // A rate that already contains "%", or equals "暂无", is shown as given. Any other value,
        // including an empty one, gets "%" appended, so "98" shows as "98%".
        if (!TextUtils.isEmpty(result.getGood_mark_rate())
                && (result.getGood_mark_rate().contains("%") || "暂无".equals(result.getGood_mark_rate()))) {
            goodRateText.setText(result.getGood_mark_rate());
        } else {
            goodRateText.setText(result.getGood_mark_rate() + "%");
        }

        // Only the first three assist marks are shown and any further ones are ignored; with fewer
        // marks, the remaining views keep their layout text.
        if (result.getAssist_mark() != null) {
            for (int i = 0; i < result.getAssist_mark().size(); i++) {
                AssistMark mark = result.getAssist_mark().get(i);
                switch (i) {
                    case 0:
                        firstAssistName.setText(mark.getAid_name());
                        firstAssistAvg.setText(mark.getAvg());
                        break;
                    case 1:
                        secondAssistName.setText(mark.getAid_name());
                        secondAssistAvg.setText(mark.getAvg());
                        break;
                    case 2:
                        thirdAssistName.setText(mark.getAid_name());
                        thirdAssistAvg.setText(mark.getAvg());
                        break;
                }
            }
        }
    }

    private void loadPage(int number) {
        if (loading)
            return;
        loading = true;
        final int request = ++pageRequest;

        // Page 1 replaces every row with the loading placeholder and hides the footer, which also
        // blocks load-more requests until the answer arrives.
        if (number == 1) {
            showPlaceholder(1);
        }

        shopRepository.getShopEvaluations(shopInfo.getBaseInfo().getShop_id(), number, PAGE_SIZE, tabIndex, "", data -> {
            if (request != pageRequest)
                return null;
            if (data.getStatus()) {
                if (data.getData() != null && data.getData().getList() != null && data.getData().getList().size() > 0) {
                    // Page 1 replaces the placeholder or the previous filter's rows and scrolls to
                    // the top; later pages append and bump pageNumber only here, after items have
                    // arrived.
                    if (number == 1) {
                        pageNumber = 1;
                        evaluations.clear();
                        evaluations.addAll(data.getData().getList());
                        loadMoreWrapper.notifyDataSetChanged();

                        recyclerView.scrollToPosition(0);
                    } else {
                        evaluations.addAll(data.getData().getList());
                        loadMoreWrapper.notifyDataSetChanged();

                        pageNumber++;
                    }
                    footerContent.setVisibility(View.VISIBLE);
                    // A page with fewer items than PAGE_SIZE is taken as the last one and shows
                    // the end text. A full page keeps the spinner visible, which is the state that
                    // onLoadMoreRequested needs before it asks for the next page.
                    if (data.getData().getList().size() < PAGE_SIZE) {
                        loadingLayout.setVisibility(View.GONE);
                        loadMoreLayout.setVisibility(View.VISIBLE);
                        loadMoreText.setText("别拉了，人家是有底线的");
                    } else {
                        loadingLayout.setVisibility(View.VISIBLE);
                        loadMoreLayout.setVisibility(View.GONE);
                    }
                } else {
                    // An empty page 1 shows the no-data row; an empty later page shows the end
                    // text without changing pageNumber.
                    if (number == 1) {
                        showPlaceholder(3);
                    } else {
                        loadingLayout.setVisibility(View.GONE);
                        loadMoreLayout.setVisibility(View.VISIBLE);
                        loadMoreText.setText("别拉了，人家是有底线的");
                    }
                }
            } else {
                // A false status on page 1 shows the no-data row rather than the error row. On a
                // later page it shows the retry text, so tapping asks for pageNumber + 1 again.
                if (number == 1) {
                    showPlaceholder(3);
                } else {
                    footerContent.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    loadMoreLayout.setVisibility(View.VISIBLE);
                    loadMoreText.setText("点击加载更多");
                }
            }

            // Reached only by the current request, because stale callbacks return at the top.
            loading = false;
            return null;
        }, error -> {
            if (request != pageRequest)
                return null;
            // Page 1 errors show the tap-to-retry row, which calls loadPage(1); later-page errors
            // show the retry text in the footer instead.
            showToast(error.getErrorMessage());
            if (number == 1) {
                showPlaceholder(2);
            } else {
                footerContent.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                loadMoreLayout.setVisibility(View.VISIBLE);
                loadMoreText.setText("点击加载更多");
            }
            loading = false;
            return null;
        });
    }

    // Placeholder row: 1 = loading, 2 = failed (tap to retry), 3 = nothing to show
    private void showPlaceholder(int type) {
        // Hiding the footer and spinner keeps onLoadMoreRequested's guard false while the
        // placeholder is shown. The single row is built with empty strings and an empty Price,
        // since convert reads only its type in the placeholder cases.
        footerContent.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        evaluations.clear();
        evaluations.add(new ShopServiceEvaluationListBean(type, "",
                "", "", "", "", "", "", "", "", "",
                "", "", new Price("", ""), "",
                "", "", "", ""));
        loadMoreWrapper.notifyDataSetChanged();
    }
}
