package com.norreza.employer.android;

/**
 * The rating chosen in slot 4 of EvalusateMoreActivity.
 */
class GroupCheckListener4 extends SlotGroupCheckListener {
    GroupCheckListener4(EvalusateMoreActivity activity) {
        super(activity, 3);
    }
}
