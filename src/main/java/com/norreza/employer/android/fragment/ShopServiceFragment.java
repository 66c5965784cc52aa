/*
 * Shows a shop's services as a paged vertical list, with a footer that loads further pages. The
 * host supplies a ShopRepository and a ShopInfoBean. initView builds the adapter, wraps it in a
 * LoadMoreWrapper with a custom footer, and lazyLoad requests page 1 once the fragment is prepared
 * and visible. loadServices is the single entry point for every page: page 1 replaces the list and
 * drives the full-page load view, while later pages append and switch the footer between its
 * loading, end-of-list and tap-to-retry states. The loadingInProgress flag and the footer's
 * visibility together decide whether another page may be requested.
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

import com.norreza.employer.android.R;
import com.norreza.employer.android.ServiceDetailActivity;
import com.norreza.employer.android.repository.ShopRepository;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.fragment.BaseFragment;
import com.norreza.epwk_lib.fragment.BaseNotifyFragment;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.milanix.networklib.bean.RecommendServiceList;
import com.milanix.networklib.bean.ShopInfoBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.ArrayList;

/**
 * function : 店铺主页服务列表
 */
public class ShopServiceFragment extends BaseNotifyFragment {

    private ShopRepository shopRepository;
    private ShopInfoBean shopInfo;
    private WkRelativeLayout loadView;
    private RecyclerView recyclerView;
    /**
     * The highest page loaded so far. It advances only after a later page succeeds, so a failed
     * page is requested again by the same number on retry.
     */
    private int page = 1;
    /**
     * Backing list of the inner adapter: page 1 clears and refills it, and later pages append to
     * it.
     */
    private ArrayList<RecommendServiceList> services = new ArrayList<>();
    private LoadMoreWrapper loadMoreWrapper;
    private View footerView;
    /**
     * The footer has two halves. When loadingFooter is visible and noMoreFooter is gone, more
     * pages may follow and scrolling may request one. The reverse shows footerText, which holds
     * either the end-of-list text or the retry text.
     */
    private LinearLayout loadingFooter;
    private LinearLayout noMoreFooter;
    private TextView footerText;
    /**
     * Blocks overlapping requests. It is set at the start of loadServices and cleared in both
     * callbacks, so every callback path must clear it or paging stops for good.
     */
    private boolean loadingInProgress;

    public ShopServiceFragment() {

    }

    public void setShopRepository(ShopRepository shopRepository) {
        this.shopRepository = shopRepository;
    }

    public void setShopInfo(ShopInfoBean shopInfo) {
        this.shopInfo = shopInfo;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_shop_service, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View view) {
        loadView = view.findViewById(R.id.loadview);
        loadView.setbCenterAlign(false);
        loadView.setDefault_loadNoData("本商铺暂无服务");
        loadView.setNO_DATA(R.mipmap.no_data_service);
        loadView.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                // Retry always restarts from page 1, which replaces the list.
                loadServices(1);
            }
        });
        loadView.loadState();
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        CommonAdapter<RecommendServiceList> adapter = new CommonAdapter<RecommendServiceList>(getActivity(), R.layout.item_shop_homepage_list_service_2, services) {
            @Override
            protected void convert(ViewHolder holder, final RecommendServiceList item, int position) {
                holder.getView(R.id.content_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (shopInfo != null && shopInfo.getBaseInfo() != null) {
                            ServiceDetailActivity.newInstance(getActivity(), shopInfo.getBaseInfo().getShop_id(), item.getService_id());
                        }
                    }
                });
                GlideImageLoad.loadRoundImage(BaseApplication.getInstance(), item.getPic(), (ImageView) holder.getView(R.id.img), 2);
                holder.setText(R.id.name, item.getTitle());
                // The industry label is hidden when empty; both branches set visibility because
                // holders are reused.
                if(!TextUtil.isEmpty(item.getIndus_name())){
                    holder.getView(R.id.tv_indus_name).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_indus_name, item.getIndus_name());
                }else {
                    holder.getView(R.id.tv_indus_name).setVisibility(View.GONE);
                }
                // Same price rule as the home grid: tv_symbol and a "/unit" suffix appear only
                // when a unit is present.
                if (!TextUtils.isEmpty(item.getUnit())) {
                    holder.setVisible(R.id.tv_symbol, true);
                    holder.setText(R.id.tv_price, item.getPrice_format());
                    holder.setVisible(R.id.tv_unit, true);
                    holder.setText(R.id.tv_unit, "/" + item.getUnit());
                } else {
                    holder.setVisible(R.id.tv_symbol, false);
                    holder.setText(R.id.tv_price, item.getPrice_format());
                    holder.setVisible(R.id.tv_unit, false);
                }
            }
        };
        loadMoreWrapper = new LoadMoreWrapper(adapter);
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_listview_footer, null);
        loadingFooter = footerView.findViewById(R.id.loading_footer);
        noMoreFooter = footerView.findViewById(R.id.no_more_footer);
        noMoreFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The footer responds to taps only when it shows the retry text set after a failed
                // or rejected later page; the end-of-list text leaves taps doing nothing. The
                // footer is switched back to loading before the request is sent.
                if ("点击加载更多".equals(footerText.getText().toString())) {
                    loadingFooter.setVisibility(View.VISIBLE);
                    noMoreFooter.setVisibility(View.GONE);
                    loadServices(page + 1);
                }
            }
        });
        footerText = footerView.findViewById(R.id.tv_no_more);
        loadMoreWrapper.setLoadMoreView(footerView);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Reaching the footer fetches the next page only when no request is running and
                // the footer is in its loading state, meaning the last page came back full. The
                // end-of-list and retry states are ignored here.
                if (!loadingInProgress && loadingFooter.getVisibility() == View.VISIBLE && noMoreFooter.getVisibility() == View.GONE) {
                    loadServices(page + 1);
                }
            }
        });
        recyclerView.setAdapter(loadMoreWrapper);
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // Loads page 1 at most once, and only after the views exist and the fragment is visible.
        // The flag is set before the request so that repeated calls return early.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        mHasLoadedOnce = true;
        loadServices(1);
    }

    /**
     * 加载服务列表
     *
     * @param currPage 页数
     */
    private void loadServices(final int currPage) {
        // No shop id means no request. loadingInProgress is left untouched, so this return cannot
        // block later loads.
        if (shopInfo == null || shopInfo.getBaseInfo() == null) {
            return;
        }
        // A second call while a page is in flight is dropped, not queued.
        if (loadingInProgress) {
            return;
        }
        loadingInProgress = true;
        // Only page 1 uses the full-page load view; later pages show their progress in the footer.
        if (currPage == 1) {
            loadView.loadState();
        }

        // PAGE_SIZE is both the request size and the end test, because a page shorter than it ends
        // the list.
        shopRepository.getRecommendServices(shopInfo.getBaseInfo().getShop_id(), currPage, BaseFragment.PAGE_SIZE, bean -> {
            if (bean.getStatus()) {
                if (bean.getData() != null) {
                    if (bean.getData().getList() != null && bean.getData().getList().size() > 0) {
                        // Page 1 resets page, replaces the list instead of appending, and scrolls
                        // to the top, so a retry or reload shows a fresh list.
                        if (currPage == 1) {
                            page = 1;
                            loadView.loadSuccess();
                            services.clear();
                            services.addAll(bean.getData().getList());
                            loadMoreWrapper.notifyDataSetChanged();
                            recyclerView.scrollToPosition(0);
                        } else {
                            services.addAll(bean.getData().getList());
                            loadMoreWrapper.notifyDataSetChanged();
                            // page is counted only after the items are appended, so it always
                            // names the last page that arrived.
                            page++;
                        }
                        // For example, with a PAGE_SIZE of 10, a page of 4 items switches the
                        // footer to the end-of-list text and stops scroll-triggered loading. A
                        // page of exactly 10 keeps the loading footer, so one more request may
                        // come back empty.
                        if (bean.getData().getList().size() < BaseFragment.PAGE_SIZE) {
                            loadingFooter.setVisibility(View.GONE);
                            noMoreFooter.setVisibility(View.VISIBLE);
                            footerText.setText("别拉了，人家是有底线的");
                        } else {
                            loadingFooter.setVisibility(View.VISIBLE);
                            noMoreFooter.setVisibility(View.GONE);
                        }
                    } else {
                        // An empty list on page 1 shows the no-data view; on a later page it
                        // simply ends the list.
                        if (currPage == 1) {
                            loadView.loadNoData();
                        } else {
                            loadingFooter.setVisibility(View.GONE);
                            noMoreFooter.setVisibility(View.VISIBLE);
                            footerText.setText("别拉了，人家是有底线的");
                        }
                    }
                } else {
                    // Missing data is handled the same way as an empty list.
                    if (currPage == 1) {
                        loadView.loadNoData();
                    } else {
                        loadingFooter.setVisibility(View.GONE);
                        noMoreFooter.setVisibility(View.VISIBLE);
                        footerText.setText("别拉了，人家是有底线的");
                    }
                }
            } else {
                // A false status on page 1 also shows the no-data view rather than the fail view.
                // On later pages it shows the tappable retry text instead of the end-of-list text.
                if (currPage == 1) {
                    loadView.loadNoData();
                } else {
                    loadingFooter.setVisibility(View.GONE);
                    noMoreFooter.setVisibility(View.VISIBLE);
                    footerText.setText("点击加载更多");
                }
            }
            // Cleared on every success path, after the footer state is set.
            loadingInProgress = false;
            return null;
        }, error -> {
            showToast(error.getErrorMsg());
            // A request error on page 1 shows the fail view, whose retry reloads page 1. On later
            // pages the footer shows the tappable retry text, and page stays unchanged.
            if (currPage == 1) {
                loadView.loadFail();
            } else {
                loadingFooter.setVisibility(View.GONE);
                noMoreFooter.setVisibility(View.VISIBLE);
                footerText.setText("点击加载更多");
            }
            loadingInProgress = false;
            return null;
        });
    }

    @Override
    public void notifyData() {

    }

    /**
     * Same as in ShopHomeFragment: passes an empty string to LoginHelper.updateUser with the host
     * activity.
     */
    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(getActivity(), "");
    }

    /**
     * Left empty: requests here go through the shopRepository callbacks, not these hooks.
     */
    @Override
    public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState loadState, String errMessage) {

    }
}
