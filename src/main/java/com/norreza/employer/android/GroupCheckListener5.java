package com.norreza.employer.android;

/**
 * The rating chosen in slot 5 of EvalusateMoreActivity.
 */
class GroupCheckListener5 extends SlotGroupCheckListener {
    GroupCheckListener5(EvalusateMoreActivity activity) {
        super(activity, 4);
    }
}
