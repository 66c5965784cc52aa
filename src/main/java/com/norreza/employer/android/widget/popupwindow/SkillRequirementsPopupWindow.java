/*
 * A bottom popup that lets the user pick one of nine skill levels on a single-row track and shows
 * the picked level's text in a label. The window builds the level list lazily from
 * SkillLevelsSupplier and owns it, and the adapter reads that list and selectedLevel through the
 * static accessors at the end. selectLast, selectLevel and a row click each write selectedLevel,
 * the checked flags and the label, and getCheckedLevels reads the flags back.
 */
package com.norreza.employer.android.widget.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.epwk_lib.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Popup anchored to the bottom that shows the nine skill levels as
 * one horizontal track and keeps a single selected level.
 */
public final class SkillRequirementsPopupWindow extends BasePopupWindow {

    /**
     * A Kotlin lazy holder: the first getValue runs SkillLevelsSupplier, and later calls return
     * the same list.
     */
    private final Lazy skillLevels;
    private TextView tv_select_value;
    /**
     * A value of 1 matches the last option, so the track draws as fully highlighted before any
     * selection is made.
     */
    private int selectedLevel = 1;
    private RecyclerView rvPopupList;
    private CommonAdapter<OptionItem> adapter;


    private final List<OptionItem> getSkillLevels() {
        return (List<OptionItem>) this.skillLevels.getValue();
    }

    /**
     * rvPopupList must already be set, and only onCreateContentView assigns it. Nine grid spans
     * put all nine levels in a single row.
     */
    private final void initRecyclerView() {
        RecyclerView recyclerView = this.rvPopupList;
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 9));
        this.adapter = new SkillRequirementsAdapter(recyclerView, recyclerView.getContext(), R.layout.rv_item_skill_requirement, this.getSkillLevels(), this);
        recyclerView.setAdapter(this.adapter);
    }

    /**
     * Clears every flag, then checks the last level (id 1), copies its id and text into
     * selectedLevel and the label, and repaints.
     */
    public final void selectLast() {
        Iterator<OptionItem> iterator = this.getSkillLevels().iterator();
        while (iterator.hasNext()) {
            OptionItem item = iterator.next();
            item.setChecked(false);
        }
        this.getSkillLevels().get(this.getSkillLevels().size() - 1).setChecked(true);
        this.selectedLevel = this.getSkillLevels().get(this.getSkillLevels().size() - 1).getId();
        this.tv_select_value.setText(this.getSkillLevels().get(this.getSkillLevels().size() - 1).getText());
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Checks each level whose id equals selectLevel and shows its text, and flags already set on
     * other levels stay as they are. If no id matches, only selectedLevel changes.
     */
    public final void selectLevel(int selectLevel) {
        this.selectedLevel = selectLevel;
        List<OptionItem> matches = new ArrayList<>();
        Iterator<OptionItem> iterator = this.getSkillLevels().iterator();
        while (iterator.hasNext()) {
            OptionItem item = iterator.next();
            if (item.getId() == selectLevel) {
                matches.add(item);
            }
        }
        Iterator<OptionItem> matchIterator = matches.iterator();
        while (matchIterator.hasNext()) {
            OptionItem item = matchIterator.next();
            item.setChecked(true);
            this.tv_select_value.setText(item.getText());
        }
    }

    /**
     * Call this only after the constructor has created the adapter. The flags are reset and the
     * clicked level checked before onclick runs, but selectedLevel and the label change after it
     * returns, so the callback still sees the previous selectedLevel.
     */
    public final void setOnLevelClickListener(final Function1<? super OptionItem, Unit> onclick) {
        this.adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Iterator iterator = getSkillLevels().iterator();
                while (iterator.hasNext()) {
                    OptionItem item = (OptionItem) iterator.next();
                    item.setChecked(false);
                }

                getSkillLevels().get(position).setChecked(true);
                onclick.invoke(getSkillLevels().get(position));
                selectedLevel = getSkillLevels().get(position).getId();
                tv_select_value.setText(getSkillLevels().get(position).getText());
                // Repaints every row, because both the old and the new selection change colour.
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Collects the checked levels in list order into a new list, which holds exactly one level
     * after selectLast or a click.
     */
    public final List<OptionItem> getCheckedLevels() {
        List<OptionItem> checked = new ArrayList<>();
        Iterator<OptionItem> iterator = this.getSkillLevels().iterator();

        while (iterator.hasNext()) {
            OptionItem item = iterator.next();
            if (item.isChecked()) {
                checked.add(item);
            }
        }

        return checked;
    }

    @Override
    @SuppressLint({ "InflateParams"})
    public View onCreateContentView() {
        final Context context = this.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.popup_skill_requirements, null);
        view.setBackgroundColor(Color.WHITE);
        this.tv_select_value = (TextView) view.findViewById(R.id.tv_select_value);
        this.rvPopupList = (RecyclerView) view.findViewById(R.id.rv_skill_requirements);
        return view;
    }

    public SkillRequirementsPopupWindow(final Context context) {
        super(context);
        // Must be assigned before initRecyclerView, which reads the level list.
        this.skillLevels = LazyKt.lazy(SkillLevelsSupplier.INSTANCE);
        initRecyclerView();
        this.setPopupGravity(Gravity.BOTTOM);
    }

    /**
     * Static accessors let the adapter reach private state.
     */
    public static final List getLevelList(SkillRequirementsPopupWindow window) {
        return window.getSkillLevels();
    }

    public static final int getSelectedLevel(SkillRequirementsPopupWindow window) {
        return window.selectedLevel;
    }
}
