package com.norreza.employer.android;

/**
 * Stars given to the attitude row of slot 4 of EvalusateMoreActivity.
 */
class Rating4AttitudeListener extends SlotRatingListener {
    Rating4AttitudeListener(EvalusateMoreActivity activity) {
        super(activity, 3, 0);
    }
}
