/*
 * Shows a bottom-anchored payment breakdown with the task prize, any coupon text, a list of extra
 * services and the total still due. Callers set the coupon, prize and model, extra services and
 * paid flag, then call showPopupWindow, which computes every price and fills the views from that
 * state before the popup appears. PurchasedServiceAdapter shares the extraServices list and reads
 * allPaid to decide which rows get the paid suffix.
 */
package com.norreza.employer.android.widget.popupwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.employer.android.R;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.Util;
import com.milanix.networklib.bean.ExtraServiceBean;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public final class PaymentDetailPopupWindow extends BasePopupWindow {
    private boolean paid;
    /**
     * The adapter is built on this exact list object, so its contents are only replaced in place,
     * never reassigned.
     */
    private List<ExtraServiceBean> extraServices = new ArrayList<>();
    private RecyclerView rvPurchasedServices;
    private CommonAdapter<ExtraServiceBean> adapter;
    private TextView tvPopupPaymentCoupon;
    private TextView tvPaymentAmount;
    private TextView tvPaymentPopupPrice;
    private TextView tvPaymentPopupTip;
    private TextView tvTotalExtraServicePrice;
    private TextView tvClickZone;
    private TextView tvPaymentDetail;
    private TextView btnPopupPaymentPublish;

    /**
     * Kept as a string and converted to a number only in showPopupWindow. The default of "0" means
     * an unset prize adds nothing to the amount.
     */
    private String prize = "0";
    private String couponDesc = "";
    private String modelName = "";


    public PaymentDetailPopupWindow(Context context) {
        super(context);
        setPopupGravity(Gravity.BOTTOM);
        // Both this call and the next line use views that onCreateContentView assigns, so they
        // need the content view to exist already.
        setupRecycler();
        tvClickZone.setOnClickListener(v -> dismiss());
    }

    private void setupRecycler() {
        rvPurchasedServices.setLayoutManager(new LinearLayoutManager(rvPurchasedServices.getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new PurchasedServiceAdapter(rvPurchasedServices, rvPurchasedServices.getContext(), R.layout.rv_item_purchased_service, extraServices, this);
        rvPurchasedServices.setAdapter(adapter);
    }

    public void setPublishClickListener(View.OnClickListener onClickListener) {
        btnPopupPaymentPublish.setOnClickListener(onClickListener);
    }

    public void setCouponDesc(String couponDesc) {
        this.couponDesc = couponDesc;
    }

    public void setPrizeAndModel(String prize, String modelName) {
        // An empty prize becomes "0" so that formatting and integer conversion always get a
        // number. A null prize throws here.
        this.prize = prize.isEmpty()?"0":prize;
        this.modelName = modelName;
    }

    public void setExtraServices(List<ExtraServiceBean> extraServices) {
        // Clearing and refilling keeps the list the adapter was given in sync. Edits take effect
        // on the next showPopupWindow, which calls notifyDataSetChanged.
        this.extraServices.clear();
        this.extraServices.addAll(extraServices);
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    @Override
    public void showPopupWindow() {
        if (!TextUtils.isEmpty(couponDesc)) {
            tvPopupPaymentCoupon.setVisibility(View.VISIBLE);
            tvPopupPaymentCoupon.setText(couponDesc);
        } else {
            tvPopupPaymentCoupon.setVisibility(View.GONE);
        }
        // extraPrice sums only unpaid services, while purchasedPrice sums all of them. allPaid
        // starts true and is cleared by any unpaid service, so an empty list leaves it true.
        int extraPrice = 0, purchasedPrice = 0;
        allPaid = true;
        for (ExtraServiceBean bean : extraServices) {
            if (!bean.getPaid()) {
                // Each service is priced at item_cash_app unless that is 0, in which case
                // item_cash is used. For example, A is unpaid with item_cash_app 300, and B is
                // paid with item_cash_app 0 and item_cash 200. That gives extraPrice 300 and
                // purchasedPrice 500.
                extraPrice += bean.getItem_cash_app()!=0?bean.getItem_cash_app():bean.getItem_cash();
                allPaid = false;
            }
            purchasedPrice += bean.getItem_cash_app()!=0?bean.getItem_cash_app():bean.getItem_cash();
        }
        String finalPrice = prize;
        // Tender and hire tasks pay the prize later, so it is not charged now
        if (TextUtils.equals(modelName, "tender") || TextUtils.equals(modelName, "hire")) {
            tvPaymentPopupTip.setVisibility(View.VISIBLE);
            tvPaymentPopupTip.setText(TextUtils.equals(modelName, "tender") ? "投标任务赏金在选中标威客后支付" : "直接雇佣任务赏金在威客承接任务后支付");
            // Only the displayed and charged prize is zeroed here; the prize field itself is left
            // as set.
            finalPrice="0";
        } else {
            tvPaymentPopupTip.setVisibility(View.GONE);
        }
        // The paid suffix on the prize line depends only on the paid flag, even when the prize
        // shown is "0".
        tvPaymentPopupPrice.setText(Util.formatMoney(finalPrice) + (paid ? "(已支付)" : ""));
        // The total gets the paid suffix only when it is positive and every service is paid. In
        // that case the adapter leaves the suffix off the individual rows.
        tvTotalExtraServicePrice.setText(Util.formatMoney(String.valueOf(purchasedPrice)) + (purchasedPrice > 0 && allPaid ? "(已支付)" : ""));
        if (!paid) {
            // With prize "1000", a non-tender, non-hire model and paid false, the example above
            // shows an amount due of 300 + 1000 = 1300. For a tender task it shows 300.
            extraPrice+=TypeConversionUtil.stringToInteger(finalPrice);
        }
        tvPaymentAmount.setText(Util.formatMoney(String.valueOf(extraPrice)));
        adapter.notifyDataSetChanged();
        super.showPopupWindow();
    }

    /**
     * Package-visible so that PurchasedServiceAdapter can read it while binding rows. It is
     * recomputed on each showPopupWindow.
     */
    boolean allPaid = true;

    @Override
    public View onCreateContentView() {
        View contentView = createPopupById(R.layout.popup_payment_detail);
        tvPaymentPopupPrice = contentView.findViewById(R.id.tvPaymentPopupPrice);
        tvPaymentPopupTip = contentView.findViewById(R.id.tvPaymentPopupTip);
        tvTotalExtraServicePrice = contentView.findViewById(R.id.tvTotalExtraServicePrice);
        rvPurchasedServices = contentView.findViewById(R.id.rvPurchasedServices);
        tvPopupPaymentCoupon = contentView.findViewById(R.id.tvPopupPaymentCoupon);
        tvPaymentAmount = contentView.findViewById(R.id.tvPaymentAmount);
        tvPaymentDetail = contentView.findViewById(R.id.tvPaymentDetail);
        // The publish button comes from an id that differs from its field name.
        // setPublishClickListener attaches its listener to this view.
        btnPopupPaymentPublish = contentView.findViewById(R.id.btnTaskBottomPublish);
        tvClickZone = contentView.findViewById(R.id.tvClickZone);
        return contentView;
    }
}
