/*
 * Renders the home tab of a shop page: a slide banner, a column of custom images, three-column
 * grids of recommended services and cases, and an about text. The host supplies a ShopRepository
 * and a ShopInfoBean through the setters. initView builds the views and adapters, then lazyLoad
 * sends a single introduction request once the fragment is both prepared and visible. The
 * introduction response drives only the banner and the custom images; the service and case grids
 * and the about text are filled from the ShopInfoBean already held. Tapping a grid item opens its
 * detail screen, and the section links ask the host ShopHomepageActivity to switch tabs.
 */
package com.norreza.employer.android.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norreza.employer.android.CaseDetailActivity;
import com.norreza.employer.android.R;
import com.norreza.employer.android.ServiceDetailActivity;
import com.norreza.employer.android.ShopHomepageActivity;
import com.norreza.employer.android.repository.ShopRepository;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.widget.GridSpacingItemDecoration;
import com.norreza.epwk_lib.fragment.BaseNotifyFragment;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.FileUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.WebTextFormat;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.RecommendCaseList;
import com.milanix.networklib.bean.RecommendServiceList;
import com.milanix.networklib.bean.ShopInfoBean;
import com.milanix.networklib.bean.ShopIntroductionBean;
import com.milanix.networklib.bean.SlideCustomBean;
import com.stx.xhb.androidx.XBanner;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * function: 店铺主页首页
 */
public class ShopHomeFragment extends BaseNotifyFragment implements View.OnClickListener {

    /**
     * Must be set before the first load, because requestShopInfo calls it without a null check
     * once shopInfo passes its own check.
     */
    private ShopRepository shopRepository;
    /**
     * Supplies the shop id for the request and for item taps, plus the recommended lists and the
     * about text rendered after the introduction arrives. While it or its base info is null, no
     * request is made.
     */
    private ShopInfoBean shopInfo;
    private XBanner bannerView;
    private LinearLayout customContainer;
    private LinearLayout serviceContainer;
    private LinearLayout serviceMoreLayout;
    private RecyclerView serviceRecycler;
    private CommonAdapter<RecommendServiceList> serviceAdapter;
    /**
     * Backing list given to serviceAdapter. Rendering clears and refills this same instance and
     * then notifies the adapter, so keep the field pointing at the list the adapter was built
     * with.
     */
    private List<RecommendServiceList> recommendServices = new ArrayList<>();
    private LinearLayout caseContainer;
    private LinearLayout caseMoreLayout;
    private RecyclerView caseRecycler;
    private CommonAdapter<RecommendCaseList> caseAdapter;
    /**
     * Backing list for caseAdapter, refilled in place in the same way as recommendServices.
     */
    private List<RecommendCaseList> recommendCases = new ArrayList<>();
    /**
     * Shows the loading, success or failure state around the introduction request; its retry sends
     * requestShopInfo again.
     */
    private WkRelativeLayout loadView;
    private TextView aboutMoreView;
    private TextView aboutText;

    /**
     * Gives the banner a height-to-width ratio of 165:355, based on the window width less 20dp.
     * Multiplying before dividing keeps integer precision: a 1080px window at density 3 gives 1020
     * * 165 / 355 = 474px. It needs an attached activity.
     */
    private int getBannerHeight() {
        int targetWidth = (DeviceUtil.getWindowWidth(getActivity()) - DensityUtil.dp2px(mContext, 20));
        return targetWidth * 165 / 355;
    }

    public ShopHomeFragment() {
    }

    public void setShopRepository(ShopRepository shopRepository) {
        this.shopRepository = shopRepository;
    }

    public void setShopInfo(ShopInfoBean shopInfo) {
        this.shopInfo = shopInfo;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_shop_home, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View view) {
        loadView = view.findViewById(R.id.loadview);
        loadView.setbCenterAlign(false);
        // Retry calls requestShopInfo directly, bypassing the load-once guard in lazyLoad.
        loadView.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                requestShopInfo();
            }
        });
        // Starts in the loading state, so the page shows progress until the first response.
        loadView.loadState();
        bannerView = view.findViewById(R.id.xbanner);
        // Replaces the layout height from the XML with the ratio-based value.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
        layoutParams.height = getBannerHeight();
        bannerView.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // The models are the SlideCustomBean items passed to setBannerData in
                // renderIntroduction, hence the cast.
                SlideCustomBean slideCustomBean = (SlideCustomBean) model;
                GlideImageLoad.loadCenterCropImage(mContext, slideCustomBean.getS_pic_format(), (ImageView) view, R.color.gray_select);
            }
        });
        customContainer = view.findViewById(R.id.custom_container);
        serviceContainer = view.findViewById(R.id.service_container);
        serviceMoreLayout = view.findViewById(R.id.more_layout_1);
        serviceMoreLayout.setOnClickListener(this);
        serviceRecycler = view.findViewById(R.id.recycler_1);
        // The adapters are built here, before any data exists, so that renderIntroduction can
        // notify them.
        initServiceList();

        caseContainer = view.findViewById(R.id.case_container);
        caseMoreLayout = view.findViewById(R.id.more_layout_2);
        caseMoreLayout.setOnClickListener(this);
        caseRecycler = view.findViewById(R.id.recycler_2);
        initCaseList();

        aboutMoreView = view.findViewById(R.id.tv_more);
        aboutMoreView.setOnClickListener(this);
        aboutText = view.findViewById(R.id.tv_about);

        // isPrepared is set only after every view and adapter exists, because lazyLoad can start a
        // request whose callback touches them. Calling lazyLoad here loads at once if the fragment
        // is visible at this point.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // Proceeds only when the views are prepared, the fragment is visible and no load has
        // started yet. The flag is set before the request, so repeated calls return early even
        // while the request is pending.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        mHasLoadedOnce = true;
        requestShopInfo();
    }

    /**
     * 渲染数据
     *
     * @param result 店铺简介
     */
    private void renderIntroduction(BaseBean<ShopIntroductionBean> result) {
        // A null data body hides both the banner and the custom images, but the recommended
        // sections and the about text below are still rendered from shopInfo.
        if (result.getData() != null) {
            if (result.getData().getSlide() != null && result.getData().getSlide().size() > 0) {
                bannerView.setVisibility(View.VISIBLE);
                bannerView.setBannerData(result.getData().getSlide());
            } else {
                bannerView.setVisibility(View.GONE);
            }
            if (result.getData().getCustom() != null && result.getData().getCustom().size() > 0) {
                customContainer.setVisibility(View.VISIBLE);
                // Clears earlier images so that a retry or a repeat render does not stack
                // duplicates.
                customContainer.removeAllViews();
                for (int i = 0; i < result.getData().getCustom().size(); i++) {
                    SlideCustomBean slideCustomBean = result.getData().getCustom().get(i);
                    final ImageView imageView = new ImageView(mContext);
                    // FIT_XY stretches the image to the computed box, whose height already follows
                    // the source aspect ratio.
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    if (slideCustomBean.getWidth() == 0 || slideCustomBean.getHeight() == 0) {
                        // size unknown: load the bitmap first to measure it
                        final RequestBuilder<Bitmap> request = Glide.with(mContext).asBitmap();
                        request.load(slideCustomBean.getS_pic_format());
                        // The empty ImageView is still added below right away; this callback gives
                        // it layout params once the real size is known.
                        request.into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                layoutParams.bottomMargin = DensityUtil.dp2px(mContext, 10);
                                int width = resource.getWidth();
                                int targetWidth = (DeviceUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 20));
                                // Scales the image to the screen width less 20dp. For example, a
                                // 500x250 bitmap on a 1080px screen at density 3 becomes 1020 wide
                                // and 1020 * 250 / 500 = 510 high.
                                int targetHeight = targetWidth * resource.getHeight() / width;
                                layoutParams.width = targetWidth;
                                layoutParams.height = targetHeight;
                                imageView.setLayoutParams(layoutParams);
                                // A decoded Bitmap holds a single still frame, so GIF sources are
                                // loaded again through GlideImageLoad instead of reusing the
                                // bitmap.
                                if (FileUtil.INSTANCE.isGif(slideCustomBean.getS_pic_format())) {
                                    GlideImageLoad.loadFitCenterImage(mContext, slideCustomBean.getS_pic_format(), imageView);
                                } else {
                                    imageView.setImageBitmap(resource);
                                }
                            }
                        });
                    } else {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.bottomMargin = DensityUtil.dp2px(mContext, 10);
                        int width = slideCustomBean.getWidth();
                        int targetWidth = (DeviceUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 20));
                        // Uses the same scaling with the sizes the server reported, so no extra
                        // bitmap request is needed. The width is nonzero here because of the check
                        // above.
                        int targetHeight = (targetWidth * slideCustomBean.getHeight()) / width;
                        layoutParams.width = targetWidth;
                        layoutParams.height = targetHeight;
                        imageView.setLayoutParams(layoutParams);
                        GlideImageLoad.loadFitCenterImage(this.mContext, slideCustomBean.getS_pic_format(), imageView);
                    }
                    // The image is added at once in both branches, so the images keep the server's
                    // order even when bitmaps finish loading out of order.
                    customContainer.addView(imageView);
                }
            } else {
                customContainer.setVisibility(View.GONE);
            }
        } else {
            bannerView.setVisibility(View.GONE);
            customContainer.setVisibility(View.GONE);
        }
        // These lists come from the shopInfo set by the host, not from the introduction response.
        // A null or empty list hides its whole section.
        if (shopInfo.getRecommend_service() != null && shopInfo.getRecommend_service().getList() != null && shopInfo.getRecommend_service().getList().size() > 0) {
            serviceContainer.setVisibility(View.VISIBLE);
            recommendServices.clear();
            recommendServices.addAll(shopInfo.getRecommend_service().getList());
            serviceAdapter.notifyDataSetChanged();
        } else {
            serviceContainer.setVisibility(View.GONE);
        }
        if (shopInfo.getRecommend_case() != null && shopInfo.getRecommend_case().getList() != null && shopInfo.getRecommend_case().getList().size() > 0) {
            caseContainer.setVisibility(View.VISIBLE);
            recommendCases.clear();
            recommendCases.addAll(shopInfo.getRecommend_case().getList());
            caseAdapter.notifyDataSetChanged();
        } else {
            caseContainer.setVisibility(View.GONE);
        }
        // The about text is rendered again on every successful response, including retries.
        WebTextFormat.getInstance().setWebText(this.getActivity(), shopInfo.getAbout(), aboutText, null);
    }

    private void requestShopInfo() {
        // Without a shop id there is nothing to request, and the page stays in whatever load state
        // it had, which is loading on first entry.
        if (shopInfo == null || shopInfo.getBaseInfo() == null) {
            return;
        }
        // Resets to loading so that a retry after a failure shows progress again.
        loadView.loadState();
        // Both callbacks return null only to satisfy the callback return type. Success marks the
        // page loaded before rendering; failure shows the retry state and the server's error
        // message.
        shopRepository.getShopIntroduction(shopInfo.getBaseInfo().getShop_id(), bean -> {
            loadView.loadSuccess();
            renderIntroduction(bean);
            return null;
        }, error -> {
            loadView.loadFail();
            showToast(error.getErrorMsg());
            return null;
        });
    }

    private void initCaseList() {
        // Cases are laid out three per row, and the spacing decoration gets the same span count of
        // 3 with 8dp gaps.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        caseRecycler.setLayoutManager(layoutManager);
        caseRecycler.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dp2px(mContext, 8), true));
        caseAdapter = new CommonAdapter<RecommendCaseList>(mContext, R.layout.item_shop_homepage_list_case, recommendCases) {
            @Override
            protected void convert(ViewHolder holder, final RecommendCaseList item, int position) {
                // The listener is set again on each bind because RecyclerView reuses holders for
                // different items. The shopInfo check runs at tap time.
                holder.getView(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (shopInfo != null && shopInfo.getBaseInfo() != null) {
                            CaseDetailActivity.newInstance(getActivity(), shopInfo.getBaseInfo().getShop_id(), item.getCase_id());
                        }
                    }
                });
                GlideImageLoad.loadCenterCropImage(mContext, item.getCase_pic(), (ImageView) holder.getView(R.id.iv_pic));
                holder.setText(R.id.tv_name, item.getCase_name());
            }
        };
        caseRecycler.setAdapter(caseAdapter);
    }

    private void initServiceList() {
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        serviceRecycler.setLayoutManager(layoutManager);
        // Uses the same three-column grid and spacing as the case list.
        serviceRecycler.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dp2px(mContext, 8), true));
        serviceAdapter = new CommonAdapter<RecommendServiceList>(mContext,
                R.layout.item_shop_homepage_list_service, recommendServices) {
            @Override
            protected void convert(ViewHolder holder, final RecommendServiceList item, int position) {
                holder.getView(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (shopInfo != null && shopInfo.getBaseInfo() != null) {
                            ServiceDetailActivity.newInstance(getActivity(), shopInfo.getBaseInfo().getShop_id(), item.getService_id());
                        }
                    }
                });
                GlideImageLoad.loadCenterCropImage(mContext, item.getPic(), (ImageView) holder.getView(R.id.iv_pic));
                holder.setText(R.id.tv_name, item.getTitle());
                // A non-empty unit shows tv_symbol and a "/unit" suffix; for example, a unit of
                // "hour" gives "/hour". Otherwise both are hidden and only the formatted price is
                // shown. Both branches set visibility because holders are reused.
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
        serviceRecycler.setAdapter(serviceAdapter);
    }

    /**
     * Left empty: this fragment gets its data through the shopRepository callbacks.
     */
    @Override
    public void notifyData() {

    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(getActivity(), "");
    }

    /**
     * Left empty: no request in this fragment reports through these hooks.
     */
    @Override
    public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState loadState, String errMessage) {

    }

    @Override
    public void onClick(View v) {
        // Each link asks the host to switch tabs: more_layout_1 selects 1, more_layout_2 selects 2
        // and tv_more selects 4. When another activity hosts the fragment, the tap does nothing.
        switch (v.getId()) {
            case R.id.more_layout_1:
                if (mContext instanceof ShopHomepageActivity) {
                    ((ShopHomepageActivity) mContext).selectTab(1);
                }
                break;
            case R.id.more_layout_2:
                if (mContext instanceof ShopHomepageActivity) {
                    ((ShopHomepageActivity) mContext).selectTab(2);
                }
                break;
            case R.id.tv_more:
                if (mContext instanceof ShopHomepageActivity) {
                    ((ShopHomepageActivity) mContext).selectTab(4);
                }
                break;
        }
    }
}
