package com.norreza.employer.android;

import android.view.View;
import android.widget.TextView;

import com.norreza.epwk_lib.model.EvalusateData;
import com.norreza.epwk_lib.widget.EvaluateLinear;

/**
 * Stars given to one row (0 attitude, 1 speed, 2 quality) of one slot of EvalusateMoreActivity:
 * they are stored on the slot's item of its list, and the item counts as evaluated once its three
 * rows all have stars.
 */
class SlotRatingListener implements EvaluateLinear.OnEvaluateClickListener {
    private final EvalusateMoreActivity activity;
    private final int slot;
    private final int row;

    SlotRatingListener(EvalusateMoreActivity activity, int slot, int row) {
        this.activity = activity;
        this.slot = slot;
        this.row = row;
    }

    @Override
    public void OnEvaluateClickListener(View view, int position) {
        // Slots beyond the list size stay hidden, so they have no item to write to.
        if (activity.dataList == null || activity.dataList.size() <= slot) {
            return;
        }
        EvalusateData data = activity.dataList.get(slot);
        if (row == 0) {
            data.setOne_star(position);
        } else if (row == 1) {
            data.setTwo_star(position);
        } else {
            data.setThree_star(position);
        }
        data.setIsDo(data.getOne_star() > 0 && data.getTwo_star() > 0 && data.getThree_star() > 0);
        TextView[] hints = {activity.hintText1, activity.hintText2, activity.hintText3, activity.hintText4, activity.hintText5};
        hints[slot].setVisibility(data.isDo() ? View.GONE : View.VISIBLE);
    }
}
