package com.norreza.employer.android;

/**
 * The text typed in slot 1 of EvalusateMoreActivity.
 */
class ContentWatcher1 extends SlotContentWatcher {
    ContentWatcher1(EvalusateMoreActivity activity) {
        super(activity, 0);
    }
}
