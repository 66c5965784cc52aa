package com.norreza.employer.android;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps one slot's item of EvalusateMoreActivity's list in step with the text typed in that slot.
 */
class SlotContentWatcher implements TextWatcher {
    private final EvalusateMoreActivity activity;
    private final int slot;

    SlotContentWatcher(EvalusateMoreActivity activity, int slot) {
        this.activity = activity;
        this.slot = slot;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.dataList == null || activity.dataList.size() <= slot) {
            return;
        }
        activity.dataList.get(slot).setContent(s.toString());
    }
}
