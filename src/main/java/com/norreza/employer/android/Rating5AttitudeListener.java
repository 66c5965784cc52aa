package com.norreza.employer.android;

/**
 * Stars given to the attitude row of slot 5 of EvalusateMoreActivity.
 */
class Rating5AttitudeListener extends SlotRatingListener {
    Rating5AttitudeListener(EvalusateMoreActivity activity) {
        super(activity, 4, 0);
    }
}
