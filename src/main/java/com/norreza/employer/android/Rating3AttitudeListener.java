package com.norreza.employer.android;

/**
 * Stars given to the attitude row of slot 3 of EvalusateMoreActivity.
 */
class Rating3AttitudeListener extends SlotRatingListener {
    Rating3AttitudeListener(EvalusateMoreActivity activity) {
        super(activity, 2, 0);
    }
}
