package com.norreza.employer.android;

/**
 * Stars given to the attitude row of slot 1 of EvalusateMoreActivity.
 */
class Rating1AttitudeListener extends SlotRatingListener {
    Rating1AttitudeListener(EvalusateMoreActivity activity) {
        super(activity, 0, 0);
    }
}
