package com.norreza.employer.android;

/**
 * Stars given to the quality row of slot 2 of EvalusateMoreActivity.
 */
class Rating2QualityListener extends SlotRatingListener {
    Rating2QualityListener(EvalusateMoreActivity activity) {
        super(activity, 1, 2);
    }
}
