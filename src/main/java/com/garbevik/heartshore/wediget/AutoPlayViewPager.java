/*
 * Turns a ViewPager's pages automatically by posting a runnable to a main-thread handler every 3
 * seconds while the playing flag is set. start and stop set the flag and post or remove that
 * runnable. Touches remove the pending turn on press and post a fresh one on release, and
 * attaching to or detaching from a window does the same. Every repost is preceded by a removal, so
 * turns do not pile up. Pages wrap around at either end.
 */
package com.garbevik.heartshore.wediget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that, once started, turns to the next page every few seconds. A finger on the pager
 * holds the timer until it is lifted.
 */
public class AutoPlayViewPager extends ViewPager {

    /** Which way the pages move: LEFT shows the next page, RIGHT the previous one. */
    public enum Direction {
        LEFT, RIGHT
    }

    private static final long INTERVAL_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Direction direction = Direction.LEFT;
    private boolean playing;

    /**
     * The runnable posts itself again after each turn, so a single post keeps the cycle going
     * until it is removed or playing is cleared.
     */
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            // A run that was already dequeued when stop was called ends here without reposting.
            if (!playing) {
                return;
            }
            PagerAdapter adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            // With zero or one page nothing turns, but the timer keeps reposting, so pages added
            // later start moving.
            if (count > 1) {
                int next = getCurrentItem() + (direction == Direction.LEFT ? 1 : -1);
                // With 4 pages, LEFT from item 3 gives 4 and wraps to 0; RIGHT from item 0 gives
                // -1 and wraps to 3.
                if (next >= count) {
                    next = 0;
                } else if (next < 0) {
                    next = count - 1;
                }
                setCurrentItem(next, true);
            }
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public AutoPlayViewPager(Context context) {
        super(context);
    }

    public AutoPlayViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDirection(Direction direction) {
        this.direction = direction == null ? Direction.LEFT : direction;
    }

    /** Starts (or restarts) the timer; the first turn comes after one interval. */
    public void start() {
        playing = true;
        // Removing first means a second start call does not double the speed.
        handler.removeCallbacks(turnPage);
        handler.postDelayed(turnPage, INTERVAL_MS);
    }

    public void stop() {
        playing = false;
        handler.removeCallbacks(turnPage);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Pressing cancels the pending turn, so the page does not change under the finger.
                handler.removeCallbacks(turnPage);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a started pager is rearmed, so a touch never restarts a stopped one.
                if (playing) {
                    handler.removeCallbacks(turnPage);
                    handler.postDelayed(turnPage, INTERVAL_MS);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A pager that was started while detached, or that lost its callback on detach, resumes
        // here.
        if (playing) {
            handler.removeCallbacks(turnPage);
            handler.postDelayed(turnPage, INTERVAL_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching removes the pending turn but leaves playing set, so reattaching resumes the
        // cycle.
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }
}
