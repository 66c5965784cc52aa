/*
 * Shows only the deposit guarantee of a service, taken from a ServiceInfoBean passed in through
 * setServiceInfo; the fragment makes no request of its own. initView looks up the views, marks the
 * fragment prepared and calls lazyLoad, which binds at most once while the fragment is flagged
 * visible. bindData shows either the guarantee panel, with a total and up to three typed rows, or
 * the no-guarantee panel. The retry listener is the only path that binds again after the first
 * load.
 */
package com.norreza.employer.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.employer.android.RestrictionActivity;
import com.norreza.employer.android.repository.ShopRepository;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.fragment.BaseNotifyFragment;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.UIHelperUtil;
import com.norreza.epwk_lib.util.Util;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.milanix.networklib.bean.ServiceInfoBean;
import com.milanix.networklib.bean.IntegrityInfoList;

public class ServiceGuaranteeFragment extends BaseNotifyFragment implements View.OnClickListener {

    private WkRelativeLayout loadView;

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
     * Sole input to bindData; while it is still null at load time, the load view shows its no-data
     * state.
     */
    private ServiceInfoBean serviceInfo;

    /**
     * Loading state first, then a synchronous bind that replaces it with success or no data within
     * the same call.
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

            // Guarantee rows appear only when integrity exists, is_deposit equals 1, and
            // integrity_info holds a non-null, non-empty list; otherwise only the no-guarantee
            // panel is visible.
            if (serviceInfo.getIntegrity() != null && serviceInfo.getIntegrity().is_deposit() == 1 && serviceInfo.getIntegrity().getIntegrity_info() != null && serviceInfo.getIntegrity().getIntegrity_info().getList() != null && serviceInfo.getIntegrity().getIntegrity_info().getList().size() > 0) {
                guaranteeLayout.setVisibility(View.VISIBLE);
                noGuaranteeLayout.setVisibility(View.GONE);
                guaranteeTotal.setText(Util.formatMoney(serviceInfo.getIntegrity().getIntegrity_info().getMoney()) + "元");
                // Rows are hidden before the loop so that only types present in the current list
                // are shown; a rebind with fewer entries leaves no stale row.
                originalLayout.setVisibility(View.GONE);
                aftermarketLayout.setVisibility(View.GONE);
                carryOutLayout.setVisibility(View.GONE);
                for (IntegrityInfoList list : serviceInfo.getIntegrity().getIntegrity_info().getList()) {
                    // Matched by type code or by display name, first branch wins, and unmatched
                    // entries are ignored. A duplicate type overwrites the amount and icon of the
                    // earlier entry.
                    if ("original".equals(list.getType()) || "保证原创".equals(list.getName())) {
                        originalLayout.setVisibility(View.VISIBLE);
                        originalMoney.setText(Util.formatMoney(list.getCash()) + "元");
                        // The null check avoids the NullPointerException a switch on a null String
                        // would throw; unknown codes leave the icon unchanged.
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

    public void setRepository(ShopRepository repository) {

    }

    /**
     * Only stores the bean; it takes effect on the next loadData, which is either the first lazy
     * load or a retry.
     */
    public void setServiceInfo(ServiceInfoBean serviceInfo) {
        this.serviceInfo = serviceInfo;
    }


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_service_guarantee, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View rootView) {
        // Every id and resource here comes from the library R class imported at the top.
        loadView = rootView.findViewById(R.id.loadview);
        loadView.setbCenterAlign(false);
        loadView.setDefault_loadNoData("本服务暂无保障");
        loadView.setNO_DATA(R.mipmap.icon_shop_no_data);
        // Retry goes straight to loadData, so it rebinds even after mHasLoadedOnce is set.
        loadView.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadData();
            }
        });
        // The loading state remains until lazyLoad binds; if the fragment is not yet flagged
        // visible, it remains after initView returns.
        loadView.loadState();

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

        // Set only after all lookups, so bindData never touches an unassigned view field.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // All three conditions gate the single automatic load; setting mHasLoadedOnce before
        // binding makes every later call return at once.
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
                // Both guarantee links open the same page, with the link, the title and the isHtml
                // value "1" passed as String extras.
                Intent intent = new Intent(mContext, RestrictionActivity.class);
                intent.putExtra("url", UIHelperUtil.CHENG_XIN_LINK);
                intent.putExtra("title", "诚信卫士");
                intent.putExtra("isHtml", "1");
                startActivity(intent);
                break;
        }
    }
}
