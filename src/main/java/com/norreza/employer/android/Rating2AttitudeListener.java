package com.norreza.employer.android;

/**
 * Stars given to the attitude row of slot 2 of EvalusateMoreActivity.
 */
class Rating2AttitudeListener extends SlotRatingListener {
    Rating2AttitudeListener(EvalusateMoreActivity activity) {
        super(activity, 1, 0);
    }
}
