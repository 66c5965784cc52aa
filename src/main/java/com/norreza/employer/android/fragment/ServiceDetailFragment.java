/*
 * Shows a service's description, photos, buyer evaluations and deposit guarantee, all taken from a
 * ServiceInfoBean that the host passes in through setServiceInfo. The fragment makes no request of
 * its own, and its request callbacks are empty. initView looks up every view, builds the
 * evaluation adapter, marks the fragment prepared and calls lazyLoad, which runs loadData at most
 * once and only while the fragment is flagged visible. loadData puts the load view into its
 * loading state, and bindData then fills or hides each section from serviceInfo. serviceInfo is
 * the only input, so it has to be set before the first load; a later value is shown only when the
 * retry listener calls loadData again.
 */
package com.norreza.employer.android.fragment;

import android.content.Intent;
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

import com.norreza.employer.android.RestrictionActivity;
import com.norreza.employer.android.ServiceDetailActivity;
import com.norreza.employer.android.repository.ShopRepository;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.fragment.BaseNotifyFragment;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.DateUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.UIHelperUtil;
import com.norreza.epwk_lib.util.Util;
import com.norreza.epwk_lib.util.WebTextFormat;
import com.norreza.epwk_lib.widget.ImageListShow;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.milanix.networklib.bean.ServiceInfoBean;
import com.milanix.networklib.bean.File;
import com.milanix.networklib.bean.IntegrityInfoList;
import com.milanix.networklib.bean.ShopServiceEvaluationListBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.rong.imkit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener itself, so the two guarantee links and the evaluation header
 * share one onClick that dispatches on the view id.
 */
public class ServiceDetailFragment extends BaseNotifyFragment implements View.OnClickListener {

    private WkRelativeLayout loadView;
    private TextView contentText;
    private ImageListShow photoList;
    /**
     * Reused on every bind and cleared before each refill, so a retry does not append the same
     * photos a second time.
     */
    private ArrayList<PhotoWallModel> photoModels = new ArrayList<>();
    private LinearLayout evaluateLayout;
    private LinearLayout evaluateTabLayout;
    private RecyclerView evaluateRecyclerView;
    private CommonAdapter<ShopServiceEvaluationListBean> evaluateAdapter;
    /**
     * Handed to the evaluation adapter when it is built; bindData refills this same instance
     * rather than assigning a new list, so the adapter keeps reading the current rows.
     */
    private List<ShopServiceEvaluationListBean> evaluateData = new ArrayList<>();
    private TextView guardLink1;
    private TextView guardLink2;
    private LinearLayout guaranteeLayout;
    private TextView guaranteeTotal;
    private LinearLayout originalLayout;
    private ImageView originalIcon;
    private TextView originalMoney;
    private LinearLayout aftermarketLayout;
    private ImageView aftermarketIcon;
    private TextView aftermarketMoney;
    private LinearLayout carryOutLayout;
    private ImageView carryOutIcon;
    private TextView carryOutMoney;
    private LinearLayout noGuaranteeLayout;

    /**
     * Only data source for bindData; while it is still null at load time, the load view shows its
     * no-data state with the text set in initView.
     */
    private ServiceInfoBean serviceInfo;

    /**
     * Binding runs synchronously, so within this one call the loading state is replaced by either
     * the success state or the no-data state.
     */
    private void loadData() {
        loadView.loadState();
        bindData();
    }

    private void bindData() {
        if (serviceInfo == null) {
            loadView.loadNoData();
        } else {
            loadView.loadSuccess();
            // When the service part is null, the description and photo views keep whatever
            // visibility they already had.
            if (serviceInfo.getService() != null) {
                if (!TextUtils.isEmpty(serviceInfo.getService().getContent())) {
                    contentText.setVisibility(View.VISIBLE);
                    WebTextFormat.getInstance().setWebText(getActivity(), serviceInfo.getService().getContent(), contentText);
                } else {
                    contentText.setVisibility(View.GONE);
                }
                // Each File becomes one PhotoWallModel carrying its save_name as the photo URL,
                // plus its width and height; for example, two files yield a two-item list handed
                // to setDatas.
                if (serviceInfo.getService().getFile() != null && serviceInfo.getService().getFile().size() > 0) {
                    photoList.setVisibility(View.VISIBLE);
                    photoModels.clear();
                    for (File file : serviceInfo.getService().getFile()) {
                        PhotoWallModel model = new PhotoWallModel();
                        model.setPhotoUrl(file.getSave_name());
                        model.setWidth(file.getWidth());
                        model.setHeight(file.getHeight());
                        photoModels.add(model);
                    }
                    photoList.setDatas(photoModels);
                } else {
                    photoList.setVisibility(View.GONE);
                }
            }

            // An empty mark list hides the evaluation section just as a null one does; otherwise
            // its entries replace the previous rows and the adapter is told to redraw.
            if (serviceInfo.getMarkList() != null && serviceInfo.getMarkList().getList() != null && serviceInfo.getMarkList().getList().size() > 0) {
                evaluateLayout.setVisibility(View.VISIBLE);
                evaluateData.clear();
                evaluateData.addAll(serviceInfo.getMarkList().getList());
                evaluateAdapter.notifyDataSetChanged();
            } else {
                evaluateLayout.setVisibility(View.GONE);
            }

            // All five checks must pass: integrity present, is_deposit equal to 1, integrity_info
            // present, and a list that is non-null and non-empty. If any check fails, the
            // no-guarantee panel replaces the guarantee panel.
            if (serviceInfo.getIntegrity() != null && serviceInfo.getIntegrity().is_deposit() == 1 && serviceInfo.getIntegrity().getIntegrity_info() != null && serviceInfo.getIntegrity().getIntegrity_info().getList() != null && serviceInfo.getIntegrity().getIntegrity_info().getList().size() > 0) {
                guaranteeLayout.setVisibility(View.VISIBLE);
                noGuaranteeLayout.setVisibility(View.GONE);
                guaranteeTotal.setText(Util.formatMoney(serviceInfo.getIntegrity().getIntegrity_info().getMoney()) + "元");
                // The three rows are hidden first and shown again only by a matching entry, so a
                // rebind with fewer entries leaves no stale row visible.
                originalLayout.setVisibility(View.GONE);
                aftermarketLayout.setVisibility(View.GONE);
                carryOutLayout.setVisibility(View.GONE);
                for (IntegrityInfoList list : serviceInfo.getIntegrity().getIntegrity_info().getList()) {
                    // An entry matches by its type code or by its display name; the first matching
                    // branch wins, and an entry that matches none is skipped. If two entries match
                    // the same row, the later one overwrites that row's amount and icon.
                    if ("original".equals(list.getType()) || "保证原创".equals(list.getName())) {
                        originalLayout.setVisibility(View.VISIBLE);
                        originalMoney.setText(Util.formatMoney(list.getCash()) + "元");
                        // A null ico is mapped to the empty string because switching on a null
                        // String throws NullPointerException; an empty or unknown code matches no
                        // case, so the icon keeps its current image.
                        switch (list.getIco() != null ? list.getIco() : "") {
                            case "ico_bzt":
                                originalIcon.setImageResource(R.mipmap.icon_intefrity_guard_yuan_bzt);
                                break;
                            case "ico_bzy":
                                originalIcon.setImageResource(R.mipmap.icon_intefrity_guard_yuan_bzy);
                                break;
                            case "ico_bzj":
                                originalIcon.setImageResource(R.mipmap.icon_intefrity_guard_yuan_bzj);
                                break;
                        }
                    } else if ("aftermarket".equals(list.getType()) || "保证售后".equals(list.getName())) {
                        aftermarketLayout.setVisibility(View.VISIBLE);
                        aftermarketMoney.setText(Util.formatMoney(list.getCash()) + "元");
                        switch (list.getIco() != null ? list.getIco() : "") {
                            case "ico_bzt":
                                aftermarketIcon.setImageResource(R.mipmap.icon_intefrity_guard_shou_bzt);
                                break;
                            case "ico_bzy":
                                aftermarketIcon.setImageResource(R.mipmap.icon_intefrity_guard_shou_bzy);
                                break;
                            case "ico_bzj":
                                aftermarketIcon.setImageResource(R.mipmap.icon_intefrity_guard_shou_bzj);
                                break;
                        }
                    } else if ("carry_out".equals(list.getType()) || "保证完成".equals(list.getName())) {
                        carryOutLayout.setVisibility(View.VISIBLE);
                        carryOutMoney.setText(Util.formatMoney(list.getCash()) + "元");
                        switch (list.getIco() != null ? list.getIco() : "") {
                            case "ico_bzt":
                                carryOutIcon.setImageResource(R.mipmap.icon_intefrity_guard_wan_bzt);
                                break;
                            case "ico_bzy":
                                carryOutIcon.setImageResource(R.mipmap.icon_intefrity_guard_wan_bzy);
                                break;
                            case "ico_bzj":
                                carryOutIcon.setImageResource(R.mipmap.icon_intefrity_guard_wan_bzj);
                                break;
                        }
                    }
                }
            } else {
                guaranteeLayout.setVisibility(View.GONE);
                noGuaranteeLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setupEvaluateAdapter() {
        evaluateRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Rows come from evaluateData inflated with item_service_detail_evaluate. convert resets
        // the content block and the three flag views on every bind, because holders are reused
        // across rows.
        evaluateAdapter = new CommonAdapter<ShopServiceEvaluationListBean>(mContext, R.layout.item_service_detail_evaluate, evaluateData) {
            @Override
            protected void convert(ViewHolder holder, ShopServiceEvaluationListBean item, int position) {
                holder.setVisible(R.id.ll_content, true);
                holder.setVisible(R.id.tv_guard, false);
                holder.setVisible(R.id.tv_evaluate, false);
                holder.setVisible(R.id.tv_competing, false);
                GlideImageLoad.loadCircleImage(BaseApplication.getInstance(), item.getBy_avatar(), (ImageView) holder.getView(R.id.iv_user_head));
                holder.setText(R.id.tv_username, item.getBy_username());
                // mark_time is read as seconds and scaled to milliseconds before formatting; for
                // example, "1500" becomes 1500000 ms.
                holder.setText(R.id.tv_time, DateUtil.getDateToString(TypeConversionUtil.stringToLong(item.getMark_time()) * 1000L, "yyyy-MM-dd HH:mm:ss"));
                holder.setText(R.id.tv_content, item.getMark_content());
                // Uses price.cash when the price object exists and its cash is non-empty, and
                // falls back to task_cash otherwise.
                holder.setText(R.id.tv_price, Util.formatMoney(item.getPrice() != null && !TextUtils.isEmpty(item.getPrice().getCash()) ? item.getPrice().getCash() : item.getTask_cash()));
                holder.setText(R.id.tv_task_title, item.getTask_title());
                // The score string is parsed to a double and formatted by Util.formatDoubleTwo
                // between the two fixed labels.
                holder.setText(R.id.tv_evaluate_score, "评分" + Util.formatDoubleTwo(TypeConversionUtil.stringToDouble(item.getScore())) + "分");
            }
        };
        evaluateRecyclerView.setAdapter(evaluateAdapter);
    }

    public void setRepository(ShopRepository repository) {

    }

    /**
     * Stores the reference only and rebinds nothing, so calls made after the first load take
     * effect only on a retry.
     */
    public void setServiceInfo(ServiceInfoBean serviceInfo) {
        this.serviceInfo = serviceInfo;
    }


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_service_detail, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View rootView) {
        // The load view id comes from the library's R class, while the other ids in this method
        // come from the imported R.
        loadView = rootView.findViewById(com.norreza.epwk_lib.R.id.loadview);
        loadView.setbCenterAlign(false);
        loadView.setDefault_loadNoData("本服务暂无详情");
        loadView.setNO_DATA(R.mipmap.icon_shop_no_data);
        // Retry calls loadData directly, bypassing the once-only guard in lazyLoad.
        loadView.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadData();
            }
        });
        loadView.loadState();

        contentText = rootView.findViewById(R.id.tv_content);
        photoList = rootView.findViewById(R.id.view_gallery);
        photoList.setLeftRightDivider(20);
        photoList.setOnImageListListener(new ImageListShow.OnImageListListener() {
            @Override
            public void onImageClick(ImageView view, int position) {

            }
        });
        evaluateLayout = rootView.findViewById(R.id.ll_evaluate_service);
        evaluateTabLayout = rootView.findViewById(R.id.ll_top_evaluate);
        evaluateTabLayout.setOnClickListener(this);
        // setupEvaluateAdapter reads this field, so the lookup has to come before that call.
        evaluateRecyclerView = rootView.findViewById(R.id.rv_evaluate);
        setupEvaluateAdapter();

        guardLink1 = rootView.findViewById(R.id.tv_chengxin_link_1);
        guardLink1.setOnClickListener(this);
        guardLink2 = rootView.findViewById(R.id.tv_chengxin_link_2);
        guardLink2.setOnClickListener(this);
        guaranteeLayout = rootView.findViewById(R.id.ll_guarantee);
        guaranteeTotal = rootView.findViewById(R.id.tv_guarantee);
        originalLayout = rootView.findViewById(R.id.ll_original);
        originalIcon = rootView.findViewById(R.id.iv_original_icon);
        originalMoney = rootView.findViewById(R.id.tv_original_money);
        aftermarketLayout = rootView.findViewById(R.id.ll_aftermarket);
        aftermarketIcon = rootView.findViewById(R.id.iv_aftermarket_icon);
        aftermarketMoney = rootView.findViewById(R.id.tv_aftermarket_money);
        carryOutLayout = rootView.findViewById(R.id.ll_carry_out);
        carryOutIcon = rootView.findViewById(R.id.iv_carry_out_icon);
        carryOutMoney = rootView.findViewById(R.id.tv_carry_out_money);
        noGuaranteeLayout = rootView.findViewById(R.id.ll_no_guarantee);

        // isPrepared is set only after every lookup, so bindData never runs against fields that
        // are still null.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // Loads only when the view is prepared, the fragment is flagged visible and no load has
        // happened yet. The flag is set before loading, so every later call returns at once.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        mHasLoadedOnce = true;
        loadData();
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(getActivity(), "");
    }

    @Override
    public void notifyData() {

    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String decodedData, HttpResult.HttpResultLoadState httpResultLoadState, String tag) {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState httpResultLoadState, String errMsg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_chengxin_link_1:
            case R.id.tv_chengxin_link_2:
                // Both links open the same RestrictionActivity page; isHtml is put as the String
                // "1", not as a boolean, so it travels as a String extra.
                Intent intent = new Intent(mContext, RestrictionActivity.class);
                intent.putExtra("url", UIHelperUtil.CHENG_XIN_LINK);
                intent.putExtra("title", "诚信卫士");
                intent.putExtra("isHtml", "1");
                startActivity(intent);
                break;
            case R.id.ll_top_evaluate:
                // Switches the host to tab index 1 only when the host is a ServiceDetailActivity;
                // in any other host the tap does nothing.
                if (mContext instanceof ServiceDetailActivity) {
                    ((ServiceDetailActivity) mContext).selectTab(1);
                }
                break;
        }
    }
}
