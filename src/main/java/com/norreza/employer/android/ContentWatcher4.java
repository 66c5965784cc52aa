package com.norreza.employer.android;

/**
 * The text typed in slot 4 of EvalusateMoreActivity.
 */
class ContentWatcher4 extends SlotContentWatcher {
    ContentWatcher4(EvalusateMoreActivity activity) {
        super(activity, 3);
    }
}
