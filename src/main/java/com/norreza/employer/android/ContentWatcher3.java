package com.norreza.employer.android;

/**
 * The text typed in slot 3 of EvalusateMoreActivity.
 */
class ContentWatcher3 extends SlotContentWatcher {
    ContentWatcher3(EvalusateMoreActivity activity) {
        super(activity, 2);
    }
}
