package com.norreza.employer.android;

/**
 * The rating chosen in slot 2 of EvalusateMoreActivity.
 */
class GroupCheckListener2 extends SlotGroupCheckListener {
    GroupCheckListener2(EvalusateMoreActivity activity) {
        super(activity, 1);
    }
}
