package com.norreza.employer.android;

/**
 * The rating chosen in slot 1 of EvalusateMoreActivity.
 */
class GroupCheckListener1 extends SlotGroupCheckListener {
    GroupCheckListener1(EvalusateMoreActivity activity) {
        super(activity, 0);
    }
}
