package com.norreza.employer.android;

/**
 * Stars given to the quality row of slot 4 of EvalusateMoreActivity.
 */
class Rating4QualityListener extends SlotRatingListener {
    Rating4QualityListener(EvalusateMoreActivity activity) {
        super(activity, 3, 2);
    }
}
