/*
 * Backs a coupon picker list: each row shows one SelectCouponData with its value, spending
 * threshold, name, validity and an expandable detail panel, and tapping a row toggles its
 * selection. Selection is tracked in two places. Each coupon's select flag drives the row icon,
 * and selectedCoupons is what selectCoupon checks against overlayLimit and each coupon's
 * is_overlay flag. A row click updates both, reports the change to the hosting
 * SelectCouponActivity and redraws the list. Every getView rebuilds the row from the model, so the
 * per-coupon select and expand flags are the state that survives view recycling.
 */
package com.norreza.employer.android.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.employer.android.R;
import com.norreza.employer.android.SelectCouponActivity;
import com.norreza.epwk_lib.util.Util;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.employer.android.model.SelectCouponData;

import java.util.ArrayList;
import java.util.List;

public class SelectCouponAdapter extends BaseAdapter {
    /**
     * getCoupons returns this same list reference, so changes made through it appear only after a
     * notifyDataSetChanged.
     */
    private List<SelectCouponData> coupons;
    private LayoutInflater inflater;
    //已选优惠券列表
    private List<SelectCouponData> selectedCoupons = new ArrayList<>();
    //优惠券叠加限制数量
    private int overlayLimit = 1;
    /**
     * This must be a SelectCouponActivity, because the row click handler casts it to report
     * selection changes. The toasts are also shown on it.
     */
    private Activity activity;

    public SelectCouponAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        coupons = new ArrayList<>();
    }

    public List<SelectCouponData> getCoupons() {
        return coupons;
    }

    /**
     * The limit is consulted only once at least one coupon is already selected, so a first
     * selection is accepted even with a limit of zero or less.
     */
    public void setOverlayLimit(int overlayLimit){
        this.overlayLimit = overlayLimit;
    }

    /**
     * Appends to the current coupons instead of replacing them, then redraws; selectedCoupons is
     * not touched.
     */
    public void addCoupons(List<? extends SelectCouponData> coupons) {
        this.coupons.addAll(coupons);
        notifyDataSetChanged();
    }

    /**
     * Removes data from selectedCoupons only, matched by equals, and returns false if it was not
     * there. The coupon's select flag and the row icon are left unchanged, so the caller has to
     * clear the flag and redraw.
     */
    public boolean deselectCoupon(SelectCouponData data){
        if(selectedCoupons.contains(data)) {
            selectedCoupons.remove(data);
            return true;
        }
        return false;
    }

    /**
     * 优惠券选中检测
     * @param data 待选中的优惠券
     * @param showHint 是否显示提示 true:显示，false:不显示
     * @return true:可以选中，false:不可以选中
     */
    public boolean selectCoupon(SelectCouponData data, boolean showHint){
        // The first coupon is always accepted, whatever its is_overlay value; the rules below
        // apply only when stacking onto an existing selection.
        if(selectedCoupons.size() > 0){
            //检测优惠券叠加限制
            if(selectedCoupons.size() >= overlayLimit){
                // With the default limit of 1, any second selection stops here because size 1 >=
                // 1. With a limit of 3 and two coupons selected, the check passes and the
                // is_overlay checks decide.
                if(showHint) WKToast.show(activity, "可叠加数量已达到上限");
                return false;
            }

            // Once any selected coupon has is_overlay 0, nothing else can join it, whatever
            // overlayLimit is.
            boolean allOverlayable = true;
            //查看原优惠券是否禁止叠加
            for (SelectCouponData selected: selectedCoupons) {
                if(selected.getIs_overlay() == 0){
                    allOverlayable = false;
                    break;
                }
            }
            if(!allOverlayable){
                if(showHint) WKToast.show(activity, "不可叠加");
                return false;
            }

            //查看待叠加优惠券是否禁止叠加
            if(data.getIs_overlay() == 0){
                if(showHint) WKToast.show(activity, "不可叠加");
                return false;
            }
        }
        // Reached only after every check passed. The coupon is appended without checking whether
        // it is already in the list.
        selectedCoupons.add(data);
        return true;
    }

    /**
     * Replaces the shown coupons but keeps selectedCoupons, so selections from the old list still
     * count toward the limit until they are deselected.
     */
    public void setCoupons(List<? extends SelectCouponData> coupons) {
        this.coupons.clear();
        addCoupons(coupons);
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The final local lets the listeners below act on this row's coupon. They are re-created
        // on every bind, so a recycled view never keeps an old coupon.
        final SelectCouponData coupon = coupons.get(position);
        CouponViewHolder holder;
        // A new row gets a holder that stores itself as the view's tag, and a recycled row reads
        // it back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_select_coupon, null);
            holder = new CouponViewHolder(convertView);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }

        // A selected coupon is removed from selectedCoupons and marked 0. An unselected one is
        // marked 1 only if selectCoupon accepts it; otherwise the click ends with no state change.
        // The host is then told whether the selection grew, and the list redraws from the flags.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int isSelect = 0;
                if(coupon.getSelect() == 1){//取消选中
                    isSelect = 0;
                    if(selectedCoupons.contains(coupon)) selectedCoupons.remove(coupon);
                } else {//选中
                    if(selectCoupon(coupon, true)) isSelect = 1;
                    else return;
                }
                coupon.setSelect(isSelect);
                ((SelectCouponActivity) activity).updateSelectedCount(isSelect != 0);
                notifyDataSetChanged();
            }
        });

        // The icon follows the model's select flag, not membership in selectedCoupons.
        if (coupon.getSelect() == 1) {
            holder.selectIcon.setImageResource(R.mipmap.conpon_select_icon_pre);
        } else {
            holder.selectIcon.setImageResource(R.mipmap.conpon_select_icon_nor);
        }

        //优惠金额
        if (coupon.getCoupon_type() == 1) {
            // Type 1 shows the percent value with a percent sign and hides the money sign; any
            // other type shows the money amount instead.
            holder.moneyText.setVisibility(View.GONE);
            holder.percentSign.setVisibility(View.VISIBLE);
            holder.valueText.setText(Util.formatMoney2(coupon.getPercent()));
        } else {
            holder.moneyText.setVisibility(View.VISIBLE);
            holder.percentSign.setVisibility(View.GONE);
            holder.valueText.setText(Util.formatMoney2(coupon.getMoney() + ""));
        }
        holder.enoughText.setText("满 " + coupon.getEnough() + "元立减");

        //优惠券名称
        holder.couponNameText.setText(coupon.getCoupon_name());

        //优惠券有效期
        holder.validTimeText.setText("有效期至" + coupon.getTime_end_use());

        // The overdue marker is shown only when is_over is exactly 1.
        if (coupon.getIs_over() == 1) holder.overIcon.setVisibility(View.VISIBLE);
        else holder.overIcon.setVisibility(View.GONE);

        // Expansion is stored on the coupon itself, so it persists across recycling; each tap
        // flips it between 1 and 0 and redraws.
        holder.expandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coupon.setIsExpand(coupon.getIsExpand() == 1 ? 0 : 1);
                notifyDataSetChanged();
            }
        });

        if (coupon.getIsExpand() == 1) {
            holder.detailLayout.setVisibility(View.VISIBLE);
            holder.expandIcon.setImageResource(R.mipmap.arrow_up_coupon_icon);
        } else {
            holder.detailLayout.setVisibility(View.GONE);
            holder.expandIcon.setImageResource(R.mipmap.arrow_down_coupon_icon);
        }

        String useTime = coupon.getTime_start_use() + "     至     " + coupon.getTime_end_use();
        holder.useTimeText.setText(useTime);

        // The rule and description are parsed as HTML, so any tags in them render as formatting.
        holder.ruleText.setText(Html.fromHtml(coupon.getRule()));

        holder.descText.setText(Html.fromHtml(coupon.getDesc()));

        return convertView;
    }

    /**
     * Caches a row's child views so a recycled row skips the findViewById lookups.
     */
    private class CouponViewHolder {
        private LinearLayout contentLayout;
        private ImageView selectIcon;
        private TextView moneyText;
        private TextView percentSign;
        private TextView valueText;
        private TextView enoughText;
        private TextView couponNameText;
        private TextView validTimeText;
        private ImageView overIcon;
        private LinearLayout expandLayout;
        private LinearLayout detailLayout;
        private ImageView expandIcon;
        private TextView useTimeText;
        private TextView ruleText;
        private TextView descText;

        CouponViewHolder(View view){
            contentLayout = view.findViewById(io.rong.imkit.R.id.ll_content);
            selectIcon = view.findViewById(R.id.iv_selected);
            moneyText = view.findViewById(R.id.tv_money_icon);
            valueText = view.findViewById(R.id.tv_coupon_value);
            percentSign = view.findViewById(R.id.tv_percent_sign);
            enoughText = view.findViewById(R.id.tv_enough_money);
            couponNameText = view.findViewById(R.id.tv_coupon_name);
            validTimeText = view.findViewById(R.id.tv_valid_time);
            overIcon = view.findViewById(R.id.iv_overdue);
            expandLayout = view.findViewById(R.id.ll_expand);
            expandIcon = view.findViewById(R.id.iv_expand);
            detailLayout = view.findViewById(R.id.ll_detail);
            useTimeText = view.findViewById(R.id.tv_use_time);
            ruleText = view.findViewById(R.id.tv_rule);
            descText = view.findViewById(R.id.tv_desc);
            view.setTag(this);
        }
    }
}
