/*
 * Exercises LocalAndMineActivity's two grids. The local grid is filled from draft folders that the
 * Record tab's preview leaves on disk. The online grid is filled from the server's list of the
 * user's published law videos. Drafts are made through recordFromTheTab and the preview's
 * title_right_tv, and works through the publish.do call. Both kinds are then opened, published or
 * deleted from the grid, from its delete mode or from a detail screen. Server state is checked
 * with myVideos and videoTitled, and titles carry System.nanoTime() so that each run finds only
 * its own videos.
 */
package com.garbevik.heartshore.record;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.main.HsApplication;
import com.garbevik.heartshore.minepage.controller.MineMeansActivity;
import com.garbevik.heartshore.minepage.model.UsergetBean;
import com.garbevik.heartshore.record.seelaw.LocalAndMineActivity;
import com.garbevik.heartshore.record.seelaw.PreViewAndPublishVideoActivity;
import com.garbevik.heartshore.record.seelaw.PreViewVideoActivity;
import com.garbevik.heartshore.record.seelaw.SeeLawFBDetailActitvty;
import com.garbevik.heartshore.record.seelaw.SeeLawListActivity;
import com.garbevik.heartshore.record.seelaw.TabSeeLawFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import mabeijianxi.camera.MediaRecorderActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** My works and drafts (LocalAndMineActivity): local drafts on disk, and the user's published law videos. */
public class LocalAndMineTest extends RecordTestCase {

    /** A recording from the Record tab that the user keeps as a draft; its folder. */
    private static File draftFromTheTab() {
        // On a fresh recording, title_right_tv keeps the draft and finishes the preview. The
        // folder comes from the output_directory extra the recorder passed, so later asserts can
        // watch it on disk.
        PreViewVideoActivity preview = recordFromTheTab(LAWER);
        preview.findViewById(R.id.title_right_tv).performClick();
        assertTrue(preview.isFinishing());
        return new File(preview.getIntent().getStringExtra("output_directory"));
    }

    /** Profile (as MineFragment opens it), then its 我的普法 row. */
    private static LocalAndMineActivity fromTheProfile() {
        final MineMeansActivity profile = start(MineMeansActivity.class, new Intent()
                .putExtra("name", "普法员小吴").putExtra("realname", "吴法").putExtra("imageurl", ""));
        final View row = profile.findViewById(R.id.mine_pufa);
        // The click waits until the row is VISIBLE, so it never lands on a row that is still
        // hidden while the profile loads.
        waitFor("the 我的普法 row of a law publicist", () -> row.getVisibility() == View.VISIBLE);
        row.performClick();
        return open(next(profile), LocalAndMineActivity.class);
    }

    /** Logs in and keeps the user's detail in the app, as the launcher does (MainActivity.getUserInfo). */
    private static void signedIn(String phone) {
        login(phone);
        // The detail JSON is parsed into UsergetBean and set on HsApplication, so screens that
        // read the user from the application see the same account as the token.
        HsApplication.getInstance().setUser(new Gson().fromJson(
                call("/api/user/myDetail.do", "t", token()).toString(), UsergetBean.class));
    }

    private static GridView localGrid(LocalAndMineActivity a) {
        return (GridView) a.findViewById(R.id.gird_view);
    }

    private static GridView onlineGrid(LocalAndMineActivity a) {
        // The online grid sits inside a PullToRefreshGridView, so its inner GridView comes from
        // getRefreshableView; the local grid is a plain GridView.
        return ((PullToRefreshGridView) a.findViewById(R.id.music_gridview)).getRefreshableView();
    }

    /** Publishes a law video for the logged-in user on the server, as the app's two steps leave it. */
    private static int published(String title) {
        // One file the test server serves under /files/ is used as both the video and its origin,
        // with 9 seconds. The call must answer result true, and data.id is the new work's id.
        String url = server.baseUrl() + "/files/lesson-video.mp4";
        JsonObject r = call("/api/study/svideo/publish.do", "t", token(), "title", title, "videoUrl", url,
                "originUrl", url, "seconds", "9");
        assertTrue(r.toString(), r.get("result").getAsBoolean());
        return r.getAsJsonObject("data").get("id").getAsInt();
    }

    private static View cell(final GridView grid, final int position) {
        waitFor("cell " + position, () -> grid.getChildCount() > position);
        // getChildAt indexes laid-out children only, so the adapter position is shifted by the
        // first visible one; for example, position 2 with first visible 0 is child 2.
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    private static void tap(GridView grid, int position) {
        // The cell is passed as the view, and the position is passed as both position and id.
        // settle then lets any screen or state the click starts run before the caller checks it.
        grid.performItemClick(cell(grid, position), position, position);
        settle();
    }

    @Test
    public void aDraftIsFoundOnTheDeviceAndPublishedFromItsPreview() {
        File draft = draftFromTheTab();
        LocalAndMineActivity mine = fromTheProfile();
        GridView grid = localGrid(mine);
        assertEquals(1, grid.getAdapter().getCount());
        String shot = null;
        // The draft folder holds the video and its .jpg shot. The two characters before ".jpg" are
        // taken as the seconds: a name ending "07.jpg" gives "07", so the cell should show "00:07"
        // and the preview gets 7 as video_time.
        for (String name : draft.list()) {
            if (name.endsWith(".jpg")) shot = name;
        }
        String seconds = shot.substring(shot.length() - 6, shot.length() - 4);
        assertEquals("00:" + seconds, ((TextView) cell(grid, 0).findViewById(R.id.time_tv)).getText().toString());

        tap(grid, 0);
        PreViewAndPublishVideoActivity preview = open(next(mine), PreViewAndPublishVideoActivity.class);
        assertEquals(draft.getPath(), preview.getIntent().getStringExtra("output_directory"));
        assertEquals(Integer.parseInt(seconds), preview.getIntent().getIntExtra("video_time", -1));
        String title = "草稿发布" + System.nanoTime();
        type((EditText) preview.findViewById(R.id.et_send_content), title);
        preview.findViewById(R.id.publish_tv).performClick();
        waitFor("published", () -> preview.isFinishing());
        assertTrue(toastShown("发布成功"));
        // The server's record for this title proves that the draft's seconds reached the publish
        // call.
        JsonObject video = videoTitled(LAWER_UID, title);
        assertNotNull(video);
        assertEquals(Integer.parseInt(seconds), video.get("seconds").getAsInt());
    }

    @Test
    public void draftsAreDeletedFromTheListOrFromTheirPreview() throws IOException {
        File first = draftFromTheTab();
        File second = draftFromTheTab();
        // a folder that does not hold exactly a video and its picture is no draft
        File odd = new File(first.getParentFile(), "odd");
        // The folder sits beside the two draft folders, so the listing scans it too. The count of
        // 2 and the final isDirectory check show that it is neither listed nor deleted.
        assertTrue(odd.mkdirs());
        new FileOutputStream(new File(odd, "odd.mp4")).close();
        LocalAndMineActivity mine = start(LocalAndMineActivity.class, new Intent());
        GridView grid = localGrid(mine);
        assertEquals(2, grid.getAdapter().getCount());

        TextView delete = (TextView) mine.findViewById(R.id.dele_text);
        // The first click enters delete mode and turns the label into 确定. Each selected cell adds
        // the count in brackets, and a second click asks before deleting.
        delete.performClick();
        assertEquals("确定", delete.getText().toString());
        tap(grid, 0);
        assertEquals("确定(1)", delete.getText().toString());
        delete.performClick();
        clickInDialog("确认删除");
        assertEquals(1, grid.getAdapter().getCount());
        // Cell 0 was the first draft made, so the local list shows the older draft first.
        assertFalse("the older draft is gone", first.exists());
        assertTrue(second.isDirectory());

        // cancel_text leaves delete mode, so the next tap opens the remaining draft's preview
        // instead of selecting it.
        mine.findViewById(R.id.cancel_text).performClick();
        tap(grid, 0);
        PreViewAndPublishVideoActivity preview = open(next(mine), PreViewAndPublishVideoActivity.class);
        // In the preview of a saved draft, title_right_tv asks to delete, whereas on a fresh
        // recording it saves.
        preview.findViewById(R.id.title_right_tv).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定要删除吗？"));
        clickInDialog("确认删除");
        assertTrue(preview.isFinishing());
        assertFalse(second.exists());
        assertTrue(odd.isDirectory());
    }

    @Test
    public void myWorksAreListedAndOneIsDeletedFromItsDetail() {
        signedIn(LAWER);
        String title = "在线删除" + System.nanoTime();
        int id = published(title);
        LocalAndMineActivity mine = start(LocalAndMineActivity.class, new Intent());
        // rela_text_two switches to the online works. A user who has works gets no prompt, unlike
        // the account in the last test.
        mine.findViewById(R.id.rela_text_two).performClick();
        settle();
        assertNull("no prompt for a user with works", ShadowDialog.getLatestDialog());
        GridView grid = onlineGrid(mine);
        // The grid loads one page of at most 10; with 14 works on the server it would hold 10.
        assertEquals("the first page", Math.min(10, myVideos(LAWER_UID).size()), grid.getAdapter().getCount());
        assertEquals("newest first", id, ((com.garbevik.heartshore.record.seelaw.bean.SeeLawVideoBean.RecordsBean)
                grid.getAdapter().getItem(0)).getId());

        tap(grid, 0);
        SeeLawFBDetailActitvty detail = open(next(mine), SeeLawFBDetailActitvty.class);
        assertEquals(id, detail.getIntent().getIntExtra("video_content_id", 0));
        waitFor("the detail", () -> texts(detail.getWindow().getDecorView()).contains(title));
        // right_image opens the delete dialog. After the server deletes the work, the detail
        // finishes and raises the two static refresh flags that resetRecordState clears before
        // each test.
        detail.findViewById(R.id.right_image).performClick();
        clickInDialog("删除");
        waitFor("deleted", () -> detail.isFinishing());
        assertTrue(toastShown("视频删除成功"));
        assertNull(videoTitled(LAWER_UID, title));
        assertTrue(TabSeeLawFragment.upDataRefresh);
        assertTrue(SeeLawListActivity.refreshVideo);
    }

    @Test
    public void selectedWorksAreDeletedTogether() {
        signedIn(LAWER);
        String a = "批量删除A" + System.nanoTime();
        String b = "批量删除B" + System.nanoTime();
        String kept = "批量删除C" + System.nanoTime();
        published(a);
        published(b);
        published(kept);
        LocalAndMineActivity mine = start(LocalAndMineActivity.class, new Intent());
        mine.findViewById(R.id.rela_text_two).performClick();
        settle();
        GridView grid = onlineGrid(mine);
        int before = grid.getAdapter().getCount();
        TextView delete = (TextView) mine.findViewById(R.id.dele_text_two);
        delete.performClick();
        // The works are listed newest first, so kept, b and a are cells 0, 1 and 2. Selecting cell
        // 0 and then pressing cancel_text_two must clear that choice, so after re-entering only b
        // and a count and the label reads 确定(2).
        tap(grid, 0);
        mine.findViewById(R.id.cancel_text_two).performClick();
        delete.performClick();
        tap(grid, 1);
        tap(grid, 2);
        assertEquals("确定(2)", delete.getText().toString());
        delete.performClick();
        clickInDialog("确认删除");
        // The grid loses exactly the two deleted works, and the label goes back to 确定 once the
        // delete is done.
        waitFor("the list without them", () -> grid.getAdapter().getCount() == before - 2);
        assertNull(videoTitled(LAWER_UID, a));
        assertNull(videoTitled(LAWER_UID, b));
        assertNotNull(videoTitled(LAWER_UID, kept));
        assertEquals("确定", delete.getText().toString());
    }

    @Test
    public void aUserWithoutWorksIsOfferedTheRecorderOnce() {
        // This account is expected to have no works, so switching to the online tab brings up the
        // prompt.
        signedIn("13800000010");
        LocalAndMineActivity mine = start(LocalAndMineActivity.class, new Intent());
        mine.findViewById(R.id.rela_text_two).performClick();
        settle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您还没有发布过视频是否要立即上传？"));
        clickInDialog("是");
        Intent recorder = next(mine);
        assertEquals(MediaRecorderActivity.class.getName(), recorder.getComponent().getClassName());
        // The recorder is told to hand its video to PreViewVideoActivity, the same end screen as
        // the Record tab's path.
        assertEquals(PreViewVideoActivity.class.getName(), recorder.getStringExtra(MediaRecorderActivity.OVER_ACTIVITY_NAME));

        // Going to the local tab and back must not prompt again, so the latest dialog must still
        // be the one captured here.
        mine.findViewById(R.id.rela_text_one).performClick();
        settle();
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        mine.findViewById(R.id.rela_text_two).performClick();
        settle();
        assertEquals("asked only once", shown, ShadowDialog.getLatestDialog());
    }
}
