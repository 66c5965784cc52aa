package com.norreza.employer.android;

/**
 * The rating chosen in slot 3 of EvalusateMoreActivity.
 */
class GroupCheckListener3 extends SlotGroupCheckListener {
    GroupCheckListener3(EvalusateMoreActivity activity) {
        super(activity, 2);
    }
}
