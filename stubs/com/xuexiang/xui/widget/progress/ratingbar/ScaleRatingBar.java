// Stand-in for XUI's ScaleRatingBar (not served by any registry): the RatingBar under the name that our
// layouts and code use (setRating, getRating, setOnRatingChangeListener).
package com.xuexiang.xui.widget.progress.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

public class ScaleRatingBar extends RatingBar {

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
