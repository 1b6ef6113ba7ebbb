// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), not served here.
package com.handmark.pulltorefresh.library;

/**
 * Stand-in for PullToRefresh's ILoadingLayout (com.handmark.pulltorefresh.library): the texts of the
 * pull indicator.
 */
public interface ILoadingLayout {

    /** Second line of the indicator, e.g. the time of the last refresh. */
    void setLastUpdatedLabel(CharSequence label);

    /** Text while pulling, before the pull is far enough. */
    void setPullLabel(CharSequence pullLabel);

    /** Text once the pull is far enough that letting go refreshes. */
    void setReleaseLabel(CharSequence releaseLabel);
}
