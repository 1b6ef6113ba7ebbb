package com.garbevik.heartshore.wediget;

import android.util.DisplayMetrics;
import android.view.View;

/**
 * Places a popup next to its anchor view: below it when there is room, otherwise above.
 */
public class PopupWindowUtil {

    /**
     * Returns the screen position {x, y} for the top-left corner of a popup with content
     * contentView, so that it sits under anchorView (or over it, if it would not fit below) with
     * its right edge on the anchor's right edge, kept inside the screen.
     */
    public static int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        final int[] windowPos = new int[2];
        final int[] anchorLoc = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        final int anchorWidth = anchorView.getWidth();

        DisplayMetrics dm = anchorView.getResources().getDisplayMetrics();
        final int screenHeight = dm.heightPixels;
        final int screenWidth = dm.widthPixels;

        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();

        boolean showAbove = screenHeight - anchorLoc[1] - anchorHeight < windowHeight;
        int x = anchorLoc[0] + anchorWidth - windowWidth;
        x = Math.max(0, Math.min(x, screenWidth - windowWidth));
        windowPos[0] = x;
        windowPos[1] = showAbove ? Math.max(0, anchorLoc[1] - windowHeight) : anchorLoc[1] + anchorHeight;
        return windowPos;
    }
}
