/*
 * Shows the children of one extra-service entry as rows with a price, a description and a round
 * check mark, and keeps the parent's selected flag in step with them. A tap on a child that is not
 * checked toggles that child. It then scans all the parent's children: if any is selected, the
 * parent becomes selected, and if none is, the parent is cleared. The parent row is then redrawn
 * through the popup's outer list. That list is reached through the parent adapter's window field.
 */
package com.norreza.employer.android.widget.popupwindow;

import com.norreza.employer.android.R;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norreza.epwk_lib.util.Util;
import com.milanix.networklib.bean.ExtraServiceBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ExtraServiceChildAdapter extends CommonAdapter<ExtraServiceBean> {

    ExtraServiceChildAdapter(RecyclerView rvChildList, Context context, int layoutId, List list, ExtraServiceAdapter parentAdapter, ExtraServiceBean parentItem, int parentPosition) {
        super(context, layoutId, list);
        this.rvChildList = rvChildList;
        this.parentAdapter = parentAdapter;
        this.parentItem = parentItem;
        this.parentPosition = parentPosition;
    }

    @Override
    protected void convert(ViewHolder holder, final ExtraServiceBean child, final int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(child, "child");
        // The app price is used when nonzero, otherwise the cash price; unlike the parent row, no
        // original price is shown.
        ViewHolder itemHolder = holder.setText(R.id.tvChildPrice, Util.formatMoney(String.valueOf(child.getItem_cash_app() != 0 ? child.getItem_cash_app() : child.getItem_cash())));
        int background = ((child.getIschecked() | child.getSelected()) ? R.mipmap.ic_circle_checked : R.mipmap.ic_circle_uncheck);
        itemHolder = itemHolder.setBackgroundRes(R.id.tvChildCheck, background);
        itemHolder.setText(R.id.tvChildDesc, child.getItem_desc()).setOnClickListener(R.id.llChildContent, new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Checked children are locked and ignore taps.
                if (child.getIschecked()) {
                    return;
                }

                child.setSelected(!child.getSelected());
                ExtraServiceChildAdapter.this.notifyItemChanged(position);

                // This is the list this adapter displays, so it includes the child just toggled.
                List<ExtraServiceBean> siblings = parentItem.getChild();
                if (siblings == null) {
                    Intrinsics.throwNpe();
                }

                // the parent stays selected while any of its children is selected
                for (ExtraServiceBean sibling : siblings) {
                    if (sibling.getSelected()) {
                        parentItem.setSelected(true);
                        // The whole outer list is refreshed here. Rebinding the parent row builds
                        // a fresh child adapter from the updated flags.
                        RecyclerView.Adapter adapter = ExtraServicePopupWindow.getRvList(parentAdapter.window).getAdapter();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                        return;
                    }
                }

                // No child has the selected flag, so the parent is cleared. Children that are only
                // checked do not count here.
                parentItem.setSelected(false);
                RecyclerView.Adapter adapter = ExtraServicePopupWindow.getRvList(parentAdapter.window).getAdapter();
                if (adapter != null) {
                    adapter.notifyItemChanged(parentPosition);
                }

            }
        });
    }

    final RecyclerView rvChildList;
    final ExtraServiceAdapter parentAdapter;
    final ExtraServiceBean parentItem;
    final int parentPosition;

}
