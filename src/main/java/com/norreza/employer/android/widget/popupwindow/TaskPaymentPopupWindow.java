/*
 * A bottom popup that lists payment ranges as Cashcove rows with single-choice checkboxes. The
 * window keeps one list object for its lifetime. The constructor creates it, initRecyclerView
 * hands it to PriceRangeAdapter, setCashcoves refills it, and the click handler flips the check
 * flags on it and then repaints.
 */
package com.norreza.employer.android.widget.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.employer.android.DividerItemDecoration;
import com.norreza.epwk_lib.R;
import com.milanix.networklib.bean.Cashcove;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public final class TaskPaymentPopupWindow extends BasePopupWindow {

    private RecyclerView rvList;
    private CommonAdapter<Cashcove> adapter;
    private List<Cashcove> cashcoves;

    /**
     * A vertical list with a 1dp divider, in the library's background colour, between rows.
     */
    private final void initRecyclerView() {
        RecyclerView recyclerView = this.rvList;
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
        this.adapter = new PriceRangeAdapter(recyclerView, recyclerView.getContext(), R.layout.rv_item_task_price_range, this.cashcoves, this);
        recyclerView.setAdapter(this.adapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration();
        dividerItemDecoration.setOrientation(LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDividerSize((int) this.dipToPx(1.0F));
        dividerItemDecoration.setColor(ContextCompat.getColor(recyclerView.getContext(), com.norreza.epwk_lib.R.color.bg_color));
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    /**
     * Call this only after the constructor has created the adapter. For example, clicking position
     * 2 of four rows sets check to 0 on all four, then to 1 on row 2, repaints so only that row
     * shows the checked image, and finally passes that Cashcove to onclick.
     */
    public final void setOnCashcoveClickListener(final Function1<? super Cashcove, Unit> onclick) {
        this.adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Iterator iterator;
                for (iterator = cashcoves.iterator(); iterator.hasNext(); ) {
                    Cashcove cashcove = (Cashcove) iterator.next();
                    cashcove.setCheck(0);
                }
                cashcoves.get(position).setCheck(1);
                adapter.notifyDataSetChanged();
                onclick.invoke(cashcoves.get(position));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Refills the same list object, so after this call the budget option is the last row. Each
     * call clears the list first, so the option does not pile up. No repaint is requested here.
     */
    public final void setCashcoves(List<Cashcove> list) {
        cashcoves.clear();
        cashcoves.addAll(list);
        // extra option for entering a specific budget
        cashcoves.add(new Cashcove(0, "有具体的预算", 0, 0, 0));
    }

    @Override
    @SuppressLint({ "InflateParams"})
    public View onCreateContentView() {
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.popup_task_payment, null);
        this.rvList = (RecyclerView) view.findViewById(R.id.rvTaskPriceRangeList);
        return view;
    }

    public TaskPaymentPopupWindow(Context context) {
        super(context);
        // The list must exist before initRecyclerView passes it to the adapter.
        this.cashcoves = new ArrayList<>();
        this.setPopupGravity(Gravity.BOTTOM);
        this.initRecyclerView();
    }
}
