package com.norreza.employer.android;

/**
 * Stars given to the speed row of slot 3 of EvalusateMoreActivity.
 */
class Rating3SpeedListener extends SlotRatingListener {
    Rating3SpeedListener(EvalusateMoreActivity activity) {
        super(activity, 2, 1);
    }
}
