/*
 * Checks the Record tab's video and audio category lists, which VideoListFragment and
 * MusicListFragment hold. Each row's load_more opens ClassListActivity with a type extra of "1"
 * for video and "2" for audio, plus the category name. A second test cuts the network through
 * Robolectric's ConnectivityManager shadow to bring up the no_wifi retry panel, then restores the
 * network and retries. A third answers an identity check on the server and destroys MainActivity
 * before the retry's responses run, then checks that nothing is started.
 */
package com.garbevik.heartshore.record;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.main.MainActivity;
import com.garbevik.heartshore.record.colltroller.MusicListFragment;
import com.garbevik.heartshore.record.colltroller.VideoListFragment;
import com.garbevik.heartshore.study.colltroller.ClassListActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Record tab's video and audio lists: categories, and "more" into the category list with its type. */
public class RecordListsTest extends RecordTestCase {

    /** The first row of a list whose rows are categories, once the server's answer is shown. */
    private static View firstRow(final View page, int listId) {
        // In the child list, header views come before the first category row, so the first row is
        // at index getHeaderViewsCount(), and the wait needs a child beyond them.
        final ListView list = ((PullToRefreshListView) page.findViewById(listId)).getRefreshableView();
        waitFor("rows", () -> list.getChildCount() > list.getHeaderViewsCount());
        return list.getChildAt(list.getHeaderViewsCount());
    }

    @Test
    public void videoAndAudioListsOpenTheirCategoryWithTheirType() {
        MainActivity main = recordTab(USER);

        View videos = fragment(main, VideoListFragment.class).getView();
        View row = firstRow(videos, R.id.continue_pull_listview);
        String category = ((android.widget.TextView) row.findViewById(R.id.video_title)).getText().toString();
        // Each video row shows its study time with 分钟学习时长; if that text is missing, the failure
        // message prints the row's texts.
        assertTrue(texts(row), texts(row).contains("分钟学习时长"));
        row.findViewById(R.id.load_more).performClick();
        Intent more = next(main);
        assertEquals(ClassListActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("1", more.getStringExtra("type"));
        assertEquals(category, more.getStringExtra("cname"));

        // music_text switches the tab to the audio list, and settle lets that fragment load before
        // its view is read.
        main.findViewById(R.id.music_text).performClick();
        settle();
        View audios = fragment(main, MusicListFragment.class).getView();
        row = firstRow(audios, R.id.music_pull_listview);
        row.findViewById(R.id.load_more).performClick();
        more = next(main);
        assertEquals(ClassListActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("2", more.getStringExtra("type"));
        ClassListActivity list = open(more, ClassListActivity.class);
        // Seeing 分钟 on the opened screen shows that ClassListActivity loaded audio lessons for
        // type "2".
        waitFor("the audio lessons of the category", () -> texts(list.getWindow().getDecorView()).contains("分钟"));
    }

    @Test
    public void offlineTheVideoListShowsTheRetryPanelAndLoadsOnRetry() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The network is reported as disconnected before the launcher starts, so the video list's
        // first load finds no connection.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.DISCONNECTED));
        login(USER);
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.record_linear).performClick();
        settle();
        View videos = fragment(main, VideoListFragment.class).getView();
        assertEquals(View.VISIBLE, videos.findViewById(R.id.no_wifi).getVisibility());
        // The failed load raises a toast with the app's own R.string.intent text.
        assertTrue(toastShown(app(R.string.intent)));
        ListView list = ((PullToRefreshListView) videos.findViewById(R.id.continue_pull_listview)).getRefreshableView();
        // The list must have no data rows: the adapter count minus header and footer views is 0.
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        releasePull((PullToRefreshListView) videos.findViewById(R.id.continue_pull_listview), true);

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        // After the network is restored, again_load retries; a row appearing and no_wifi turning
        // GONE show that the retry loaded.
        videos.findViewById(R.id.again_load).performClick();
        firstRow(videos, R.id.continue_pull_listview);
        assertEquals(View.GONE, videos.findViewById(R.id.no_wifi).getVisibility());
    }

    /** The retry also asks for a pending identity check; its answer after the screen closed opens nothing. */
    @Test
    public void aPendingCheckAnsweredAfterTheScreenClosedOpensNothing() {
        MainActivity main = recordTab(USER);
        // A check for content 301 is requested and answered on the server first, so the retry
        // finds a pending batch. The batchNo comes from the first entry of the returned list.
        JsonObject asked = call("/api/core/validate/getQuestion.do", "t", token(), "contentId", "301", "type", "2",
                "rectifyTypeNum", "2", "groupBatchNo", "", "questionIds", "");
        String batchNo = asked.getAsJsonArray("list").get(0).getAsJsonObject().get("batchNo").getAsString();
        call("/api/core/validate/questionAnswer.do", "t", token(), "batchNo", batchNo, "answer", "3,3");

        fragment(main, VideoListFragment.class).getView().findViewById(R.id.again_load).performClick();
        // The activity is destroyed before settle runs the queued responses, so the answer arrives
        // after the screen has closed; a null from next(main) shows that nothing was started.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        settle();
        assertNull(next(main));
    }
}
