package com.norreza.employer.android;

/**
 * Stars given to the speed row of slot 4 of EvalusateMoreActivity.
 */
class Rating4SpeedListener extends SlotRatingListener {
    Rating4SpeedListener(EvalusateMoreActivity activity) {
        super(activity, 3, 1);
    }
}
