package com.norreza.employer.android;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps item 0 of EvalusateMoreActivity's list in step with the text typed in slot 1.
 */
class ContentWatcher1 implements TextWatcher {
    private final EvalusateMoreActivity activity;

    ContentWatcher1(EvalusateMoreActivity activity) {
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
        if (activity.dataList == null || activity.dataList.size() < 1) {
            return;
        }
        activity.dataList.get(0).setContent(s.toString());
    }
}
