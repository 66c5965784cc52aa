/*
 * Shows each top-level extra-service entry as a row with its name, description, price and a check
 * mark, and nests a list of its children inside the row when it has any. Tapping a row that is not
 * checked toggles its selected flag and copies that flag to every child. Each bind also builds a
 * child adapter for the row. That child adapter gets this adapter, the parent entry and the row
 * position, so child taps can update the parent. The window is kept so the child adapters can
 * reach the popup's outer list.
 */
package com.norreza.employer.android.widget.popupwindow;

import com.norreza.employer.android.R;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.epwk_lib.util.Util;
import com.milanix.networklib.bean.ExtraServiceBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ExtraServiceAdapter extends CommonAdapter<ExtraServiceBean> {

    final RecyclerView recyclerView;
    final ExtraServicePopupWindow window;

    ExtraServiceAdapter(RecyclerView recyclerView, Context context, int layoutId, List list, ExtraServicePopupWindow window) {
        super(context, layoutId, list);
        this.recyclerView = recyclerView;
        this.window = window;
    }

    @Override
    protected void convert(final ViewHolder holder, final ExtraServiceBean parentItem, final int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(parentItem, "parentItem");
        ViewHolder itemHolder = holder.setText(R.id.tvServiceDesc, parentItem.getItem_desc());
        // Either flag lights the icon: the checked flag marks an entry that is fixed on, and the
        // selected flag is the one the user toggles.
        int background = ((parentItem.getIschecked() | parentItem.getSelected()) ? R.mipmap.ic_service_list_checked : R.mipmap.ic_service_list_uncheck);
        itemHolder = itemHolder.setBackgroundRes(R.id.tvServiceCheck, background);
        itemHolder = itemHolder.setText(R.id.tvServiceName, parentItem.getItem_name_short());
        itemHolder.setOnClickListener(R.id.llContent, new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // A checked entry is locked, so a tap neither deselects it nor changes its
                // children.
                if (parentItem.getIschecked()) {
                    return;
                }

                parentItem.setSelected(!parentItem.getSelected());

                List<ExtraServiceBean> childItems = parentItem.getChild();
                if (childItems != null) {
                    // Children follow the parent: selecting a parent selects all its children, and
                    // deselecting it clears them all.
                    for (ExtraServiceBean item : childItems) {
                        item.setSelected(parentItem.getSelected());
                    }
                }

                // Rebinding this position redraws the parent's icon and builds a new child
                // adapter, so the children's new flags show as well.
                ExtraServiceAdapter.this.notifyItemChanged(position);
            }
        });
        // A nonzero app price becomes the main price, and the cash price goes in the
        // original-price slot. For example, an app price of 80 and a cash price of 100 show 80
        // with 100 as the original. With an app price of zero, only the cash price shows and the
        // slot is hidden.
        if (parentItem.getItem_cash_app() != 0) {
            ViewHolder priceHolder = holder.setText(R.id.tvServicePrice, Util.formatMoney(String.valueOf(parentItem.getItem_cash_app())));
            priceHolder.setVisible(R.id.fl_original_price, true);
            priceHolder.setText(R.id.tv_original_price, Util.formatMoney(String.valueOf(parentItem.getItem_cash())));
        } else {
            holder.setText(R.id.tvServicePrice, Util.formatMoney(String.valueOf(parentItem.getItem_cash())));
            holder.setVisible(R.id.fl_original_price, false);
        }

        RecyclerView rvChildList = (RecyclerView) holder.getView(R.id.rvChildList);
        List<ExtraServiceBean> children = parentItem.getChild();
        // A non-null but empty child list is still shown, just with no
        // rows.
        if (children == null) {
            Intrinsics.checkExpressionValueIsNotNull(rvChildList, "rvChildList");
            // Hiding matters because holders are recycled, and a holder that earlier showed
            // children must not keep showing them.
            rvChildList.setVisibility(View.GONE);
            return;
        }

        rvChildList.setVisibility(View.VISIBLE);
        rvChildList.setLayoutManager(new LinearLayoutManager(rvChildList.getContext(), LinearLayoutManager.VERTICAL, false));
        // The child adapter gets the same child list it later scans for siblings, plus this
        // adapter and the parent's position for redrawing the parent row.
        rvChildList.setAdapter(new ExtraServiceChildAdapter(rvChildList, rvChildList.getContext(), R.layout.rv_item_extra_service_child, parentItem.getChild(), this, parentItem, position));
    }

}
