/*
 * Bottom-anchored single-choice list of enroll counts. The constructor wires the RecyclerView
 * found by onCreateContentView to an OptionAdapter over the lazily built option list.
 * setOnItemSelected then drives selection: a click unchecks every option, checks the tapped one,
 * reports it and redraws the list. The adapter and the click handler share the same option
 * objects, so the checked flags set here are what the adapter renders.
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

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public final class EnrollCountPopupWindow extends BasePopupWindow {

    /**
     * Built once, on first access, from EnrollCountOptions. The adapter and the click handler both
     * read this same list.
     */
    private final Lazy options$delegate = LazyKt.lazy(EnrollCountOptions.INSTANCE);

    private RecyclerView rvList;

    private CommonAdapter<EnrollCount> adapter;

    public EnrollCountPopupWindow(Context context) {
        super(context);

        // Needs rvList, which is only set once onCreateContentView has run, and throws otherwise.
        setupRecyclerView();
        setPopupGravity(Gravity.BOTTOM);
    }

    private final List<EnrollCount> getOptions() {
        return (List) options$delegate.getValue();
    }

    private final void setupRecyclerView() {
        RecyclerView recyclerViewList = this.rvList;
        if (recyclerViewList == null) {
            throw new NullPointerException("rvPopupList");
        } else {
            this.adapter = new OptionAdapter(recyclerViewList, recyclerViewList.getContext(),
                    R.layout.rv_item_single_choice, getOptions(), this);
            recyclerViewList.setLayoutManager(new LinearLayoutManager(recyclerViewList.getContext(), RecyclerView.VERTICAL, false));

            CommonAdapter<EnrollCount> adapter1 = this.adapter;
            if (adapter1 == null) {
                throw new NullPointerException("adapter");
            } else {
                recyclerViewList.setAdapter(adapter1);

                DividerItemDecoration decoration = new DividerItemDecoration();
                decoration.setOrientation(RecyclerView.VERTICAL);
                // Converts one density-independent pixel to pixels for the divider thickness.
                decoration.setDividerSize((int) dipToPx(1.0f));
                decoration.setColor(ContextCompat.getColor(recyclerViewList.getContext(), R.color.bg_color));

                recyclerViewList.addItemDecoration(decoration);
            }
        }
    }

    /**
     * Must be called after construction, because it uses the adapter the constructor creates.
     */
    public final void setOnItemSelected(final Function1<? super EnrollCount, Unit> onItemSelected) {
        MultiItemTypeAdapter adapter1 = this.adapter;
        if (adapter1 == null) {
            throw new NullPointerException("adapter");
        } else {

            adapter1.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Single choice: only the clicked option stays checked.
                    for (final EnrollCount option : getOptions()) {
                        option.setChecked(false);
                    }

                    // position indexes straight into the option list, since that list is the
                    // adapter's data in the same order. Clicking the option that is already
                    // checked keeps it checked and reports it again.
                    getOptions().get(position).setChecked(true);
                    onItemSelected.invoke(getOptions().get(position));
                    // Rebinds every row, so the old check icon is cleared as the new one appears.
                    adapter.notifyDataSetChanged();

                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {


                    // Returning false leaves long presses unhandled.
                    return false;
                }
            });
        }
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_enroll_count, null);
        view.setBackgroundColor(Color.WHITE);
        // This id comes from the app's R, while the layout above comes from the library R imported
        // at the top.
        View findViewById = view.findViewById(com.norreza.employer.android.R.id.rvWitkeyList);
        this.rvList = (RecyclerView) findViewById;

        return view;
    }
}
