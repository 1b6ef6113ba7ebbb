package com.garbevik.heartshore.record.seelaw;

import java.util.Locale;

/**
 * Time text of the local draft / law video grids (LocalAndMineActivity shows "00:" + timechange).
 * Only this helper is used; the drafts list itself is LocalAndMineActivity's local tab.
 */
public class LocalVedioActivity {

    private LocalVedioActivity() {
    }

    /**
     * Two-digit seconds under a minute ("07"); "mm:ss" from a minute up, so that the caller's
     * "00:" prefix reads as hours.
     */
    public static String timechange(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        if (seconds < 60) {
            return String.format(Locale.US, "%02d", seconds);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
