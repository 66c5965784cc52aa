package com.norreza.employer.android;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps item 2 of EvalusateMoreActivity's list in step with the text typed in slot 3.
 */
class ContentWatcher3 implements TextWatcher {
    private final EvalusateMoreActivity activity;

    ContentWatcher3(EvalusateMoreActivity activity) {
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
        if (activity.dataList == null || activity.dataList.size() < 3) {
            return;
        }
        activity.dataList.get(2).setContent(s.toString());
    }
}
