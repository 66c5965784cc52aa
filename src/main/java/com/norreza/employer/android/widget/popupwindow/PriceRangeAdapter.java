/*
 * Binds each Cashcove in the payment popup's list to one row, showing its description and a
 * checkbox image that is checked only when the item's check flag is 1.
 */
package com.norreza.employer.android.widget.popupwindow;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.norreza.epwk_lib.R;
import com.milanix.networklib.bean.Cashcove;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public final class PriceRangeAdapter extends CommonAdapter<Cashcove> {

    final RecyclerView recyclerView;

    PriceRangeAdapter(RecyclerView recyclerView, Context context, int layoutId, List<Cashcove> items, TaskPaymentPopupWindow window) {
        super(context, layoutId, items);
        this.recyclerView = recyclerView;
    }

    @Override
    protected void convert(ViewHolder holder, Cashcove t, int position) {
        // A null holder draws nothing, and a null item shows the unchecked image and null text.
        if (holder == null) {
            return;
        }
        holder.setImageResource(R.id.iv_select,
                t != null && t.getCheck() == 1 ? R.mipmap.tip_checkbox_checked : R.mipmap.tip_checkbox_unchecked);
        holder.setText(R.id.tvTaskPaymentAmount, t != null ? t.getCove_desc() : null);
    }
}
