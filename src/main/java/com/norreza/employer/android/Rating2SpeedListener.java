package com.norreza.employer.android;

/**
 * Stars given to the speed row of slot 2 of EvalusateMoreActivity.
 */
class Rating2SpeedListener extends SlotRatingListener {
    Rating2SpeedListener(EvalusateMoreActivity activity) {
        super(activity, 1, 1);
    }
}
