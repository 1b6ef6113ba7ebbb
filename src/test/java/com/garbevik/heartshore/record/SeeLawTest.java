/*
 * Robolectric tests that drive the law-video grid and the video detail screen, and check each
 * against what the server's API returns for the same token. The grid test uses helpers from
 * RecordTestCase to reach the Record tab, pull the grid and read the started intent. It needs the
 * seed to hold more than ten public videos. The detail tests open a screen through watch, which
 * waits until the title shows, and only then feed it fake player events through play. Score and
 * toast counts are read before and after each step so that the credit shows as a difference.
 */
package com.garbevik.heartshore.record;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.GridView;
import android.widget.VideoView;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.main.MainActivity;
import com.garbevik.heartshore.record.seelaw.SeeLawDetailActitvty;
import com.garbevik.heartshore.record.seelaw.TabSeeLawFragment;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Law short videos: the paged grid of the Record tab, and one video with play, watch credit and favourite. */
public class SeeLawTest extends RecordTestCase {

    /** A seeded public video (id 4, by the officer) that only this class watches. */
    private static final int WATCHED = 4;

    /**
     * Asks for one record only to read the "totals" field, which counts every public video no
     * matter what the limit is.
     */
    private static int publicCount() {
        return call("/api/study/svideo/page.do", "t", token(), "start", "0", "limit", "1").get("totals").getAsInt();
    }

    @Test
    public void theGridPagesThroughThePublishedVideosAndOpensOne() {
        MainActivity main = recordTab(USER);
        main.findViewById(R.id.seelaw_text).performClick();
        settle();
        View page = fragment(main, TabSeeLawFragment.class).getView();
        final PullToRefreshGridView pull = (PullToRefreshGridView) page.findViewById(R.id.music_gridview);
        final GridView grid = pull.getRefreshableView();
        int total = publicCount();
        // The steps below expect a full first page of ten and a second page to append; with ten or
        // fewer videos the pull-up would have nothing to add.
        assertTrue("the seed has more than one page", total > 10);
        waitFor("page 0", () -> grid.getAdapter().getCount() == 10);
        // The title is read from the same page the grid loads, so that the tap at the end can be
        // matched to the newest video.
        String newest = call("/api/study/svideo/page.do", "t", token(), "start", "0", "limit", "10")
                .getAsJsonArray("records").get(0).getAsJsonObject().get("title").getAsString();

        // The pull with false follows a selection at the bottom of the grid, and the pull with
        // true later follows a selection at the top.
        grid.setSelection(9);
        settle();
        pull(pull, false);
        // With 14 public videos the second page adds 4 and the count is 14; with 25 it adds 10 and
        // the count is 20.
        waitFor("page 1 appended", () -> grid.getAdapter().getCount() == Math.min(total, 20));
        assertFalse(pull.isRefreshing());

        // A second pull-up from the new end; the count is checked unchanged, so this step expects
        // the next page to add nothing and the refresh state to end.
        grid.setSelection(grid.getAdapter().getCount() - 1);
        settle();
        pull(pull, false);
        settle();
        assertEquals("an empty page keeps the list", Math.min(total, 20), grid.getAdapter().getCount());
        assertFalse(pull.isRefreshing());

        grid.setSelection(0);
        settle();
        // Pull-down from the top reloads page 0, which replaces the appended rows, so the count
        // drops back to ten.
        pull(pull, true);
        // getChildCount > 0 waits until rows are laid out, because getChildAt(0) returns only a
        // laid-out child.
        waitFor("page 0 again", () -> grid.getAdapter().getCount() == 10 && grid.getChildCount() > 0);
        View first = grid.getChildAt(0);
        assertTrue(texts(first), texts(first).contains(newest));
        first.findViewById(R.id.rl_see_detail).performClick();
        Intent detail = next(main);
        assertEquals(SeeLawDetailActitvty.class.getName(), detail.getComponent().getClassName());
        int id = detail.getIntExtra("video_content_id", 0);
        // The id taken from the intent is looked up on the server to prove that the first row was
        // the newest video and that the image extra is its snapshot.
        JsonObject shown = call("/api/study/svideo/detail.do", "t", token(), "id", "" + id);
        assertEquals(newest, shown.get("title").getAsString());
        assertEquals(shown.get("snapshot").getAsString(), detail.getStringExtra("video_img_url"));
    }

    /**
     * Only the total score is read, so a single record is requested.
     */
    private static int score() {
        return call("/api/core/points/page.do", "t", token(), "start", "0", "limit", "1").get("score").getAsInt();
    }

    /**
     * Fetches the detail first so that the intent carries the same snapshot url the grid would
     * pass; the returned activity has shown its title, so its detail has loaded.
     */
    private static SeeLawDetailActitvty watch(int id) {
        JsonObject v = call("/api/study/svideo/detail.do", "t", token(), "id", "" + id);
        SeeLawDetailActitvty a = start(SeeLawDetailActitvty.class, new Intent()
                .putExtra("video_content_id", id).putExtra("video_img_url", v.get("snapshot").getAsString()));
        waitFor("the detail", () -> texts(a.getWindow().getDecorView()).contains(v.get("title").getAsString()));
        return a;
    }

    /** The player reports what a real one would: prepared, then buffering up to 100 %. */
    private static void play(SeeLawDetailActitvty a) {
        VideoView video = (VideoView) a.findViewById(R.id.video_view);
        String path = shadowOf(video).getVideoPath();
        // Robolectric's ShadowMediaPlayer needs media info registered for a data source before it
        // can prepare it; here that is a duration of 15000 ms and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(15000, 0));
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(path);
            mp.prepare();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // The prepared callback goes to the listener the screen set on its VideoView, in the way a
        // real player would call it.
        shadowOf(video).getOnPreparedListener().onPrepared(mp);
        // A partial update, then full buffering, then a repeat of 100; the watch test counts
        // exactly two toasts, so the repeated full report must not credit twice.
        a.onBufferingUpdate(mp, 40);
        a.onBufferingUpdate(mp, 100);
        a.onBufferingUpdate(mp, 100);
        // Runs main-looper work posted with delays of up to 1100 ms before the screen is checked.
        ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        settle();
    }

    @Test
    public void watchingAVideoToTheEndCreditsTimeAndPointsOnce() {
        login(LAWER);
        SeeLawDetailActitvty a = watch(WATCHED);
        String shown = texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("发布者: 赵敏"));
        assertTrue(shown, shown.contains("观看"));
        VideoView video = (VideoView) a.findViewById(R.id.video_view);
        // The detail plays the seeded file from the test server and is already playing on open,
        // with the start icon still visible.
        assertEquals(server.baseUrl() + "/files/lesson-video.mp4", shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_video_start).getVisibility());

        // Score and toast count are taken before play, so that the credit can be measured as a
        // difference.
        int score = score();
        int before = toastCount();
        play(a);
        assertEquals(View.GONE, a.findViewById(R.id.iv_video_start).getVisibility());
        assertTrue(toastShown("好给力,时长"));
        assertTrue(toastShown("+2"));
        // Exactly two toasts, the duration message and the +2 one, and the score rises by 2.
        assertEquals(2, toastCount() - before);
        assertEquals(score + 2, score());

        // a second watch earns nothing, and the screen says nothing
        before = toastCount();
        // A fresh detail of the same video; after the first credit, both the server's score and
        // the toast count stay unchanged.
        play(watch(WATCHED));
        assertEquals(before, toastCount());
        assertEquals(score + 2, score());
    }

    @Test
    public void theStarKeepsTheVideoAmongFavouritesAsALawVideo() {
        login(USER);
        // Video 2 starts uncollected for USER; the server's isCollection flag is checked after
        // each tap of the star.
        SeeLawDetailActitvty a = watch(2);
        assertEquals(0, call("/api/study/svideo/detail.do", "t", token(), "id", "2").get("isCollection").getAsInt());
        a.findViewById(R.id.coll_image).performClick();
        waitFor("saved", () -> toastShown("已收藏"));
        assertEquals(1, call("/api/study/svideo/detail.do", "t", token(), "id", "2").get("isCollection").getAsInt());

        // A new detail screen is opened so the star starts from the saved state; its tap then
        // removes the favourite.
        SeeLawDetailActitvty again = watch(2);
        again.findViewById(R.id.coll_image).performClick();
        waitFor("removed", () -> toastShown("已取消收藏"));
        assertEquals(0, call("/api/study/svideo/detail.do", "t", token(), "id", "2").get("isCollection").getAsInt());
    }

    @Test
    public void aVideoTheServerDoesNotShowOpensNothing() {
        login(USER);
        // video 3 waits for review and is not the user's own
        SeeLawDetailActitvty a = start(SeeLawDetailActitvty.class, new Intent().putExtra("video_content_id", 3));
        // No snapshot extra is given, and the server does not return this video to the user, so
        // the content stays empty and no path is set on the VideoView.
        settle();
        assertEquals("", ((android.widget.TextView) a.findViewById(R.id.tv_content)).getText().toString());
        assertNull(shadowOf((VideoView) a.findViewById(R.id.video_view)).getVideoPath());
    }
}
