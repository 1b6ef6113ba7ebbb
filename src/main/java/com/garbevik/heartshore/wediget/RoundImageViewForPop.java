/*
 * Replaces the parent's circular clip with a rounded rectangle that covers the whole view.
 */
package com.garbevik.heartshore.wediget;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * The image of the home pop-up advert: an ImageView drawn with rounded corners.
 */
public class RoundImageViewForPop extends RoundImageview {

    private static final float CORNER_DP = 10f;

    public RoundImageViewForPop(Context context) {
        super(context);
    }

    public RoundImageViewForPop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void buildClipPath(Path path, int w, int h) {
        // The radius is converted from dp to px, so density 3 gives 30 px; the parent builds this
        // path only for a positive width and height.
        float r = CORNER_DP * getResources().getDisplayMetrics().density;
        path.addRoundRect(new RectF(0, 0, w, h), r, r, Path.Direction.CW);
    }
}
