/*
 * Bottom popup that lists extra services as parents with optional children, lets the user pick
 * entries, and passes the picks to a confirm callback. setItems fills the list and sizes the view,
 * selectByCodes preselects entries by code, and getSelectedItems flattens the tree into the chosen
 * entries. There is one serviceItems list, handed to the adapter once, so every method changes it
 * in place and then notifies the adapter. The views are looked up in onCreateContentView, and
 * those fields must be set before the constructor reaches initRecycler.
 */
package com.norreza.employer.android.widget.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.employer.android.DividerItemDecoration;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.util.DensityUtil;
import com.milanix.networklib.bean.ExtraServiceBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public final class ExtraServicePopupWindow extends BasePopupWindow {

    private TextView tvConfirm;
    private RecyclerView rvList;
    /**
     * The adapter holds this exact list instance, so it is cleared and refilled, never reassigned.
     */
    private List<ExtraServiceBean> serviceItems = new ArrayList<>();

    public ExtraServicePopupWindow(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        setPopupGravity(Gravity.BOTTOM);
        // rvList is only assigned by onCreateContentView; initRecycler throws if it is still null
        // at this point.
        initRecycler();
    }

    /**
     * Static accessor used by the child adapters to reach the outer list; it throws before the
     * content view is inflated.
     */
    public static final RecyclerView getRvList(ExtraServicePopupWindow window) {
        RecyclerView recyclerView = window.rvList;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvList");
        }

        return recyclerView;
    }

    private final void initRecycler() {
        RecyclerView recyclerView = this.rvList;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvList");
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new ExtraServiceAdapter(recyclerView, recyclerView.getContext(), R.layout.rv_item_extra_service, this.serviceItems, this));
        DividerItemDecoration decoration = new DividerItemDecoration();
        decoration.setOrientation(LinearLayoutManager.VERTICAL);
        // The divider between rows is one dp thick.
        decoration.setDividerSize((int) this.dipToPx(1.0F));
        decoration.setColor(ContextCompat.getColor(recyclerView.getContext(), R.color.bg_color));
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * Parents with children contribute only their chosen children, and childless entries
     * contribute themselves. For example, parent A has a selected child B and an unpicked child C,
     * and D is a childless checked entry: the result is [B, D], and A is left out even if it is
     * selected. Entries that are checked count the same as selected ones.
     */
    public final List<ExtraServiceBean> getSelectedItems() {
        List<ExtraServiceBean> result = new ArrayList<>();

        for (ExtraServiceBean item : this.serviceItems) {
            List<ExtraServiceBean> children = item.getChild();
            // items with children contribute their selected children instead of themselves
            if (children != null && !children.isEmpty()) {
                for (ExtraServiceBean child : children) {
                    if (!child.getSelected() && !child.getIschecked()) {
                        continue;
                    }

                    result.add(child);
                }
                continue;
            }

            if (!item.getSelected() && !item.getIschecked()) {
                continue;
            }

            result.add(item);
        }

        return result;
    }

    /**
     * Each confirm tap builds the selection fresh, so it reflects the flags at tap time rather
     * than when the listener was set.
     */
    public final void setOnConfirmListener(final Function1<? super List<ExtraServiceBean>, Unit> onConfirm) {
        Intrinsics.checkParameterIsNotNull(onConfirm, "onConfirm");
        TextView confirmView = this.tvConfirm;
        if (confirmView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvConfirm");
        }

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onConfirm.invoke(ExtraServicePopupWindow.this.getSelectedItems());
            }
        });
    }

    public final void setItems(List<ExtraServiceBean> list) {
        Intrinsics.checkParameterIsNotNull(list, "list");
        // The list is cleared and refilled in place because the adapter shares the same list
        // instance.
        this.serviceItems.clear();
        this.serviceItems.addAll(list);
        int totalCount = 0;

        // This counts rows: each parent counts once, plus each of its children. For example, three
        // parents with four children each give 3 + 12 = 15.
        for (ExtraServiceBean item : this.serviceItems) {
            totalCount++;
            if (item != null && item.getChild() != null) {
                List<ExtraServiceBean> children = item.getChild();
                if (children == null) {
                    Intrinsics.throwNpe();
                }

                if (children.size() > 0) {
                    totalCount += children.size();
                }
            }
        }

        // cap the list height when there are many rows
        if (totalCount > 10) {
            RecyclerView recyclerView = this.rvList;
            if (recyclerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rvList");
            }

            recyclerView.getLayoutParams().height = DensityUtil.dp2px(getContext(), 500.0F);
        }

        this.refreshList();
    }

    public final void refreshList() {
        RecyclerView recyclerView = this.rvList;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvList");
        }

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * An entry matches when a code equals its short name or its item code. Each code overwrites
     * the parent's flag, and every child is then recomputed. A child ends selected if any code
     * matches it, and a selected child forces the parent on. For example, with codes ["X"], parent
     * P coded "Y" and child C coded "X": P is set false, C is set true, and then P is set true. An
     * empty code list leaves all flags unchanged.
     */
    public final void selectByCodes(List<String> list) {
        Intrinsics.checkParameterIsNotNull(list, "list");
        // With no entries, nothing is marked and the adapter is not notified.
        if (this.serviceItems.isEmpty()) {
            return;
        }

        for (ExtraServiceBean item : this.serviceItems) {
            for (String code : list) {
                item.setSelected(Intrinsics.areEqual(code, item.getItem_name_short())
                        || Intrinsics.areEqual(code, item.getItem_code()));
                if (item.getChild() != null) {
                    List<ExtraServiceBean> children = item.getChild();
                    if (children == null) {
                        Intrinsics.throwNpe();
                    }

                    for (ExtraServiceBean child : children) {
                        for (String childCode : list) {
                            child.setSelected(Intrinsics.areEqual(childCode, child.getItem_name_short())
                                    || Intrinsics.areEqual(childCode, child.getItem_code()));
                            if (child.getSelected()) {
                                item.setSelected(true);
                                break;
                            }
                        }
                    }
                }

                // Stopping at the first code that leaves the parent selected keeps later codes
                // from resetting it to false.
                if (item.getSelected()) {
                    break;
                }
            }
        }

        RecyclerView recyclerView = this.rvList;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvList");
        }

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    @SuppressLint({"InflateParams"})
    public View onCreateContentView() {
        View contentView = LayoutInflater.from(this.getContext()).inflate(R.layout.popup_extra_service, null);
        // These lookups fill tvConfirm and rvList, which the constructor and the public methods
        // need.
        View foundView = contentView.findViewById(R.id.tvServiceConfirm);
        Intrinsics.checkExpressionValueIsNotNull(foundView, "findViewById(R.id.tvServiceConfirm)");
        this.tvConfirm = (TextView) foundView;
        foundView = contentView.findViewById(R.id.rvServiceList);
        Intrinsics.checkExpressionValueIsNotNull(foundView, "findViewById(R.id.rvServiceList)");
        this.rvList = (RecyclerView) foundView;
        Intrinsics.checkExpressionValueIsNotNull(contentView, "LayoutInflater.from(cont\u2026.rvServiceList)\n        }");
        return contentView;
    }

}
