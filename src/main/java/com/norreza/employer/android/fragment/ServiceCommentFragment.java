/*
 * Shows a service's reviews: a header with the overall rating text and up to three sub-scores,
 * then a paged list of evaluations with a load-more footer. Loading starts once through lazyLoad,
 * after initView has built the views and the fragment is visible, and it relies on setRepository
 * and setIds having been called before then. loadServiceComment fills the header and, if that
 * succeeds, asks for page 1 of evaluations. The list doubles as a status display: a single
 * placeholder item of type 1, 2 or 3 renders a loading, retry or empty row. The isRequesting flag
 * and the footer's visibility states together decide when scrolling or a tap may fetch the next
 * page.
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
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.DateUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.Util;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.milanix.networklib.bean.Price;
import com.milanix.networklib.bean.AssistMark;
import com.milanix.networklib.bean.ServiceCommentBean;
import com.milanix.networklib.bean.ShopServiceEvaluationListBean;
import com.flyco.tablayout.CommonTabLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import io.rong.imkit.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceCommentFragment extends BaseNotifyFragment {

    private WkRelativeLayout stateLayout;
    private TextView markRateText, assistNameView1, assistNameView2, assistNameView3;
    private TextView assistValueView1, assistValueView2, assistValueView3;
    private RecyclerView recyclerView;
    private View footerView;
    private LinearLayout footerContent;
    private LinearLayout loadingLayout;
    private LinearLayout clickMoreLayout;
    private TextView footerText;
    private CommonTabLayout tabLayout;
    private LoadMoreWrapper loadMoreWrapper;
    /**
     * Set at the start of loadEvaluations and cleared in every success and error branch, so only
     * one evaluations request runs at a time.
     */
    private boolean isRequesting;
    /**
     * Last page that loaded successfully; both the scroll listener and the footer tap request
     * pageIndex + 1.
     */
    private int pageIndex = 1;
    /**
     * Backing list shared with the adapter; it holds either real evaluations or exactly one
     * placeholder from showPlaceholder.
     */
    private List<ShopServiceEvaluationListBean> evaluationList = new ArrayList<>();
    private ShopRepository repository;
    private String shopId,serviceId;
    private int startIndex=0;

    /**
     * Rate text that already contains "%" or equals the no-rate marker is shown as it is; any
     * other value gets "%" appended, so "98" shows as "98%".
     */
    private void showServiceComment(ServiceCommentBean bean){
        if (!TextUtils.isEmpty(bean.getGoodsMarkRate())&&(bean.getGoodsMarkRate().contains("%")||"暂无".equals(bean.getGoodsMarkRate()))){
            markRateText.setText(bean.getGoodsMarkRate());
        }else {
            markRateText.setText(bean.getGoodsMarkRate()+"%");
        }
        // A null list leaves the three sub-score slots as they were; entries past index 2 fall to
        // default and are not shown, and with fewer than three entries the remaining slots keep
        // their layout text.
        if (bean.getAssist_mark()==null)return;
        for (int i=0;i<bean.getAssist_mark().size();i++){
            AssistMark assistMark=bean.getAssist_mark().get(i);
            switch (i){
                case 0:
                    assistNameView1.setText(assistMark.getAid_name());
                    assistValueView1.setText(assistMark.getAvg());
                    break;
                case 1:
                    assistNameView2.setText(assistMark.getAid_name());
                    assistValueView2.setText(assistMark.getAvg());
                    break;
                case 2:
                    assistNameView3.setText(assistMark.getAid_name());
                    assistValueView3.setText(assistMark.getAvg());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Without both ids this returns before touching the state layout. A success with data fills
     * the header and then requests page 1; a false status or null data shows no-data and requests
     * no evaluations; an error shows the fail state and a toast. Each repository callback must
     * return a value, hence the return null.
     */
    private void loadServiceComment() {
        if (TextUtils.isEmpty(shopId) || TextUtils.isEmpty(serviceId)
                ) return;
        stateLayout.loadState();
        repository.getServiceComments(shopId,serviceId,bean -> {
            if (bean.getStatus() && bean.getData() != null) {
                showServiceComment(bean.getData());
                stateLayout.loadSuccess();
                loadEvaluations(1);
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

    /**
     * Inflated without a parent and bound to the header fields that showServiceComment writes, so
     * it must run before any summary response arrives; initView calls it while building the
     * adapter.
     */
    private View createHeaderView() {
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_service_comment_header, null);
        markRateText = headerView.findViewById(R.id.tv_mark_rate);
        assistNameView1 = headerView.findViewById(R.id.tv_assist_name1);
        assistValueView1 = headerView.findViewById(R.id.tv_assist_value1);
        assistNameView2 = headerView.findViewById(R.id.tv_assist_name2);
        assistValueView2 = headerView.findViewById(R.id.tv_assist_value2);
        assistNameView3 = headerView.findViewById(R.id.tv_assist_name3);
        assistValueView3 = headerView.findViewById(R.id.tv_assist_value3);
        tabLayout = headerView.findViewById(R.id.tab_layout);
        tabLayout.setVisibility(View.GONE);

        return headerView;
    }

    /**
     * Page 1 replaces the list and resets paging; later pages append to it. Failures on page 1
     * become placeholders, while failures on later pages are shown in the footer.
     */
    private void loadEvaluations(final int index) {
        if (isRequesting) return;
        isRequesting = true;

        // Showing the loading placeholder first puts a loading row under the header while page 1
        // is requested.
        if (index == 1) {
            showPlaceholder(1);
        }

        repository.getShopEvaluations(shopId, index, PAGE_SIZE, startIndex,serviceId,bean -> {
            if (bean.getStatus()) {
                if (bean.getData() != null && bean.getData().getList() != null && bean.getData().getList().size() > 0) {
                    if (index == 1) {
                        stateLayout.loadSuccess();
                        // Resets paging to 1 when page 1 is reloaded, for example from the retry
                        // row.
                        pageIndex = index;
                        evaluationList.clear();
                        evaluationList.addAll(bean.getData().getList());
                        loadMoreWrapper.notifyDataSetChanged();
                        recyclerView.scrollToPosition(0);
                    } else {
                        evaluationList.addAll(bean.getData().getList());
                        loadMoreWrapper.notifyDataSetChanged();
                        pageIndex++;
                    }
                    footerContent.setVisibility(View.VISIBLE);

                    // A short page counts as the last page: if PAGE_SIZE were 10 and 7 items came
                    // back, the footer switches to end-of-list text. That text is not the
                    // load-more text, so taps on it do nothing. A full page keeps loadingLayout
                    // visible so that onLoadMoreRequested may fetch the next page.
                    if (bean.getData().getList().size() < PAGE_SIZE) {
                        loadingLayout.setVisibility(View.GONE);
                        clickMoreLayout.setVisibility(View.VISIBLE);
                        footerText.setText("别拉了，人家是有底线的");
                    } else {
                        loadingLayout.setVisibility(View.VISIBLE);
                        clickMoreLayout.setVisibility(View.GONE);
                    }

                } else {
                    // An empty page 1 turns the whole state layout to no-data; an empty later page
                    // only marks the footer as the end of the list.
                    if (index == 1) {
                        stateLayout.loadNoData();
                    } else {
                        loadingLayout.setVisibility(View.GONE);
                        clickMoreLayout.setVisibility(View.VISIBLE);
                        footerText.setText("别拉了，人家是有底线的");
                    }

                }
            } else {
                // A false status on page 1 shows the empty placeholder (type 3). On a later page
                // the footer gets the load-more text, so a tap retries pageIndex + 1, which was
                // not advanced.
                if (index == 1) {
                    showPlaceholder(3);
                } else {
                    footerContent.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    clickMoreLayout.setVisibility(View.VISIBLE);
                    footerText.setText("点击加载更多");

                }
            }
            isRequesting = false;
            return null;
        }, error -> {

            // A network error on page 1 shows the retry placeholder (type 2), whose click reruns
            // page 1; on later pages the footer offers a tap to retry.
            showToast(error.getErrorMessage());
            if (index == 1) {
                showPlaceholder(2);
            } else {
                footerContent.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                clickMoreLayout.setVisibility(View.VISIBLE);
                footerText.setText("点击加载更多");
            }
            isRequesting = false;
            return null;
        });
    }

    /**
     * Builds one item with the given type and all text fields empty; convert switches on that type
     * (1 loading, 2 retry, 3 no data). It also hides the footer content while the placeholder
     * stands alone.
     */
    private void showPlaceholder(int type) {
        ShopServiceEvaluationListBean placeholder = new ShopServiceEvaluationListBean(type,
                "","","","","",
                "","","","","","","",new Price("",""),"","","","","");
        footerContent.setVisibility(View.GONE);
        evaluationList.clear();
        evaluationList.add(placeholder);
        loadMoreWrapper.notifyDataSetChanged();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_service_comment, container, false);
    }

    /**
     * Both setters feed loadServiceComment and loadEvaluations, so they must be called before
     * lazyLoad fires.
     */
    public void setRepository(ShopRepository repository) {
        this.repository = repository;
    }

    public void setIds(String shopId,String serviceId) {
        this.shopId = shopId;
        this.serviceId = serviceId;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View view) {
        stateLayout = view.findViewById(R.id.stateLayout);
        stateLayout.setbCenterAlign(false);
        stateLayout.setDefault_loadNoData("本服务暂无评论");
        stateLayout.setNO_DATA(R.drawable.empty_service_layout);
        // Retry reruns the full summary load, which then reloads page 1 of evaluations.
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadServiceComment();
            }
        });
        stateLayout.loadState();

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        CommonAdapter adapter = new CommonAdapter<ShopServiceEvaluationListBean>(getActivity(), R.layout.layout_shop_evaluation_item, evaluationList) {

            @Override
            protected void convert(ViewHolder holder, ShopServiceEvaluationListBean evaluationData, final int position) {

                // Types 1 to 3 are placeholders from showPlaceholder; any other type is drawn as a
                // real evaluation.
                int type = evaluationData.getType();
                switch (type) {
                    case 1:
                        holder.setVisible(R.id.ll_content, false);
                        holder.setVisible(R.id.ll_loading, true);
                        holder.setVisible(R.id.ll_retry, false);
                        holder.setVisible(R.id.ll_nodata, false);
                        break;
                    case 2:
                        holder.setVisible(R.id.ll_content, false);
                        holder.setVisible(R.id.ll_loading, false);
                        holder.setVisible(R.id.ll_retry, true);
                        holder.setVisible(R.id.ll_nodata, false);
                        holder.setOnClickListener(R.id.ll_retry, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadEvaluations(1);
                            }
                        });
                        break;
                    case 3:
                        holder.setVisible(R.id.ll_content, false);
                        holder.setVisible(R.id.ll_loading, false);
                        holder.setVisible(R.id.ll_retry, false);
                        holder.setVisible(R.id.ll_nodata, true);
                        break;
                    default:
                        holder.setVisible(R.id.ll_content, true);
                        holder.setVisible(R.id.ll_loading, false);
                        holder.setVisible(R.id.ll_retry, false);
                        holder.setVisible(R.id.ll_nodata, false);
                        GlideImageLoad.loadCircleImage(BaseApplication.getInstance(), evaluationData.getBy_avatar(), (ImageView) holder.getView(R.id.iv_user_logo));
                        holder.setText(R.id.tv_username, evaluationData.getBy_username());
                        // mark_time is parsed as seconds and multiplied by 1000 for milliseconds,
                        // so "60" becomes 60000 ms before formatting.
                        String date = DateUtil.getDateToString(TypeConversionUtil.stringToLong(evaluationData.getMark_time()) * 1000L, "yyyy-MM-dd HH:mm:ss");
                        holder.setText(R.id.tv_date, date);
                        holder.setText(R.id.tv_content, evaluationData.getMark_content());
                        // Uses the price's cash when a price exists and its cash is non-empty;
                        // otherwise it falls back to the task cash.
                        holder.setText(R.id.tv_cash, Util.formatMoney(evaluationData.getPrice() == null || TextUtils.isEmpty(evaluationData.getPrice().getCash()) ? evaluationData.getTask_cash() : evaluationData.getPrice().getCash()));
                        holder.setText(R.id.tv_title, evaluationData.getTask_title());
                        holder.setText(R.id.tv_score, "评分" + Util.formatDoubleTwo(TypeConversionUtil.stringToDouble(evaluationData.getScore())) + "分");
                        break;
                }

            }
        };

        // Wrapping order: the adapter goes in the header wrapper, which puts the header first, and
        // that goes in the load-more wrapper, which puts the footer last. List changes are
        // notified on the outermost loadMoreWrapper.
        HeaderAndFooterWrapper headerAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
        headerAndFooterWrapper.addHeaderView(createHeaderView());
        loadMoreWrapper = new LoadMoreWrapper(headerAndFooterWrapper);
        footerView = LayoutInflater.from(getActivity()).inflate(com.norreza.epwk_lib.R.layout.layout_listview_footer, null);
        footerContent = footerView.findViewById(com.norreza.epwk_lib.R.id.ll_footer_content);
        loadingLayout = footerView.findViewById(R.id.ll_loading);
        clickMoreLayout = footerView.findViewById(R.id.ll_clickmore);
        // A tap fetches only while the footer shows the load-more text set after a failed later
        // page. The end-of-list text leaves it inert.
        clickMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("点击加载更多".equals(footerText.getText().toString())) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    clickMoreLayout.setVisibility(View.GONE);
                    loadEvaluations(pageIndex + 1);
                }
            }
        });
        // Bound after the click listener is set, which works because the listener reads footerText
        // only when tapped; it must exist before any evaluations callback writes to it.
        footerText = footerView.findViewById(R.id.tv_footer_text);
        loadMoreWrapper.setLoadMoreView(footerView);
        // Fires when the footer scrolls into view; it fetches only if no request is pending and
        // the footer is in loading mode, which the last full page left it in.
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (!isRequesting && loadingLayout.getVisibility() == View.VISIBLE && clickMoreLayout.getVisibility() == View.GONE) {
                    loadEvaluations(pageIndex + 1);
                }
            }
        });
        recyclerView.setAdapter(loadMoreWrapper);
        // Marks the views as ready, then calls lazyLoad in case the fragment is already visible.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // Runs loadServiceComment at most once per fragment instance; mHasLoadedOnce is set first,
        // so later visibility changes do not refetch, and reloads go through the retry paths
        // instead.
        if (isPrepared && isVisible && !mHasLoadedOnce) {
            mHasLoadedOnce = true;
            loadServiceComment();
        }
    }

    /**
     * These callbacks are left empty; this fragment's requests report back through the repository
     * lambdas instead.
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

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(getActivity(), "");
    }
}
