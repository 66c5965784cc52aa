package com.norreza.employer.android;

/**
 * The text typed in slot 5 of EvalusateMoreActivity.
 */
class ContentWatcher5 extends SlotContentWatcher {
    ContentWatcher5(EvalusateMoreActivity activity) {
        super(activity, 4);
    }
}
