/*
 * Stand-in for SimpleRatingBar (com.iarcuschin.simpleratingbar), not served here: five stars
 * as a platform RatingBar, whole stars only.
 */
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class SimpleRatingBar extends RatingBar {
    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumStars(5);
        setStepSize(1f);
    }
}
