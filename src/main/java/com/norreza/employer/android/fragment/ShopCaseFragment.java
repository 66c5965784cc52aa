/*
 * Shows a shop's cases in a two-column staggered grid, loading them page by page from
 * ShopRepository with a footer row at the end. setShopRepository and setShopInfo must be called
 * before the first load; without shop info, loadCases returns without a request. The requesting
 * flag blocks overlapping requests, and currentPage records the last page that loaded. The
 * footer's state carries the paging state: while the progress indicator is visible and the button
 * is hidden, scrolling to the end loads the next page. Once the button shows, its text marks
 * either the end of the list or a failure that a click can retry. The first page is loaded once
 * through lazyLoad, after the view is ready and the fragment is visible.
 */
package com.norreza.employer.android.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norreza.employer.android.CaseDetailActivity;
import com.norreza.epwk_lib.R;
import com.norreza.employer.android.repository.ShopRepository;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.fragment.BaseFragment;
import com.norreza.epwk_lib.fragment.BaseNotifyFragment;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.FileUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.milanix.networklib.bean.RecommendCaseList;
import com.milanix.networklib.bean.ShopInfoBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.ArrayList;

public class ShopCaseFragment extends BaseNotifyFragment {

    private WkRelativeLayout loadView;
    private ShopRepository shopRepository;
    private ShopInfoBean shopInfo;
    private LoadMoreWrapper loadMoreWrapper;
    private RecyclerView recyclerView;
    private View loadMoreButton;
    private TextView footerText;
    private View loadingIndicator;

    /**
     * One-based; it goes up only after a later page loads, so a failed page is asked for again as
     * currentPage + 1.
     */
    private int currentPage = 1;
    /**
     * Backing list shared by the adapter and loadCases; it is changed only inside the repository
     * callbacks, each followed by notifyDataSetChanged on the wrapper.
     */
    private ArrayList<RecommendCaseList> cases = new ArrayList<>();

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager
                .VERTICAL));
        CommonAdapter<RecommendCaseList> mAdapter = new CommonAdapter<RecommendCaseList>(mContext, R.layout
                .item_shop_case_list, cases) {
            @Override
            protected void convert(ViewHolder holder, RecommendCaseList recommendCaseList, int position) {

                holder.getView(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (shopInfo == null || shopInfo.getBaseInfo() == null) {
                            return;
                        }
                        CaseDetailActivity.newInstance(
                                getActivity(),
                                shopInfo.getBaseInfo().getShop_id(),
                                recommendCaseList.getCase_id()
                        );
                    }
                });

                ImageView imageView = (ImageView) holder.getView(R.id.case_img);
                // A recycled holder may still have a bitmap load pending from its last item.
                // Clearing the target kept in the tag stops that image from landing on the new
                // item.
                Object previousTarget = imageView.getTag(R.id.case_img);
                if (previousTarget instanceof SimpleTarget) {
                    Glide.with(mContext).clear((SimpleTarget<?>) previousTarget);
                }
                Glide.with(mContext).clear(imageView);
                RequestBuilder<Bitmap> target = Glide.with(mContext).asBitmap();
                target.load(recommendCaseList.getCase_pic());
                SimpleTarget<Bitmap> bitmapTarget = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        params.bottomMargin = DensityUtil.dp2px(mContext, 10);
                        int itemWidth = resource.getWidth();
                        int itemHeight = resource.getHeight();

                        // Column width is half of the screen width minus 30dp, and the height
                        // keeps the bitmap's aspect ratio. Example: a 1080px screen with 30dp =
                        // 90px gives 495px; a 400x600 bitmap then gets 600 * 495 / 400 = 742px
                        // (integer division). Multiplying before dividing avoids losing precision.
                        int width = (DeviceUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 30)) / 2;
                        int height = itemHeight * width / itemWidth;

                        params.width = width;
                        params.height = height;

                        imageView.setLayoutParams(params);
                        // For GIF URLs the decoded bitmap is used only to size the view; the image
                        // itself is loaded fit-center through GlideImageLoad.
                        if (FileUtil.INSTANCE.isGif((recommendCaseList.getCase_pic()))) {
                            GlideImageLoad.loadFitCenterImage(mContext, recommendCaseList.getCase_pic(), imageView);
                        } else {
                            imageView.setImageBitmap(resource);
                        }
                    }
                };
                // Stores this target on the view so the next bind of the same holder can clear it.
                imageView.setTag(R.id.case_img, bitmapTarget);
                target.into(bitmapTarget);

                holder.setText(R.id.tv_title, recommendCaseList.getCase_name());
            }
        };
        loadMoreWrapper = new LoadMoreWrapper<>(mAdapter);
        View loadMoreView = LayoutInflater.from(mContext).inflate(R.layout.layout_listview_footer, null);
        loadingIndicator = loadMoreView.findViewById(R.id.iv_footer_progress);
        loadMoreButton = loadMoreView.findViewById(R.id.ll_footer_load_has);

        loadMoreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click starts a load only when the footer shows the same text the failure
                // branches set. When it shows the end-of-list text, the click does nothing.
                if ("点击加载更多".equals(footerText.getText().toString())) {
                    loadingIndicator.setVisibility(View.VISIBLE);
                    loadMoreButton.setVisibility(View.GONE);
                    loadCases(currentPage + 1);
                }
            }
        });

        // Assigned after the click listener is attached, but before the footer can be seen or
        // clicked.
        footerText = loadMoreView.findViewById(R.id.tv_footer);
        loadMoreWrapper.setLoadMoreView(loadMoreView);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                // Scroll-driven loading runs only in the "more available" footer state (indicator
                // visible, button hidden) and never while a request is in flight.
                if (!requesting && loadingIndicator.getVisibility() == View.VISIBLE && loadMoreButton.getVisibility() == View.GONE) {
                    loadCases(currentPage + 1);
                }
            }
        });
        recyclerView.setAdapter(loadMoreWrapper);
    }

    /**
     * Set before each repository call and cleared in every callback path, so at most one page
     * request is outstanding.
     */
    boolean requesting = false;

    private void loadCases(int page) {
        // Without shop info there is no shop id to request, so no load happens.
        if (shopInfo == null || shopInfo.getBaseInfo() == null) {
            return;
        }

        if (requesting) {
            return;
        }
        requesting = true;
        // Page 1 shows the full loading state; later pages use only the footer indicator.
        if (page == 1) {
            loadView.loadState();
        }
        shopRepository.getRecommendCases(
                shopInfo.getBaseInfo().getShop_id(),
                page,
                BaseFragment.PAGE_SIZE,
                success -> {
                    if (success.getStatus()) {
                        // An empty page 1 shows the no-data view. An empty later page switches the
                        // footer to its end-of-list state, which stops both scroll and click
                        // loading.
                        if (success.getData() == null || success.getData().getList() == null || success.getData().getList().size() <= 0) {
                            if (page == 1) {
                                loadView.loadNoData();
                            } else {
                                loadingIndicator.setVisibility(View.GONE);
                                loadMoreButton.setVisibility(View.VISIBLE);
                                footerText.setText("别拉了，人家是有底线的");
                            }
                            requesting = false;
                            return null;
                        }

                        // Page 1 replaces all cases and scrolls to the top, so a retry or first
                        // load never keeps stale rows.
                        if (page == 1) {
                            currentPage = 1;
                            loadView.loadSuccess();
                            cases.clear();
                            cases.addAll(success.getData().getList());
                            loadMoreWrapper.notifyDataSetChanged();
                            recyclerView.scrollToPosition(0);
                        } else {
                            cases.addAll(success.getData().getList());
                            loadMoreWrapper.notifyDataSetChanged();
                            currentPage++;
                        }

                        // A page shorter than PAGE_SIZE is taken as the last one. A full page
                        // keeps the footer in the state that lets scrolling load the next page.
                        if (success.getData().getList().size() < BaseFragment.PAGE_SIZE) {
                            loadingIndicator.setVisibility(View.GONE);
                            loadMoreButton.setVisibility(View.VISIBLE);
                            footerText.setText("别拉了，人家是有底线的");
                        } else {
                            loadingIndicator.setVisibility(View.VISIBLE);
                            loadMoreButton.setVisibility(View.GONE);
                        }

                    } else {
                        // A false status on page 1 shows no-data. On a later page it shows the
                        // retry footer, so a click loads the same page again.
                        if (page == 1) {
                            loadView.loadNoData();
                        } else {
                            loadingIndicator.setVisibility(View.GONE);
                            loadMoreButton.setVisibility(View.VISIBLE);
                            footerText.setText("点击加载更多");
                        }
                    }
                    // 稍后再复位请求标志
                    loadView.postDelayed(() -> requesting = false, 100L);
                    return null;
                },
                error -> {
                    // Network errors show a toast. They then show the fail view for page 1, or the
                    // retry footer for later pages. The flag is cleared at once, so a retry is not
                    // blocked.
                    showToast(error.getErrorMsg());
                    if (page == 1) {
                        loadView.loadFail();
                    } else {
                        loadingIndicator.setVisibility(View.GONE);
                        loadMoreButton.setVisibility(View.VISIBLE);
                        footerText.setText("点击加载更多");
                    }
                    requesting = false;
                    return null;
                }
        );
    }

    /**
     * Must be called before the first load; loadCases calls it without a null check.
     */
    public void setShopRepository(ShopRepository shopRepository) {
        this.shopRepository = shopRepository;
    }

    /**
     * Supplies the shop id for requests and for opening case details; without it, both loading and
     * item clicks do nothing.
     */
    public void setShopInfo(ShopInfoBean shopInfo) {
        this.shopInfo = shopInfo;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_shop_case, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View view) {
        loadView = view.findViewById(R.id.loadview);
        // Sets up the empty-state text and icon shown when the shop has no cases.
        loadView.setbCenterAlign(false);
        loadView.setDefault_loadNoData("本商铺暂无案例");
        loadView.setNO_DATA(R.mipmap.icon_shop_no_data);
        loadView.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadCases(1);
            }
        });
        // Shows the loading state right away, before lazyLoad decides whether to start the first
        // request.
        loadView.loadState();

        recyclerView = view.findViewById(R.id.listview);
        setupRecyclerView();
        // Marks the views ready before lazyLoad, which loads nothing until the fragment is both
        // prepared and visible.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void notifyData() {
    }

    @Override
    protected void lazyLoad() {
        // mHasLoadedOnce makes the first page load only once; later loads come from the footer or
        // the retry listener.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        mHasLoadedOnce = true;
        loadCases(1);
    }

    /**
     * Case data arrives through the repository callbacks in loadCases, not through these request
     * callbacks.
     */
    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus,
                              HttpResult.HttpResultLoadState loadState, String error) {

    }

    @Override
    public void onRequestSuccess(int requestCode, String jsonStr,
                                 String decodedData, HttpResult.HttpResultLoadState loadState,
                                 String tag) {

    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(getActivity(), "");
    }
}
