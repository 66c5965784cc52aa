/*
 * Presents the fixed level list as a single-choice list in a popup placed with bottom gravity.
 * onCreateContentView inflates the layout and stores its RecyclerView. setupRecyclerView then
 * gives that view a vertical layout, the level adapter and a 1dp divider, and throws if the view
 * has not been stored yet. The level list is built lazily once and shared by the adapter and the
 * click handler, so checking an item in the handler changes exactly what the adapter draws.
 */
package com.norreza.employer.android.widget.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.employer.android.DividerItemDecoration;
import com.norreza.epwk_lib.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import razerdp.basepopup.BasePopupWindow;

public final class WitkeyLevelPopupWindow extends BasePopupWindow {
    /**
     * Kotlin lazy computes the list on the first getValue and returns that same list afterwards,
     * which keeps the adapter's data and the checked flags in one place.
     */
    private final Lazy<List<OptionItem>> levels;
    private RecyclerView recyclerView;
    private CommonAdapter<OptionItem> adapter;

    public WitkeyLevelPopupWindow(Context context) {
        super(context);
        this.levels = LazyKt.lazy(LevelListProvider.instance);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.setupRecyclerView();
        this.setPopupGravity(Gravity.BOTTOM);
    }

    private List<OptionItem> getLevels() {
        return this.levels.getValue();
    }

    private void setupRecyclerView() {
        RecyclerView rv = this.recyclerView;
        // A null view here means onCreateContentView has not stored it yet. The helper throws an
        // UninitializedPropertyAccessException naming rvPopupList, so the following throw is never
        // reached.
        if (rv == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvPopupList");
            throw null;
        } else {
            rv.setLayoutManager(new LinearLayoutManager(rv.getContext(), LinearLayoutManager.VERTICAL, false));
            this.adapter = new WitkeyLevelAdapter(rv, rv.getContext(), R.layout.item_witkey_choice, this.getLevels(), this);
            rv.setAdapter(this.adapter);
            DividerItemDecoration divider = new DividerItemDecoration();
            divider.setOrientation(LinearLayoutManager.VERTICAL);
            // Converts one density-independent pixel to pixels for the current display, truncated
            // to an int.
            divider.setDividerSize((int) this.dipToPx(1.0F));
            divider.setColor(ContextCompat.getColor(rv.getContext(), com.norreza.epwk_lib.R.color.bg_color));
            rv.addItemDecoration(divider);
        }
    }

    /**
     * Single choice: a tap checks only the tapped level, then reports it.
     */
    public final void setOnLevelClickListener(final Function1<? super OptionItem, Unit> onclick) {
        // The adapter is assigned by setupRecyclerView during construction, so it is non-null by
        // the time callers register a listener.
        this.adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Clears every flag first so that exactly one level stays checked; position
                // indexes the same lazily built list the adapter shows.
                for (OptionItem level : getLevels()) {
                    level.setChecked(false);
                }
                getLevels().get(position).setChecked(true);
                // Redraws all rows so both the old and the new check icons update before the
                // callback receives the selected item.
                adapter.notifyDataSetChanged();
                onclick.invoke(getLevels().get(position));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateContentView() {
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_witkey_choice_level, null);
        view.setBackgroundColor(Color.WHITE);
        // The list view is kept in a field because setupRecyclerView reads it after inflation.
        View listView = view.findViewById(R.id.rvWitkeyList);
        Intrinsics.checkExpressionValueIsNotNull(listView, "findViewById(R.id.rvWitkeyList)");
        this.recyclerView = (RecyclerView) listView;
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(cont…d.rvWitkeyList)\n        }");
        return view;
    }
}
