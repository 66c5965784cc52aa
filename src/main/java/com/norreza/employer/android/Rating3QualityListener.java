package com.norreza.employer.android;

/**
 * Stars given to the quality row of slot 3 of EvalusateMoreActivity.
 */
class Rating3QualityListener extends SlotRatingListener {
    Rating3QualityListener(EvalusateMoreActivity activity) {
        super(activity, 2, 2);
    }
}
