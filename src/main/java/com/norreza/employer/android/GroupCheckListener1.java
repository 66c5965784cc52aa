package com.norreza.employer.android;

import android.widget.RadioGroup;

/**
 * The rating chosen in slot 1 of EvalusateMoreActivity (first button good, second normal, third
 * bad) is stored as mark_status "1", "2" or "3" on item 0 of its list.
 */
class GroupCheckListener1 implements RadioGroup.OnCheckedChangeListener {
    private final EvalusateMoreActivity activity;

    GroupCheckListener1(EvalusateMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (activity.dataList == null || activity.dataList.size() < 1) {
            return;
        }
        // A cleared group reports -1, which leaves the stored status as it was.
        int index = group.indexOfChild(group.findViewById(checkedId));
        if (index >= 0) {
            activity.dataList.get(0).setMark_status(String.valueOf(index + 1));
        }
    }
}
