package com.norreza.employer.android;

/**
 * Stars given to the speed row of slot 1 of EvalusateMoreActivity.
 */
class Rating1SpeedListener extends SlotRatingListener {
    Rating1SpeedListener(EvalusateMoreActivity activity) {
        super(activity, 0, 1);
    }
}
