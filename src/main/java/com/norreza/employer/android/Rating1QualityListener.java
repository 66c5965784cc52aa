package com.norreza.employer.android;

/**
 * Stars given to the quality row of slot 1 of EvalusateMoreActivity.
 */
class Rating1QualityListener extends SlotRatingListener {
    Rating1QualityListener(EvalusateMoreActivity activity) {
        super(activity, 0, 2);
    }
}
