package com.norreza.employer.android;

/**
 * Stars given to the quality row of slot 5 of EvalusateMoreActivity.
 */
class Rating5QualityListener extends SlotRatingListener {
    Rating5QualityListener(EvalusateMoreActivity activity) {
        super(activity, 4, 2);
    }
}
