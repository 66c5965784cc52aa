package com.norreza.employer.android;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps item 1 of EvalusateMoreActivity's list in step with the text typed in slot 2.
 */
class ContentWatcher2 implements TextWatcher {
    private final EvalusateMoreActivity activity;

    ContentWatcher2(EvalusateMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.dataList == null || activity.dataList.size() < 2) {
            return;
        }
        activity.dataList.get(1).setContent(s.toString());
    }
}
