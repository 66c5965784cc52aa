package com.norreza.employer.android;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps item 3 of EvalusateMoreActivity's list in step with the text typed in slot 4.
 */
class ContentWatcher4 implements TextWatcher {
    private final EvalusateMoreActivity activity;

    ContentWatcher4(EvalusateMoreActivity activity) {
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
        if (activity.dataList == null || activity.dataList.size() < 4) {
            return;
        }
        activity.dataList.get(3).setContent(s.toString());
    }
}
