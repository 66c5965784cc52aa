package com.norreza.employer.android;

/**
 * The text typed in slot 2 of EvalusateMoreActivity.
 */
class ContentWatcher2 extends SlotContentWatcher {
    ContentWatcher2(EvalusateMoreActivity activity) {
        super(activity, 1);
    }
}
