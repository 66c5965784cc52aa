/*
 * Draws each skill level as one segment of a horizontal track: a left line, a dot and a right line
 * under the level's label. The colours come from comparing each row's id with the window's
 * selected level, which is read through the window's static accessors. The window must therefore
 * call notifyDataSetChanged after changing its selection, or the rows keep their old colours.
 */
package com.norreza.employer.android.widget.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norreza.epwk_lib.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public final class SkillRequirementsAdapter extends CommonAdapter<OptionItem> {

    final RecyclerView recyclerView;
    final SkillRequirementsPopupWindow window;

    @Override
    protected void convert(ViewHolder holder, OptionItem t, int position) {
        View view = holder.getView(R.id.view_left);
        // The first row hides its left line so the track starts at a dot. INVISIBLE keeps the
        // space.
        if (position == 0) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        // The selected row shows its left dot and hides its right one, and every other row does
        // the reverse.
        if (t.getId() == SkillRequirementsPopupWindow.getSelectedLevel(window)) {
            holder.setVisible(R.id.view_oval_right, false);
            holder.setVisible(R.id.view_oval_left, true);
        } else {
            holder.setVisible(R.id.view_oval_right, true);
            holder.setVisible(R.id.view_oval_left, false);
        }
        // levels above the selected one are highlighted, the selected one only up to its own dot
        String rightColor;
        // With selected level 5, ids 9 to 6 get red lines and red dots, id 5 gets a red left line
        // and dot but a grey right line, and ids 4 to 1 are all grey. Because ids fall from left
        // to right, red fills the track up to the chosen dot.
        if (t.getId() > SkillRequirementsPopupWindow.getSelectedLevel(window)) {
            holder.setBackgroundColor(R.id.view_left, Color.parseColor("#E60012"));
            holder.setBackgroundRes(R.id.view_oval_left, com.norreza.epwk_lib.R.drawable.shape_e60012_oval_bg);
            holder.setBackgroundRes(R.id.view_oval_right, com.norreza.epwk_lib.R.drawable.shape_e60012_oval_bg);
            rightColor = "#E60012";
        } else {
            if (t.getId() == SkillRequirementsPopupWindow.getSelectedLevel(window)) {
                holder.setBackgroundColor(R.id.view_left, Color.parseColor("#E60012"));
                holder.setBackgroundRes(R.id.view_oval_left, com.norreza.epwk_lib.R.drawable.shape_e60012_oval_bg);
                holder.setBackgroundRes(R.id.view_oval_right, com.norreza.epwk_lib.R.drawable.shape_e60012_oval_bg);
            } else {
                holder.setBackgroundColor(R.id.view_left, Color.parseColor("#EEEEEE"));
                holder.setBackgroundRes(R.id.view_oval_left, com.norreza.epwk_lib.R.drawable.shape_eeeeee_oval_bg);
                holder.setBackgroundRes(R.id.view_oval_right, com.norreza.epwk_lib.R.drawable.shape_eeeeee_oval_bg);
            }
            rightColor = "#EEEEEE";
        }

        holder.setBackgroundColor(R.id.view_right, Color.parseColor(rightColor));
        // The last row hides its right line so the track ends at a dot, the same way position 0
        // hides its left line.
        if (position == SkillRequirementsPopupWindow.getLevelList(window).size() - 1) {
            view = holder.getView(R.id.view_right);
            view.setVisibility(View.INVISIBLE);
        } else {
            view = holder.getView(R.id.view_right);
            view.setVisibility(View.VISIBLE);
        }
        // The row shows getValue, while the window's label shows getText.
        holder.setText(R.id.tv_skill_requirement_text, t.getValue());
    }

    SkillRequirementsAdapter(RecyclerView recyclerView, Context context, int layoutId, List<OptionItem> items, SkillRequirementsPopupWindow window) {
        super(context, layoutId, items);
        this.recyclerView = recyclerView;
        this.window = window;
    }
}
