package com.garbevik.heartshore.wediget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A round avatar ImageView of the list rows (ranks, group-study members); drawn like RoundImageview.
 */
public class RoundImageViews extends RoundImageview {

    public RoundImageViews(Context context) {
        super(context);
    }

    public RoundImageViews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
