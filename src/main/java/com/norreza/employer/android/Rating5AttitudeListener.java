package com.norreza.employer.android;

import android.view.View;

import com.norreza.epwk_lib.model.EvalusateData;
import com.norreza.epwk_lib.widget.EvaluateLinear;

/**
 * Stars given to the attitude row of slot 5 of EvalusateMoreActivity: they are stored on item
 * 4 of its list, and the item counts as evaluated once its three rows all have stars.
 */
class Rating5AttitudeListener implements EvaluateLinear.OnEvaluateClickListener {
    private final EvalusateMoreActivity activity;

    Rating5AttitudeListener(EvalusateMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnEvaluateClickListener(View view, int position) {
        // Slots beyond the list size stay hidden, so they have no item to write to.
        if (activity.dataList == null || activity.dataList.size() < 5) {
            return;
        }
        EvalusateData data = activity.dataList.get(4);
        data.setOne_star(position);
        data.setIsDo(data.getOne_star() > 0 && data.getTwo_star() > 0 && data.getThree_star() > 0);
        activity.hintText5.setVisibility(data.isDo() ? View.GONE : View.VISIBLE);
    }
}
