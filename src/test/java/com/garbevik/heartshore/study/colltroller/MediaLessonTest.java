package com.garbevik.heartshore.study.colltroller;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.faces.FaceDetectCheckActivity;
import com.garbevik.heartshore.main.HsApplication;
import com.garbevik.heartshore.study.StudyTestSupport;
import com.garbevik.heartshore.utiles.Player;
import com.garbevik.heartshore.utiles.PreferencesUtil;
import com.garbevik.heartshore.wediget.AnswerDialog;
import com.garbevik.heartshore.wediget.CheckboxAnsDialog;
import com.garbevik.heartshore.wediget.CustomDialogVideo;
import com.garbevik.heartshore.wediget.PositionDialog;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video and audio lessons: play (on Wi-Fi or after a confirm), timed quizzes, identity checks, earpiece. */
public class MediaLessonTest extends StudyTestSupport {

    private VideoDetailActivity video(String id) {
        VideoDetailActivity a = open(VideoDetailActivity.class, new Intent().putExtra("ID", id)).get();
        waitFor("the video lesson", () -> text(a, R.id.video_title).length() > 0);
        return a;
    }

    private MusicDetialActivity audio(String id) {
        MusicDetialActivity a = open(MusicDetialActivity.class, new Intent().putExtra("ID", id)).get();
        waitFor("the audio lesson", () -> text(a, R.id.music_title).length() > 0);
        return a;
    }

    /** The device's player: it has prepared the video the view was given and starts it, as VideoView does. */
    private static void videoStarts(VideoView view) {
        shadowOf(view).getOnPreparedListener().onPrepared(new MediaPlayer());
        view.start();
    }

    private static MediaPlayer playerOf(MusicDetialActivity a) throws Exception {
        Field f = MusicDetialActivity.class.getDeclaredField("player");
        f.setAccessible(true);
        return ((Player) f.get(a)).mediaPlayer;
    }

    @Test
    public void aVideoLessonPlaysOnWifiAndAsksAtItsTime() {
        login(USER);
        wifi();
        int minutes = content("202").get("newgettime").getAsInt();
        int points = score();
        VideoDetailActivity a = video("202");
        assertEquals("心理调适：走出阴霾", text(a, R.id.video_title));
        assertEquals("心理咨询师讲解常见的心理困扰与调适方法。", text(a, R.id.video_all_text));
        assertEquals("学习时长：" + minutes + "分钟", text(a, R.id.video_time));

        a.findViewById(R.id.video_detail_play_iv).performClick();
        VideoView view = (VideoView) a.findViewById(R.id.video_view);
        assertEquals(server.baseUrl() + "/files/lesson-video.mp4", shadowOf(view).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
        assertEquals(View.GONE, a.findViewById(R.id.video_detail_play_iv).getVisibility());
        videoStarts(view);

        // the question's displayTime is 3 s: the video pauses and asks
        waitFor("the timed question", () -> showing(AnswerDialog.class) != null);
        assertEquals(ShadowVideoView.PAUSE, shadowOf(view).getCurrentVideoState());
        AnswerDialog quiz = showing(AnswerDialog.class);
        assertTrue(textsOf(quiz), textsOf(quiz).contains("感到压力大时可以？|30|向心理咨询师求助|一个人憋着|"));
        quiz.ask_linear1.performClick();
        quiz.ansk_button.performClick();
        waitFor("the credit", () -> toastShown("答对啦"));
        assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
        assertEquals("学习时长:" + (minutes - 2) + "分钟", text(a, R.id.video_time));
        assertEquals(points + 2, score());
    }

    @Test
    public void offWifiAVideoPlaysOnlyAfterTheUserConfirms() {
        login(USER);
        mobileData();
        VideoDetailActivity a = video("202");
        VideoView view = (VideoView) a.findViewById(R.id.video_view);
        a.findViewById(R.id.video_detail_play_iv).performClick();
        CustomDialogVideo confirm = showing(CustomDialogVideo.class);
        assertTrue(textsOf(confirm), textsOf(confirm).contains("您当前处于非WiFi网络环境下继续使用可能会产生流量费用"));
        tap(confirm.getWindow().getDecorView(), "取消");
        assertFalse(confirm.isShowing());
        assertNull(shadowOf(view).getVideoPath());

        a.findViewById(R.id.video_detail_play_iv).performClick();
        tap(showing(CustomDialogVideo.class).getWindow().getDecorView(), "仍要播放");
        assertEquals(server.baseUrl() + "/files/lesson-video.mp4", shadowOf(view).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
    }

    @Test
    public void aVideoLessonChecksTheFace() {
        login(USER);
        faceServiceToken();
        ActivityController<VideoDetailActivity> c = open(VideoDetailActivity.class, new Intent().putExtra("ID", "201"));
        Intent[] started = new Intent[1];
        waitFor("the face check", () -> (started[0] = shadowOf(c.get()).getNextStartedActivity()) != null);
        assertEquals("text", started[0].getStringExtra("text"));
        c.pause().stop();
        FaceDetectCheckActivity face = follow(started[0], FaceDetectCheckActivity.class).get();
        waitFor("the face check", face::isFinishing);
        c.restart().start().resume();
        settle();
        assertEquals(1, lastCheck());
        assertNull(showing(PositionDialog.class));
    }

    @Test
    public void anAudioLessonPlaysPausesAndAsksAtItsTime() throws Exception {
        login(USER);
        wifi();
        // the device's media player can play the lesson's audio
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        int minutes = content("302").get("newgettime").getAsInt();
        MusicDetialActivity a = audio("302");
        assertEquals("法律常识广播", text(a, R.id.music_title));
        assertEquals("每日一条法律常识。", text(a, R.id.music_all_text));
        assertEquals("学习时长：" + minutes + "分钟", text(a, R.id.music_time));

        a.findViewById(R.id.music_detail_play_iv).performClick();
        settle();
        MediaPlayer player = playerOf(a);
        assertTrue(player.isPlaying());
        assertEquals(View.VISIBLE, a.findViewById(R.id.music_detail_stop_iv).getVisibility());
        a.findViewById(R.id.music_detail_stop_iv).performClick();
        assertFalse(player.isPlaying());
        a.findViewById(R.id.music_detail_stop_iv).performClick();
        settle();
        assertTrue(player.isPlaying());

        // the question's displayTime is 3: it opens six ticks later
        waitFor("the timed question", () -> showing(AnswerDialog.class) != null);
        assertFalse(player.isPlaying());
        AnswerDialog quiz = showing(AnswerDialog.class);
        assertTrue(textsOf(quiz), textsOf(quiz).contains("法律面前人人平等吗？|30|是|否|"));
        quiz.ask_linear1.performClick();
        quiz.ansk_button.performClick();
        waitFor("the credit", () -> toastShown("答对啦"));
        assertEquals("学习时长:" + (minutes - 1) + "分钟", text(a, R.id.music_time));
        settle();
        assertTrue(player.isPlaying());
    }

    @Test
    public void anAudioLessonAsksTheIdentityQuestions() {
        login(USER);
        audio("301");
        CheckboxAnsDialog check = showing(CheckboxAnsDialog.class);
        assertNotNull(check);
        answer(check, true);
        waitFor("the pass", () -> toastShown("身份验证已通过"));
        assertEquals(1, lastCheck());
    }

    @Test
    public void theEarpieceSettingRoutesTheSound() {
        login(USER);
        PreferencesUtil.putString(HsApplication.applicationContext, "AUDIO", "true");
        audio("302");
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, HsApplication.audioManager.getMode());
        assertFalse(HsApplication.audioManager.isSpeakerphoneOn());

        PreferencesUtil.putString(HsApplication.applicationContext, "AUDIO", "false");
        video("202");
        assertEquals(AudioManager.MODE_NORMAL, HsApplication.audioManager.getMode());
        assertTrue(HsApplication.audioManager.isSpeakerphoneOn());
    }
}
