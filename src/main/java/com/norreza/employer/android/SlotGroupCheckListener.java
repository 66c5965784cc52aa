package com.norreza.employer.android;

import android.widget.RadioGroup;

/**
 * The rating chosen in one slot of EvalusateMoreActivity (first button good, second normal, third
 * bad) is stored as mark_status "1", "2" or "3" on the slot's item of its list.
 */
class SlotGroupCheckListener implements RadioGroup.OnCheckedChangeListener {
    private final EvalusateMoreActivity activity;
    private final int slot;

    SlotGroupCheckListener(EvalusateMoreActivity activity, int slot) {
        this.activity = activity;
        this.slot = slot;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (activity.dataList == null || activity.dataList.size() <= slot) {
            return;
        }
        // A cleared group reports -1, which leaves the stored status as it was.
        int index = group.indexOfChild(group.findViewById(checkedId));
        if (index >= 0) {
            activity.dataList.get(slot).setMark_status(String.valueOf(index + 1));
        }
    }
}
