package com.norreza.employer.android;

/**
 * Stars given to the speed row of slot 5 of EvalusateMoreActivity.
 */
class Rating5SpeedListener extends SlotRatingListener {
    Rating5SpeedListener(EvalusateMoreActivity activity) {
        super(activity, 4, 1);
    }
}
