/*
 * Binds each extra service row with its name and price for PaymentDetailPopupWindow. It reads that
 * window's allPaid flag to decide whether a row shows the paid suffix.
 */
package com.norreza.employer.android.widget.popupwindow;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.norreza.employer.android.R;
import com.norreza.epwk_lib.util.Util;
import com.milanix.networklib.bean.ExtraServiceBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

final class PurchasedServiceAdapter extends CommonAdapter<ExtraServiceBean> {

    final RecyclerView recyclerView;
    final PaymentDetailPopupWindow window;

    PurchasedServiceAdapter(RecyclerView recyclerView, Context context, int layoutId, List datas, PaymentDetailPopupWindow window) {
        super(context, layoutId, datas);
        this.recyclerView = recyclerView;
        this.window = window;
    }

    @Override
    protected void convert(ViewHolder holder, ExtraServiceBean t, int position) {
        // Uses the same rule as the window's totals: item_cash_app, or item_cash when
        // item_cash_app is 0.
        String price = String.valueOf(t.getItem_cash_app()!=0?t.getItem_cash_app():t.getItem_cash());
        // The suffix appears only when the service is paid and not all services are paid. When all
        // are paid, the window's total line carries the suffix instead.
        holder.setText(R.id.tvPurchasedServiceName, t.getItem_name())
                .setText(R.id.tvPurchasedServicePrice, Util.formatMoney(price) + ((window.allPaid || !t.getPaid()) ? "" : "(已支付)"));
    }
}
