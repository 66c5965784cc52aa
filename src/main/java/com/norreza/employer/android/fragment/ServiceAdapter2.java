/*
 * Binds each service in the grid to its cell: a square image sized from the width computed in the
 * fragment, the title, the price with an optional unit, the shop avatar and the shop name. A tap
 * on the cell content opens that service's detail page through ServiceClickListener.
 */
package com.norreza.employer.android.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norreza.employer.android.R;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.Util;
import com.milanix.networklib.bean.ServiceBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

class ServiceAdapter2 extends CommonAdapter<ServiceBean> {
    /**
     * Side length in pixels of each service image, computed once by the fragment from the window
     * width.
     */
    private final int itemSize;

    ServiceAdapter2(HelperServiceFragment fragment, Context context, int layoutId, List services, int itemSize) {
        super(context, layoutId, services);
        this.itemSize = itemSize;
    }

    /**
     * Gives ServiceClickListener the adapter's context for starting the detail screen.
     */
    Context getContext() {
        return mContext;
    }

    @Override
    protected void convert(ViewHolder holder, ServiceBean bean, int position) {
        holder.setOnClickListener(io.rong.imkit.R.id.ll_content, new ServiceClickListener(this, bean));
        // Size and margins are set on every bind, so a recycled cell always gets the same square
        // size.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.getView(R.id.iv_service_img).getLayoutParams();
        params.width = itemSize;
        params.height = itemSize;
        params.leftMargin = DensityUtil.dp2px(mContext, 24);
        params.rightMargin = DensityUtil.dp2px(mContext, 24);
        params.topMargin = DensityUtil.dp2px(mContext, 10);
        GlideImageLoad.loadRoundImage(mContext, bean.getPic(), (ImageView) holder.getView(R.id.iv_service_img), 5, R.mipmap.bg_service_default_image);
        holder.setText(R.id.tv_title, bean.getTitle());
        // With a unit, the price goes through Util.formatMoney and "/unit" is shown; without one,
        // the raw price text is shown and the unit view is hidden.
        if (!TextUtils.isEmpty(bean.getUnit())) {
            holder.setText(R.id.tv_price, Util.formatMoney(bean.getPrice_format()));
            holder.setVisible(R.id.tv_unit, true);
            holder.setText(R.id.tv_unit, "/" + bean.getUnit());
        } else {
            holder.setText(R.id.tv_price, bean.getPrice_format());
            holder.setVisible(R.id.tv_unit, false);
        }
        GlideImageLoad.loadCircleImage(mContext, bean.getAvatar(), (ImageView) holder.getView(R.id.iv_avatar));
        holder.setText(R.id.tv_shop_name, bean.getShop_name());
    }
}
