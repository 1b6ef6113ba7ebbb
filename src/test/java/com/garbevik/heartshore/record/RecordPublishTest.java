/*
 * Covers recording a law video from the Record tab and acting on it in PreViewVideoActivity, which
 * recordFromTheTab reaches through the tab's button and the recorder. From the preview the tests
 * publish, keep a draft that stays on disk, or discard after a confirmation. Published videos are
 * checked on the server through videoTitled and myVideos. Other tests check which users see the
 * record button, the title rules, and a publish the server refuses.
 */
package com.garbevik.heartshore.record;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.main.MainActivity;
import com.garbevik.heartshore.record.seelaw.PreViewVideoActivity;
import com.garbevik.heartshore.record.seelaw.TabSeeLawFragment;
import com.garbevik.heartshore.utiles.ResponseDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import mabeijianxi.camera.MediaRecorderActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Recording a law video from the Record tab: the recorder, then publish, draft or discard in PreViewVideoActivity. */
public class RecordPublishTest extends RecordTestCase {

    private static void publish(PreViewVideoActivity preview) {
        // The toast count is taken before the click, so the wait ends either when the screen
        // finishes or when a new toast appears; a refused or invalid publish, which leaves the
        // screen open, still ends the wait.
        final int toasts = toastCount();
        preview.findViewById(R.id.video_release).performClick();
        waitFor("the publish answer", () -> preview.isFinishing() || toastCount() > toasts);
    }

    @Test
    public void aLawerRecordsAndPublishes() {
        PreViewVideoActivity preview = recordFromTheTab(LAWER);
        Intent got = preview.getIntent();
        // The recorder's extras point at real files on disk for both the video and its screenshot.
        assertTrue(new File(got.getStringExtra("video_uri")).isFile());
        assertTrue(new File(got.getStringExtra("video_screenshot")).isFile());

        String title = "录制发布" + System.nanoTime();
        type((EditText) preview.findViewById(R.id.et_send_content), title);
        publish(preview);
        assertTrue(toastShown("发布成功"));
        assertTrue(preview.isFinishing());
        assertFalse(ResponseDialog.isshowing());
        assertTrue(TabSeeLawFragment.upDataRefresh);
        JsonObject video = videoTitled(LAWER_UID, title);
        assertNotNull("the server has the video", video);
        // The server must store the same seconds as the video_time the recorder passed. Both
        // uploaded files must be served from the test server's /files/.
        assertEquals(got.getIntExtra("video_time", -1), video.get("seconds").getAsInt());
        assertEquals("waiting for review", 0, video.get("status").getAsInt());
        assertTrue(video.get("videoUrl").getAsString().startsWith(server.baseUrl() + "/files/"));
        assertTrue(video.get("snapshot").getAsString().startsWith(server.baseUrl() + "/files/"));
    }

    @Test
    public void onlyLawersAndOfficersGetTheRecordButtonOnTheLawPage() {
        // For an officer the button is hidden on the video page shown first and visible on the 普法
        // page; for a plain user it stays GONE there too.
        MainActivity main = recordTab(OFFICER);
        assertEquals("not on the video page", View.GONE, recordButton(main).getVisibility());
        main.findViewById(R.id.seelaw_text).performClick();
        settle();
        assertEquals(View.VISIBLE, recordButton(main).getVisibility());

        main = recordTab(USER);
        main.findViewById(R.id.seelaw_text).performClick();
        settle();
        assertEquals(View.GONE, recordButton(main).getVisibility());
    }

    @Test
    public void theTitleMustBeFilledAndIsCutAtFiftyCharacters() {
        PreViewVideoActivity preview = recordFromTheTab(LAWER);
        EditText box = (EditText) preview.findViewById(R.id.et_send_content);
        int before = myVideos(LAWER_UID).size();

        // A title of only spaces is refused with a toast, the screen stays open and the server's
        // count does not change.
        type(box, "   ");
        publish(preview);
        assertTrue(toastShown("请填写发布内容"));
        assertFalse(preview.isFinishing());
        assertEquals("nothing sent", before, myVideos(LAWER_UID).size());

        box.getText().clear();
        String stamp = "" + System.nanoTime();
        // The nanoTime stamp is padded with 法 to 53 characters. Typing it is cut to 50 with a
        // toast, and the published title equals its first 50 characters.
        StringBuilder longTitle = new StringBuilder(stamp);
        while (longTitle.length() < 53) longTitle.append('法');
        type(box, longTitle.toString());
        assertTrue(toastShown("标题限50字内"));
        assertEquals(50, box.length());
        publish(preview);
        assertTrue(toastShown("发布成功"));
        assertNotNull(videoTitled(LAWER_UID, longTitle.substring(0, 50)));
    }

    @Test
    public void aPublishTheServerRefusesSaysSoAndKeepsTheRecording() {
        // a plain user has no record button; the preview is opened as the recorder opens it
        login(USER);
        Activity from = start(MainActivity.class, new Intent());
        // The cache path is set before the recorder is launched so that it has a folder to write
        // into; PreViewVideoActivity is named as the screen the recorder ends in.
        mabeijianxi.camera.VCamera.setVideoCachePath(from.getFilesDir() + "/wwrecordvedio/");
        MediaRecorderActivity.goSmallVideoRecorder(from, PreViewVideoActivity.class.getName(), 30 * 1000, 3000);
        MediaRecorderActivity recorder = open(next(from), MediaRecorderActivity.class);
        PreViewVideoActivity preview = open(next(recorder), PreViewVideoActivity.class);
        type((EditText) preview.findViewById(R.id.et_send_content), "无权发布");
        publish(preview);
        // On a refusal the preview stays open, its loading dialog is closed and the recorded file
        // is still on disk.
        assertTrue(toastShown("发布失败"));
        assertFalse(preview.isFinishing());
        assertFalse(ResponseDialog.isshowing());
        assertTrue(new File(preview.getIntent().getStringExtra("video_uri")).isFile());
    }

    @Test
    public void saveAsDraftKeepsTheRecordingOnTheDevice() {
        PreViewVideoActivity preview = recordFromTheTab(LAWER);
        File folder = new File(preview.getIntent().getStringExtra("output_directory"));
        int before = myVideos(LAWER_UID).size();
        // On a fresh recording, title_right_tv saves a draft: the folder keeps its two files and
        // nothing reaches the server.
        preview.findViewById(R.id.title_right_tv).performClick();
        assertTrue(toastShown("已存入草稿箱"));
        assertTrue(preview.isFinishing());
        assertEquals(2, folder.list().length);
        assertEquals("nothing sent", before, myVideos(LAWER_UID).size());
    }

    @Test
    public void discardAsksFirstThenDeletesTheRecording() {
        PreViewVideoActivity preview = recordFromTheTab(LAWER);
        File folder = new File(preview.getIntent().getStringExtra("output_directory"));
        // Both back and title_back_iv ask before discarding. 取消 keeps the screen and the folder;
        // 确认放弃 finishes the screen and deletes the folder.
        preview.onBackPressed();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("该视频还没有保存，确定要放弃吗"));
        clickInDialog("取消");
        assertFalse(preview.isFinishing());
        assertTrue(folder.isDirectory());

        preview.findViewById(R.id.title_back_iv).performClick();
        clickInDialog("确认放弃");
        assertTrue(preview.isFinishing());
        assertFalse(folder.exists());
    }
}
