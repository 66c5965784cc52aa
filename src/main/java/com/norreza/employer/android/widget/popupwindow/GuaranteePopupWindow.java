/*
 * Bottom popup that lists the guarantee options, each with a check icon, plus a select-all toggle
 * and a confirm button. The options list is created lazily once and then shared. The adapter shows
 * it, row taps and select-all flip its checked flags, and selectByCodes and the getters read or
 * set those same flags. The constructor builds the adapter before adding the listeners, and both
 * steps need the views already bound by onCreateContentView; otherwise they throw.
 */
package com.norreza.employer.android.widget.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.employer.android.DividerItemDecoration;
import com.norreza.epwk_lib.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public final class GuaranteePopupWindow extends BasePopupWindow {

    private TextView tvConfirm;
    private RecyclerView rvPopupList;
    /**
     * The lazy runs the provider once, so every getItems call returns the same list and checked
     * flags persist between openings.
     */
    private final Lazy<List<FormatItem>> items$delegate = LazyKt.lazy(GuaranteeItemsProvider.INSTANCE);
    private CommonAdapter<FormatItem> adapter;
    private TextView tvSelectAll;

    public GuaranteePopupWindow(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        setPopupGravity(Gravity.BOTTOM);
        // initRecycler must come first, because the item click listener below is attached to the
        // adapter it creates.
        initRecycler();
        TextView selectAllView = this.tvSelectAll;
        if (selectAllView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvSelectAll");
        }

        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TextView itself = tvSelectAll;
                // The select-all view's own selected state is the toggle, and every item copies
                // it. A second tap therefore unchecks all items.
                itself.setSelected(!itself.isSelected());
                itself.setCompoundDrawablesWithIntrinsicBounds(itself.isSelected() ? R.mipmap.ic_service_list_checked : R.mipmap.ic_service_list_uncheck, 0, 0, 0);

                for (FormatItem item : getItems()) {
                    item.setChecked(tvSelectAll.isSelected());
                }

                adapter.notifyDataSetChanged();
            }
        });
        CommonAdapter<FormatItem> itemAdapter = this.adapter;
        if (itemAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        itemAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Only the tapped item flips; the select-all view's state is left as it is.
                GuaranteePopupWindow.this.getItems().get(position).setChecked(!GuaranteePopupWindow.this.getItems().get(position).isChecked());
                adapter.notifyItemChanged(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private final List<FormatItem> getItems() {
        return this.items$delegate.getValue();
    }

    private final void initRecycler() {
        RecyclerView recyclerView = this.rvPopupList;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvPopupList");
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter gets the lazily created list itself, so flag changes made by the window
        // appear on the next bind.
        GuaranteeAdapter guaranteeAdapter = new GuaranteeAdapter(recyclerView, recyclerView.getContext(), R.layout.rv_item_single_choice, this.getItems(), this);
        this.adapter = guaranteeAdapter;
        if (guaranteeAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        recyclerView.setAdapter(guaranteeAdapter);
        DividerItemDecoration decoration = new DividerItemDecoration();
        decoration.setOrientation(LinearLayoutManager.VERTICAL);
        decoration.setDividerSize((int) this.dipToPx(1.0F));
        decoration.setColor(ContextCompat.getColor(recyclerView.getContext(), R.color.bg_color));
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * Returns a new list of checked items in display order, and an empty list when none are
     * checked.
     */
    public final List<FormatItem> getSelectedItems() {
        List<FormatItem> selected = new ArrayList<>();

        for (FormatItem item : this.getItems()) {
            if (item.isChecked()) {
                selected.add(item);
            }
        }

        return selected;
    }

    /**
     * The callback receives the full item list, checked and unchecked alike, so the caller reads
     * isChecked on each entry.
     */
    public final void setOnSelectedListener(final Function1<? super List<FormatItem>, Unit> onSelected) {
        Intrinsics.checkParameterIsNotNull(onSelected, "onSelected");
        TextView confirmView = this.tvConfirm;
        if (confirmView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvConfirm");
        }

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onSelected.invoke(getItems());
            }
        });
    }

    /**
     * This method only sets flags to true; items checked earlier stay checked even if their code
     * is absent. An item is checked when any code equals its getCode. The adapter is not notified
     * here, so rows already on screen change on their next bind.
     */
    public final void selectByCodes(List<String> codes) {
        Intrinsics.checkParameterIsNotNull(codes, "codes");

        for (FormatItem item : this.getItems()) {
            for (String code : codes) {
                if (Intrinsics.areEqual(item.getCode(), code)) {
                    item.setChecked(true);
                    break;
                }
            }
        }

    }

    @Override
    @SuppressLint({"InflateParams"})
    public View onCreateContentView() {
        View contentView = LayoutInflater.from(this.getContext()).inflate(R.layout.popup_guarantee, null);
        // The white background is set in code on the inflated root.
        contentView.setBackgroundColor(Color.WHITE);
        View foundView = contentView.findViewById(R.id.tvPopupGuarantee);
        Intrinsics.checkExpressionValueIsNotNull(foundView, "findViewById(R.id.tvPopupGuarantee)");
        // The RecyclerView is bound from the view with id tvPopupGuarantee.
        this.rvPopupList = (RecyclerView) foundView;
        foundView = contentView.findViewById(R.id.tvPopupGuaranteeSelectAll);
        Intrinsics.checkExpressionValueIsNotNull(foundView, "findViewById(R.id.tvPopupGuaranteeSelectAll)");
        this.tvSelectAll = (TextView) foundView;
        foundView = contentView.findViewById(R.id.tvPopupGuaranteeConfirm);
        Intrinsics.checkExpressionValueIsNotNull(foundView, "findViewById(R.id.tvPopupGuaranteeConfirm)");
        this.tvConfirm = (TextView) foundView;
        Intrinsics.checkExpressionValueIsNotNull(contentView, "LayoutInflater.from(cont\u2026aranteeConfirm)\n        }");
        return contentView;
    }

}
