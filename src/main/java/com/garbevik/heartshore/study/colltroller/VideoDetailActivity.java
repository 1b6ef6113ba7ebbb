/*
 * Shows one study video with its title, description and study minutes, plays it, and runs two
 * kinds of timed quiz around playback. getUserInfo runs first, and its reply sets isSuperMan
 * before setVideoView loads the content; for other users setVideoView may then start an identity
 * check: a two-question check, a face check, or a wait countdown that ends in a prompt to try
 * again. Pressing play hands the content's questions to onStart, which starts a per-second counter
 * that advances only while the video plays; at each question's display time the video pauses and
 * an answer dialog with a 30-second limit opens. Several java.util.Timer tasks post to Handlers
 * that do the UI work, and the counters, Util statics and dialogs they share are reset on answer,
 * on timeout and in onDestroy.
 */
package com.garbevik.heartshore.study.colltroller;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.squareup.picasso.Picasso;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.faces.FaceDetectCheckActivity;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.main.HsApplication;
import com.garbevik.heartshore.main.TitleActivity2;
import com.garbevik.heartshore.minepage.model.UsergetBean;
import com.garbevik.heartshore.study.model.AskBeans;
import com.garbevik.heartshore.study.model.CollectyesBean;
import com.garbevik.heartshore.study.model.FaceBean;
import com.garbevik.heartshore.study.model.QuestionsBean;
import com.garbevik.heartshore.study.model.VideoDetialBean;
import com.garbevik.heartshore.study.wediget.video.UniversalMediaController;
import com.garbevik.heartshore.study.wediget.video.UniversalVideoView;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.PreferencesUtil;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.utiles.Utiles;
import com.garbevik.heartshore.wediget.AgainAskDialog;
import com.garbevik.heartshore.wediget.AnswerDialog;
import com.garbevik.heartshore.wediget.CheckboxAnsDialog;
import com.garbevik.heartshore.wediget.CustomDialogVideo;
import com.garbevik.heartshore.wediget.MyScrollView;
import com.garbevik.heartshore.wediget.PositionDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class VideoDetailActivity extends TitleActivity2 implements View.OnClickListener,
        UniversalVideoView.VideoViewCallback {

    private ImageView iv_hotnewsitem_back;

    public static final String TAG = "VideoPlayer";
    /**
     * Bundle key under which the playback position is saved and restored when the screen is
     * recreated.
     */
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";

    /**
     * Container of the player. Its height is set to a 16:9 share of its width, and it takes the
     * whole display in fullscreen.
     */
    @Bind(R.id.video_layout)
    View mVideoLayout;
    @Bind(R.id.video_time)
    TextView video_time;
    @Bind(R.id.video_title)
    TextView video_title;
    @Bind(R.id.video_all_text)
    TextView video_all_text;
    @Bind(R.id.textlinear)
    LinearLayout text_linear;

    MediaController mediaController;

    LayoutInflater inflater;
    UniversalMediaController mMediaController;

    private ImageView video_detail_play_iv;
    private ImageView video_detail_title_iv;
    private ImageView media_iv;
    private MyScrollView mysco_music_list;
    /**
     * Non-fullscreen height of the video area. It is computed once the layout has a width and
     * reused when fullscreen ends.
     */
    private int cachedHeight;
    private boolean isFullscreen;
    /**
     * Last position reported by the player's pause callback. onResume seeks to it and restarts
     * playback when it is not 0.
     */
    public int timess = 0;
    public String id;
    /**
     * Static reference to the live screen, set in onCreate and cleared in onDestroy. Some dialog
     * paths check it for null before they show anything.
     */
    public static VideoDetailActivity videoDetailActivity = null;

    /**
     * Both message codes are 0. The uiHandlers treat 0 as the end-of-count message and do nothing
     * with it.
     */
    private static final int UPDATE_TEXTVIEW1 = 0;
    private static final int UPDATE_TEXTVIEW = 0;

    /**
     * Seconds of playback counted toward the current question's display time. It is static, so
     * every instance shares it, and stopTimer resets it.
     */
    private static int count = 0;
    private static int delay = 1000;
    private static int period = 1000;

    /**
     * Second counter, advanced by TimerTaskTest2 every second regardless of playback and reset by
     * stopTimer1.
     */
    private static int count1 = 0;
    private static int delay1 = 1000;
    private static int period1 = 1000;

    /**
     * Batch number and times are echoed between the check requests: each accepted reply stores its
     * values here for the next request. The intent extras can seed them, and an empty groupBatchNo
     * tells setVideoView that no batch is open yet.
     */
    public String groupBatchNo = "";
    public String times = null;
    public String time_number;
    public String time_time = "";
    public String id_one, title_one, id_two, title_two;
    /**
     * Study minutes from the content reply. startTimer copies it into nowShowTime when the first
     * question starts.
     */
    int newgettime;

    /**
     * Offsets that mHandler1 uses to decide when its dialog opens.
     */
    public int number_one = -1;
    public int number_two = -2;
    public int time_one = 0;
    public int time_two = 0;
    /**
     * True when the user-info reply reports one of the five roles. Such users get no identity
     * checks, and no in-video questions are loaded for them.
     */
    public boolean isSuperMan = false;

    /**
     * rectifyStatus and rectifyType of the content, kept for the try-again dialogs. Status 1 with
     * type 1 runs the question check; status 1 with any other type runs the face check.
     */
    int restats;
    int retype;
    AgainAskDialog againAskDialog;

    PositionDialog positionDialog;
    CheckboxAnsDialog checkboxAnsDialog = null;
    /**
     * Index of the current check question, set to 0 when a reply arrives, and the size of that
     * reply's list. -1 means nothing has loaded yet.
     */
    int numbers = -1;
    int size_number = -1;
    /**
     * Questions of the last identity-check reply. The submit and timeout paths read entries 0 and
     * 1, so the list needs at least two.
     */
    List<QuestionsBean.Questions> list;
    List<View> views;

    /**
     * Taken from the content reply when present, and sent with both the question and the face
     * check requests.
     */
    public String rectifyTargetRate = "";
    /**
     * In-video questions of the content, in the order their display times are counted. It is
     * filled when play is pressed.
     */
    private List<VideoDetialBean.Question> questionList;
    private List<VideoDetialBean.Question> oneQuestions;

    /**
     * Question ids from the last check reply, sent back with the next question check. It starts
     * empty.
     */
    private String questionId = "";
    /**
     * Id of the in-video question whose dialog is current. startTimer sets it, and it is sent with
     * the answer.
     */
    private String questionNowId;
    AnswerDialog answerDialog;
    /**
     * Seconds left on the open answer dialog. It counts down from 30 and goes back to 30 on answer
     * or timeout.
     */
    int time = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_detial_activity);
        videoDetailActivity = VideoDetailActivity.this;
        // Shared Util values are put back to their sentinels before this screen uses them. 100 in
        // check and ask_check means no option has been chosen, so the submit listeners refuse to
        // send.
        Util.NUMBERS = -100;
        Util.TIMES_NUMBER = -100;
        Util.check = 100;
        Util.ask_check = 100;
        // Missing extras leave the defaults: time_number null and groupBatchNo and time_time
        // empty. These decide which check setVideoView starts.
        if (getIntent() != null) {
            id = getIntent().getStringExtra("ID");
            if (getIntent().getStringExtra("timenumber") != null) {
                time_number = getIntent().getStringExtra("timenumber");
            }
            if (getIntent().getStringExtra("groupBatchNo") != null) {
                groupBatchNo = getIntent().getStringExtra("groupBatchNo");
            }
            if (getIntent().getStringExtra("time_time") != null) {
                time_time = getIntent().getStringExtra("time_time");
            }
        }
        // getUserInfo only sends the request. setVideoView runs from its reply, so the rest of
        // onCreate does not wait for it.
        getUserInfo();
        setdetitle(id);
        // first() creates mHandler and mHandler1 on this thread. The question timers send to them,
        // so they must exist before any timer starts.
        first();
        initViews();
        initData();
        // setVideoView runs once getUserInfo has answered, so the role flag is known before any check
        audio();
    }

    /**
     * Routes sound through the shared AudioManager. A stored AUDIO preference of "true" selects
     * the earpiece: speaker off, with communication mode from Honeycomb on and in-call mode below
     * it. Any other value, or none, selects normal mode with the speaker on.
     */
    private void audio() {
        String change = PreferencesUtil.getString(this, "AUDIO");
        if (change != null && change.equals("true")) {
            HsApplication.audioManager.setSpeakerphoneOn(false);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                HsApplication.audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } else {
                HsApplication.audioManager.setMode(AudioManager.MODE_IN_CALL);
            }
        } else {
            HsApplication.audioManager.setMode(AudioManager.MODE_NORMAL);
            HsApplication.audioManager.setSpeakerphoneOn(true);
        }
    }

    /**
     * Asks the server for an identity-check batch for this content. A reply with result true and
     * more than one question stores its ids, times and batch number. The two-question dialog and
     * its 30-second countdown start only when the first two questions each have more than one
     * option. Without a network, the no-connection panel is shown and tapping it repeats this
     * request.
     */
    private void question() {
        if (Util.isNetAvailable(VideoDetailActivity.this)) {
            no_wifi.setVisibility(View.GONE);
            Map<String, String> map = new HashMap<>();

            map.put("rectifyTypeNum", "2");
            map.put("contentId", id);
            if (rectifyTargetRate != null) {
                map.put("rectifyTargetRate", rectifyTargetRate);
            }
            // Empty on the first call; afterwards it holds the ids from the previous reply.
            map.put("questionIds", questionId);
            map.put("type", "1");
            map.put("times", time_time);
            map.put("groupBatchNo", groupBatchNo);
            HttpManager.getDefault().post(HttpUtile.getUrl("http://api.studyapp.example/api/core/validate/getQuestion.do"),
                    map,
                    new IRsCallBack<QuestionsBean>() {
                        @Override
                        public void successful(QuestionsBean data, String json) {
                            if (data != null) {
                                if (data.result && data.list != null && data.list.size() > 1) {
                                    questionId = data.questionIds;
                                    // Concatenated with an empty string so that it becomes text,
                                    // because every request parameter is a string.
                                    time_time = data.times + "";
                                    groupBatchNo = data.groupBatchNo;
                                    list = data.list;
                                    size_number = data.list.size();
                                    numbers = 0;
                                    // Both questions must offer at least two options, because the
                                    // dialog shows options 0 and 1 of each.
                                    if (data.list.get(numbers).optionText.size() > 1 && data.list.get(1)
                                            .optionText.size() > 1) {
                                        // Ticks every second after a one-second delay.
                                        // TimerTaskTest_ask counts time_ask down, and
                                        // uiHandler_ask updates the dialog and submits when time
                                        // runs out.
                                        timer_ask = new Timer();
                                        task_ask = new TimerTaskTest_ask();
                                        timer_ask.schedule(task_ask, 1000, 1000);
                                        // The dialog gets both questions and onClickListener,
                                        // which submits the two choices held in Util.ask_check and
                                        // Util.ask_checked.
                                        checkboxAnsDialog = new CheckboxAnsDialog(VideoDetailActivity.this,
                                                data.list.get(numbers).qname,
                                                list.get(numbers).optionText.get(0).content, list.get(numbers)
                                                .optionText.get(1).content, onClickListener, list.get(1)
                                                .qname, list.get(1).optionText.get(0).content, list.get(1)
                                                .optionText.get(1).content);
                                        checkboxAnsDialog.show();
                                    }
                                }
                            } else {
                                // A null reply goes to the shared error helper together with the
                                // raw JSON.
                                Utiles.doError(VideoDetailActivity.this, json);
                            }
                        }

                        @Override
                        public boolean fail(QuestionsBean data, String json) {
                            return false;
                        }
                    },
                    QuestionsBean.class);
        } else {
            no_wifi.setVisibility(View.VISIBLE);
            no_wifi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    question();
                }
            });

            ToastUtils.ShowToastMessage(R.string.intent, this);
        }
    }

    @Bind(R.id.no_wifi)
    RelativeLayout no_wifi;

    Timer timer_ask_new;
    TimerTaskTest_ask_new task_ask_new;
    int time_ask_new = 30;
    int time_max = 20;

    public void stoping_ask_new() {
        if (task_ask_new != null) {
            task_ask_new.cancel();
            task_ask_new = null;
        }
        if (timer_ask_new != null) {
            timer_ask_new.cancel();
            timer_ask_new = null;
        }
    }

    Timer timer_ask;
    TimerTaskTest_ask task_ask;
    int time_ask = 30;

    public void stoping_ask() {
        if (task_ask != null) {
            task_ask.cancel();
            task_ask = null;
        }
        if (timer_ask != null) {
            timer_ask.cancel();
            timer_ask = null;
        }
    }

    private void initViews() {
        mVideoView = (UniversalVideoView) findViewById(R.id.video_view);
        mMediaController = (UniversalMediaController) findViewById(R.id.media_controller);
        mVideoView.setMediaController(mMediaController);
        setVideoAreaSize();

        mVideoView.setVideoViewCallback(this);
        mediaController = new MediaController(this);
        video_detail_play_iv = (ImageView) findViewById(R.id.video_detail_play_iv);
        video_detail_title_iv = (ImageView) findViewById(R.id.video_detail_title_iv);
        mysco_music_list = (MyScrollView) findViewById(R.id.mysco_music_list);
        mysco_music_list.setOnTouchListener(new TouchListenerImpl());
        progressBar = (ProgressBar) super.findViewById(R.id.progressBar);
    }

    ProgressBar progressBar;

    /**
     * Loads the content record by id and fills the screen. For a user who is not privileged, while
     * the screen is alive, it also decides whether an identity check or a wait must come before
     * study. Without a network it only shows a toast.
     */
    private void setVideoView() {
        if (Util.isNetAvailable(this)) {
            Map<String, String> map = new HashMap<>();
            map.put("id", id);
            HttpManager.getDefault().post(HttpUtile.getUrl("http://api.studyapp.example/api/cms/content/view.do"),
                    map,
                    new IRsCallBack<VideoDetialBean>() {
                        @Override
                        public void successful(VideoDetialBean data, String json) {
                            // A missing reply, or an id of 0 or less, is handled as an error.
                            if (data != null && data.id > 0) {
                                // A video whose status is not 2 closes the screen.
                                if (data.status != 2) {
                                    ToastUtils.showCustomToast(VideoDetailActivity.this, "", R.drawable.wrongno, "该视频不存在", "");
                                    finish();
                                    return;
                                }
                                if (data.titleImg != null && !data.titleImg.equals("")) {
                                    // An image path that contains "http" anywhere is used as it
                                    // is. Otherwise it is treated as relative and joined to the
                                    // API host.
                                    if (data.titleImg.indexOf("http") != -1) {
                                        Picasso.with(VideoDetailActivity.this).load(data.titleImg).placeholder
                                                (R.drawable.info_gonge_null).into(video_detail_title_iv);
                                    } else {
                                        Picasso.with(VideoDetailActivity.this).load("" + HttpUtile.getUrl(
                                                "http://api.studyapp.example/" + data.titleImg)).placeholder(R.drawable
                                                .info_gonge_null).into(video_detail_title_iv);
                                    }
                                }
                                if (data.rectifyTargetRate != null) {
                                    rectifyTargetRate = data.rectifyTargetRate;
                                }
                                colledted = data.isCollection;
                                // Saved for the try-again dialogs, which run after this reply has
                                // been handled.
                                restats = data.rectifyStatus;
                                retype = data.rectifyType;
                                // This request is sent once the user-info response has set isSuperMan.
                                if (!isSuperMan && living) {
                                    // A non-zero timenumber extra means a wait is due. The
                                    // countdown starts from time_max seconds and the dialog label
                                    // is built from it, so the first wait of 20 gives "0" and
                                    // "0:20".
                                    if (time_number != null && !time_number.equals("0")) {
                                        time_ask_new = time_max;
                                        timer_ask_new = new Timer();
                                        task_ask_new = new TimerTaskTest_ask_new();
                                        timer_ask_new.schedule(task_ask_new, 1000, 1000);
                                        int mus = time_ask_new / 60;
                                        int min = time_ask_new % 60;
                                        if (videoDetailActivity != null) {
                                            positionDialog = new PositionDialog(videoDetailActivity, mus + "",
                                                    mus + ":" + min, 0);
                                            positionDialog.show();
                                        }
                                    } else if (groupBatchNo != null && !"".equals(groupBatchNo) && time_time
                                            != null) {
                                        if (videoDetailActivity != null) {
                                            againAskDialog = new AgainAskDialog(videoDetailActivity, new
                                                    View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            // The dialog closes first, and the check runs only
                                                            // while rectifyStatus is 1.
                                                            againAskDialog.dismiss();
                                                            if (restats == 1) {
                                                                if (retype == 1) {
                                                                    question();
                                                                } else {
                                                                    facelist();
                                                                }
                                                            }
                                                        }
                                                    });
                                            againAskDialog.show();
                                        }
                                    } else {
                                        // A visit with no open batch runs the check the content
                                        // requires right away: the question check for type 1, the
                                        // face check for any other type.
                                        if (data.rectifyStatus == 1) {
                                            if (data.rectifyType == 1) {
                                                question();
                                            } else {
                                                facelist();
                                            }
                                        }
                                    }
                                }
                                setconillt(id);
                                video_all_text.setText(data.description);
                                video_title.setText(data.title);
                                // Kept for startTimer, which uses it as the starting study time
                                // that correct answers reduce.
                                newgettime = data.newgettime;

                                video_time.setText(String.valueOf("学习时长：" + data.newgettime + "分钟"));
                                // The play button gets its listener only here, after a valid
                                // reply, so it does nothing until the content has loaded.
                                setList(data);
                            } else {
                                Utiles.doError(VideoDetailActivity.this, json);
                                ToastUtils.ShowToastMessage(R.string.outofweb,
                                        VideoDetailActivity.this);
                            }
                        }

                        @Override
                        public boolean fail(VideoDetialBean data, String json) {
                            return false;
                        }
                    },
                    VideoDetialBean.class);
        } else {
            ToastUtils.ShowToastMessage(R.string.intent, this);
        }
    }

    /**
     * Cleared in onDestroy. The face check, its reply and the answer reply check it, so that work
     * arriving after the screen closes neither starts an activity nor touches the player.
     */
    boolean living = true;


    /**
     * 人脸
     */
    void facelist() {
        // Requests a face-check record for this content. When the reply's result is true, it opens
        // FaceDetectCheckActivity with the batch number, group batch and times the server
        // returned. It does nothing after the screen is destroyed; without a network, its retry
        // panel calls this method again.
        if (living) {
            if (Util.isNetAvailable(VideoDetailActivity.this)) {
                no_wifi.setVisibility(View.GONE);
                Map<String, String> map = new HashMap<>();
                map.put("contentId", id);
                map.put("groupBatchNo", groupBatchNo);
                map.put("rectifyTarget", "0");
                map.put("rectifyTargetRate", rectifyTargetRate);
                map.put("type", "1");
                // times is added only when it is not null, while question() always adds it.
                if (time_time != null) {
                    map.put("times", time_time);
                }
                HttpManager.getDefault().post(HttpUtile.getUrl("http://api.studyapp.example/api/core/validate/faceRecords.do"),
                        map,
                        new IRsCallBack<FaceBean>() {

                            @Override
                            public void successful(FaceBean data, String json) {
                                if (living) {
                                    if (data != null) {
                                        if (data.result) {
                                            // Storing the returned batch and times lets later
                                            // checks continue in the same batch.
                                            time_time = data.times + "";
                                            groupBatchNo = data.groupBatchNo;
                                            Intent intent = new Intent(VideoDetailActivity.this,
                                                    FaceDetectCheckActivity.class);
                                            intent.putExtra("text", "text");
                                            intent.putExtra("batchNo", data.batchNo + "");
                                            intent.putExtra("groupBatchNo", data.groupBatchNo + "");
                                            intent.putExtra("times", data.times + "");
                                            startActivity(intent);
                                        }
                                    } else {
                                        Utiles.doError(VideoDetailActivity.this, json);
                                        ToastUtils.ShowToastMessage(R.string.outofweb, VideoDetailActivity
                                                .this);
                                    }
                                }
                            }

                            @Override
                            public boolean fail(FaceBean data, String json) {
                                return false;
                            }
                        },
                        FaceBean.class);
            } else {
                ToastUtils.ShowToastMessage(R.string.intent, this);
                no_wifi.setVisibility(View.VISIBLE);
                no_wifi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        facelist();
                    }
                });
            }
        }

    }

    /**
     * Sets the play button's click action for the loaded content. On Wi-Fi it plays at once. On
     * any other connection it asks first, and only the dialog's second button plays. Both play
     * paths repeat the same steps, so a change to one must be copied to the other.
     */
    private void setList(VideoDetialBean bean) {
        video_detail_play_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Util.isWIFIConnected(VideoDetailActivity.this)) {
                    if (bean.mediaPath != null && !bean.mediaPath.equals("")) {
                        // A media path containing "http" is played as given. Otherwise it is
                        // joined to the API host.
                        if (bean.mediaPath.indexOf("http") != -1) {
                            mVideoView.setVideoPath(bean.mediaPath);
                        } else {
                            mVideoView.setVideoPath(HttpUtile.getUrl("http://api.studyapp.example/" + bean.mediaPath));
                        }
                        mVideoView.requestFocus();
                        // mSeekPosition is set only by onRestoreInstanceState, so a recreated
                        // screen resumes from the saved position.
                        if (mSeekPosition > 0) {
                            mVideoView.seekTo(mSeekPosition);
                        }
                        mVideoView.start();
                        // Hiding the play button and cover image leaves only the player visible.
                        video_detail_play_iv.setVisibility(View.GONE);
                        video_detail_title_iv.setVisibility(View.GONE);
                        // Both this Wi-Fi path and the mobile-data path below load
                        // questionList for onStart.
                        if (!isSuperMan && bean.questions != null) {
                            questionList = bean.questions;
                            questionSize = bean.questions.size();
                            questionSizeCurent = 0;
                        }
                    } else {
                        ToastUtils.ShowToastMessage("未返回视频数据，无法播放", VideoDetailActivity.this);
                    }
                } else {
                    CustomDialogVideo.Builder builder = new CustomDialogVideo.Builder(VideoDetailActivity
                            .this);
                    builder.setMessage("您当前处于非WiFi网络环境下继续使用可能会产生流量费用");
                    // The positive button only closes the dialog; the negative button plays.
                    builder.setPositiveButton("取消", new android.content.DialogInterface
                            .OnClickListener() {


                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("仍要播放", new android.content.DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Connectivity is checked again, because it may have dropped while the
                            // dialog was open.
                            if (Util.isNetAvailable(VideoDetailActivity.this)) {
                                if (bean.mediaPath != null && !bean.mediaPath.equals("")) {
                                    if (bean.mediaPath.indexOf("http") != -1) {
                                        mVideoView.setVideoPath(bean.mediaPath);
                                    } else {
                                        mVideoView.setVideoPath(HttpUtile.getUrl("http://api.studyapp.example/" + bean
                                                .mediaPath));
                                    }
                                    mVideoView.requestFocus();
                                    if (mSeekPosition > 0) {
                                        mVideoView.seekTo(mSeekPosition);
                                    }
                                    mVideoView.start();
                                    video_detail_play_iv.setVisibility(View.GONE);
                                    video_detail_title_iv.setVisibility(View.GONE);
                                    if (!isSuperMan && bean.questions != null) {
                                        questionList = bean.questions;
                                        questionSize = bean.questions.size();
                                        questionSizeCurent = 0;
                                    }
                                } else {
                                    ToastUtils.ShowToastMessage("未返回视频数据,无法播放", VideoDetailActivity
                                            .this);
                                }
                            } else {
                                ToastUtils.ShowToastMessage(R.string.intent, VideoDetailActivity.this);
                            }
                        }
                    });
                    builder.create(true).show();
                }
            }
        });
    }


    private void SetViewList(String content) {
    }

    private InputMethodManager inputMethodManager;

    /**
     * Only caches the input method service that hideSoftKeyboard needs.
     */
    private void initData() {
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    /**
     * Hides the keyboard for the focused view unless the window's soft input mode is already set
     * to hidden. With no focused view, it does nothing.
     */
    void hideSoftKeyboard() {
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams
                .SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private class TouchListenerImpl implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            return false;
        }
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    /**
     * Shuts down everything that could still act on this screen. Clearing living stops late
     * network replies from acting, the static reference is cleared, all five timer pairs are
     * cancelled, and the four stored dialogs are dismissed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView = null;
        }
        living = false;
        videoDetailActivity = null;
        stoping_ask();
        stopTimer();
        stopTimer1();
        stoping();
        stoping_ask_new();
        if (checkboxAnsDialog != null) {
            checkboxAnsDialog.dismiss();
        }
        if (positionDialog != null) {
            positionDialog.dismiss();
        }
        if (againAskDialog != null) {
            againAskDialog.dismiss();
        }
        if (answerDialog != null) {
            answerDialog.dismiss();
        }

    }


    /**
     * Runs after layout through post, because the width is 0 before the view is measured. The
     * height keeps a 720:405 (16:9) ratio: a 1080-pixel width gives 1080 * 405 / 720 = 607.5,
     * which the cast truncates to 607.
     */
    private void setVideoAreaSize() {

        mVideoLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = mVideoLayout.getWidth();
                cachedHeight = (int) (width * 405f / 720f);
                ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = cachedHeight;
                mVideoLayout.setLayoutParams(videoLayoutParams);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The current position is saved, or mSeekPosition while nothing has played yet.
        // onRestoreInstanceState reads it back into mSeekPosition.
        Log.d(TAG, "onSaveInstanceState Position=" + mVideoView.getCurrentPosition());
        outState.putInt(SEEK_POSITION_KEY, mVideoView.getCurrentPosition() > 0 ? mVideoView
                .getCurrentPosition() : mSeekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        mSeekPosition = outState.getInt(SEEK_POSITION_KEY);
        Log.d(TAG, "onRestoreInstanceState Position=" + mSeekPosition);
    }

    /**
     * Fullscreen sizes the video container to the display's pixel size and hides title_rela1 and
     * the text block. Leaving fullscreen restores full width and the cached 16:9 height. The flag
     * is kept so that onBackPressed can leave fullscreen instead of closing the screen.
     */
    @Override
    public void onScaleChange(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;
        if (isFullscreen) {
            WindowManager manager = getWindowManager();
            DisplayMetrics outMetrics = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(outMetrics);

            int width = outMetrics.widthPixels;
            int height = outMetrics.heightPixels;

            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            mVideoLayout.setLayoutParams(layoutParams);
            title_rela1.setVisibility(View.GONE);
            text_linear.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = this.cachedHeight;
            mVideoLayout.setLayoutParams(layoutParams);
            title_rela1.setVisibility(View.VISIBLE);
            text_linear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cleared in onDestroy; onPause and onStart check it for null before use.
     */
    UniversalVideoView mVideoView = null;

    /**
     * Records the pause position in timess, which onResume seeks back to. Clearing videoPlaying
     * stops the question counter from advancing.
     */
    @Override
    public void onPause(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onPause UniversalVideoView callback");
        videoPlaying = false;
        timess = mediaPlayer.getCurrentPosition();
    }

    /**
     * Starts the first question timer only when playback starts at position 0, the user is not
     * privileged and questions were loaded. fristStart makes this happen once per screen, so a
     * later start from 0 does not restart the sequence.
     */
    @Override
    public void onStart(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onStart UniversalVideoView callback");
        videoPlaying = true;
        if (mVideoView != null && mVideoView.getCurrentPosition() == 0) {
            if (!isSuperMan) {
                if (questionList != null && questionList.size() > 0) {
                    if (fristStart) {
                        fristStart = false;
                        questionSizeCurent = 0;
                        startTimer();
                    }
                }
            }
        }
    }

    private boolean fristStart = true;
    /**
     * Both flags are written from player callbacks and read on TimerTaskTest1's timer thread, so
     * they are volatile.
     */
    private volatile boolean videoPlaying = false;
    private volatile boolean videoBuffering = false;

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onBufferingStart UniversalVideoView callback");
        videoBuffering = true;
    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onBufferingEnd UniversalVideoView callback");
        videoBuffering = false;
    }

    /**
     * Restored position, applied before the first start in setList.
     */
    private int mSeekPosition;

    /**
     * In fullscreen, Back only leaves fullscreen; a second press closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (this.isFullscreen) {
            mVideoView.setFullscreen(false);
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Creates the two handlers that react to the per-second counters on the main thread. The timer
     * tasks run on their own threads and must not touch views, so they send messages here instead.
     */
    public void first() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    case 1:
                        // count rises once a second from startTimer, and the dialog opens when
                        // count equals displayTimeCurent + 1. A display time of 0 or -1 never
                        // opens one. The count rises only while the video plays, so it
                        // measures playback seconds.
                        if (displayTimeCurent != -1 && displayTimeCurent != 0) {
                            if ((displayTimeCurent + 1) == count) {
                                // The video pauses for the question, and a 30-second answer
                                // countdown starts, ticked by TimerTaskTest and shown through
                                // uiHandler.
                                mVideoView.pause();
                                int ss = mVideoView.getCurrentPosition();
                                Log.i("****", "pause=CurrentPosition=" + ss);
                                timer = new Timer();
                                task = new TimerTaskTest();
                                timer.schedule(task, 1000, 1000);
                                flot = true;
                                answerList = new ArrayList<>();
                                // The dialog lists the option texts of the current question in the
                                // order the server sent them.
                                for (int i1 = 0; i1 < list_one.size(); i1++) {
                                    answerList.add(list_one.get(i1).content);
                                }
                                // onClickListener1 submits the choice held in Util.check.
                                answerDialog = new AnswerDialog(VideoDetailActivity.this, title_one,
                                        answerList, time + "", onClickListener1, false, null);
                                answerDialog.show();
                            }
                        }
                        break;
                    // Code 0 arrives when a counter reaches its 10000 limit, and it needs no UI
                    // work.
                    case 0:

                        break;
                }
            }
        };

        mHandler1 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:

                        if (number_two != -1 && number_two != 0) {
                            // Opens when count1 reaches number_two - number_one + 5. With the
                            // field defaults -2 and -1, that is tick 4.
                            if ((number_two - number_one + 5) == count1) {
                                mVideoView.pause();

                                timer = new Timer();
                                task = new TimerTaskTest();
                                timer.schedule(task, 1000, 1000);
                                flot = false;
                                answerList = new ArrayList<>();
                                for (int i = 0; i < list_two.size(); i++) {
                                    answerList.add(list_two.get(i).content);
                                }
                                // The choice is reset to the no-choice value before the dialog
                                // opens.
                                Util.check = 100;
                                answerDialog = new AnswerDialog(VideoDetailActivity.this, title_two,
                                        answerList, time + "", onClickListener1, false, null);
                                answerDialog.show();
                            }

                        }

                        break;
                    case 0:

                        break;
                }
            }
        };
    }

    /**
     * Options of the question that startTimer loaded. list_two feeds mHandler1's dialog.
     */
    public List<VideoDetialBean.Question.Asks> list_one = null;
    public List<VideoDetialBean.Question.Asks> list_two = null;
    private List<String> answerList;

    /**
     * 定时器关闭
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        // Resetting count is needed, because startTimer counts each display-time gap from zero.
        count = 0;
    }

    private void stopTimer1() {
        if (mTimer1 != null) {
            mTimer1.cancel();
            mTimer1 = null;
        }
        if (mTimerTask1 != null) {
            mTimerTask1.cancel();
            mTimerTask1 = null;
        }
        count1 = 0;
    }

    /**
     * Seconds of playback to wait before the current question, measured from the previous
     * question.
     */
    private int displayTimeCurent;

    /**
     * 定时器启动
     */
    private void startTimer() {
        // Loads question questionSizeCurent and starts counting toward it. The first question
        // waits its own displayTime. Later ones wait the gap to the previous display time, because
        // count restarts at 0 after each question. For display times 60 and 150, the dialogs open
        // at count 61 and then at count 91. Callers keep the index below questionSize.
        if (questionSizeCurent == 0) {
            displayTimeCurent = questionList.get(questionSizeCurent).displayTime;
            nowShowTime = newgettime;
        } else {
            displayTimeCurent = questionList.get(questionSizeCurent).displayTime - questionList.get
                    (questionSizeCurent - 1).displayTime;
        }
        list_one = questionList.get(questionSizeCurent).options;
        questionNowId = questionList.get(questionSizeCurent).id + "";
        // qtime is subtracted from the shown study time when this question is answered correctly.
        timeGetNow = questionList.get(questionSizeCurent).qtime;
        title_one = questionList.get(questionSizeCurent).title;


        mTimer = new Timer();
        mTimerTask = new TimerTaskTest1();
        mTimer.schedule(mTimerTask, 1000, 1000);
    }

    /**
     * Starts the count1 ticker that mHandler1 reacts to.
     */
    private void startTimer1() {
        mTimer1 = new Timer();
        mTimerTask1 = new TimerTaskTest2();
        mTimer1.schedule(mTimerTask1, 1000, 1000);

    }

    /**
     * 定时器1s计时器
     */
    public class TimerTaskTest extends TimerTask {
        /**
         * Answer countdown, run on the timer thread. Each tick lowers time and asks uiHandler to
         * refresh, so the UI sees 29 down to 1 and handles the timeout when it sees 1.
         */
        @Override
        public void run() {
            // 需要做的事:发送消息
            try {
                if (time == 1) {
                    uiHandler.sendEmptyMessage(UPDATE_TEXTVIEW);
                    time = 30;
                    cancel();
                } else {
                    time--;
                    uiHandler.sendEmptyMessage(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public class TimerTaskTest1 extends TimerTask {
        @Override
        public void run() {
            // 需要做的事:发送消息
            try {
                // At 10000 the counter stops and resets. Below that, a tick counts only while the
                // video plays and is not buffering, so pauses and stalls do not bring a question
                // closer.
                if (count == 10000) {

                    mHandler.sendEmptyMessage(0);
                    count = 0;
                    cancel();
                } else if (videoPlaying && !videoBuffering) {
                    count++;
                    mHandler.sendEmptyMessage(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counts every second, whether or not the video is playing.
     */
    public class TimerTaskTest2 extends TimerTask {
        @Override
        public void run() {
            // 需要做的事:发送消息
            try {
                if (count1 == 10000) {
                    mHandler1.sendEmptyMessage(0);
                    count1 = 0;
                    cancel();
                } else {
                    count1++;
                    mHandler1.sendEmptyMessage(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 问题对话管理
     */
    public void sendMessage(int id) {
        // Posts a message whose what is id. It does nothing before first() has created the
        // handler.
        if (mHandler != null) {
            Message message = Message.obtain(mHandler, id);
            mHandler.sendMessage(message);
        }
    }

    public void sendMessage1(int id) {
        if (mHandler1 != null) {
            Message message = Message.obtain(mHandler1, id);
            mHandler1.sendMessage(message);
        }
    }

    /**
     * Cancels the answer-dialog countdown, used by both question handlers.
     */
    public void stoping() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    Timer timer;
    TimerTaskTest task;


    /**
     * 定时器管理
     */
    private Timer mTimer = null;
    private TimerTaskTest1 mTimerTask = null;
    private Handler mHandler = null;
    private boolean isPause = false;
    private boolean isStop = true;

    boolean flot;


    private Timer mTimer1 = null;
    private TimerTaskTest2 mTimerTask1 = null;
    private Handler mHandler1 = null;
    private boolean isPause1 = false;
    private boolean isStop1 = true;

    /**
     * 定时器
     */
    private Handler uiHandler = new Handler() {
        // Applies answer-countdown ticks on the main thread. At 1 the question has timed out: the
        // question timers stop, the dialog closes, the video resumes, and the next question's
        // timer starts if one is left.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_TEXTVIEW:


                    break;
                case 1:
                    if (time == 1) {
                        stoping();
                        // stopTimer resets count, so the next question's gap is counted from this
                        // moment.
                        stopTimer();
                        stopTimer1();
                        time = 30;
                        if (answerDialog != null) {
                            answerDialog.dismiss();
                        }

                        ToastUtils.showCustomToast(VideoDetailActivity.this, "超时啦", R.drawable.outoftime,
                                "下次要抓紧时间哦", "");
                        mVideoView.start();
                        // The check questionSizeCurent + 1 < questionSize keeps the index in
                        // range. After the last question, no timer starts.
                        if ((questionSizeCurent + 1) < questionSize) {
                            questionSizeCurent++;
                            startTimer();
                        }
                    }
                    // Shows the remaining seconds; after a timeout this shows 30.
                    answerDialog.ansk_time.setText(time + "");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 答题监听提交
     */

    View.OnClickListener onClickListener1 = new View.OnClickListener() {
        // Submits the chosen option for the current in-video question, then moves on to the next
        // one whatever the answer was.
        @Override
        public void onClick(View view) {
            // Util.check stays 100 until an option is chosen, so a submit without a choice only
            // shows a toast.
            if (Util.check == 100) {
                ToastUtils.ShowToastMessage(R.string.tosubmit, VideoDetailActivity.this);
            } else {
                if (Util.isNetAvailable(VideoDetailActivity.this)) {
                    Map<String, String> maps = new HashMap<>();
                    maps.put("answer", Util.check + "");

                    maps.put("contentId", id);
                    maps.put("questionId", questionNowId);

                    HttpManager.getDefault().post(HttpUtile.getUrl("http://api.studyapp.example/api/study/question/answer.do"),
                            maps,
                            new IRsCallBack<CollectyesBean>() {
                                @Override
                                public void successful(CollectyesBean data, String json) {
                                    if (!living) {
                                        return;
                                    }
                                    if (data != null) {
                                        // Any data value other than ANSWER_TRUE counts as wrong.
                                        // In both cases the video resumes and the dialog closes.
                                        if (data.data.equals("ANSWER_TRUE")) {
                                            mVideoView.start();
                                            answerDialog.dismiss();
                                            // A correct answer lowers the shown study minutes by
                                            // the question's qtime and stores the result in
                                            // nowShowTime and Util.TIMES_NUMBER. Starting from 30
                                            // with a qtime of 5, it shows 25; a second correct
                                            // answer worth 5 then shows 20.
                                            int times = nowShowTime - timeGetNow;
                                            Util.TIMES_NUMBER = times;
                                            nowShowTime = times;
                                            video_time.setText(String.valueOf("学习时长:" + times + "分钟"));
                                            ToastUtils.showCustomToast(VideoDetailActivity.this, "答对啦", R
                                                    .drawable.askok, "好给力,时长", "+" + timeGetNow);
                                            ToastUtils.showCustomToast(VideoDetailActivity.this, "答对啦", R
                                                    .drawable.ok_again, "好给力,积分", "+" + timeGetNow);
                                        } else {
                                            mVideoView.start();
                                            answerDialog.dismiss();
                                            ToastUtils.showCustomToast(VideoDetailActivity.this, "没有答对",
                                                    R.drawable.notright, "还有机会继续加油", "");
                                        }
                                        // Clears the choice, the answer countdown and the question
                                        // counter before the next question, so the next gap is
                                        // counted from this answer.
                                        Util.check = 100;
                                        time = 30;
                                        stoping();
                                        stopTimer();
                                        if ((questionSizeCurent + 1) < questionSize) {
                                            questionSizeCurent++;
                                            startTimer();
                                        }
                                    } else {
                                        Utiles.doError(VideoDetailActivity.this, json);
                                        ToastUtils.ShowToastMessage(R.string.outofweb,
                                                VideoDetailActivity.this);

                                    }
                                }

                                @Override
                                public boolean fail(CollectyesBean data, String json) {
                                    return false;
                                }
                            },
                            CollectyesBean.class);
                } else {
                    ToastUtils.ShowToastMessage(R.string.intent, VideoDetailActivity.this);
                }
            }

        }
    };

    /**
     * Index into questionList of the question being counted or shown. questionSize is the list's
     * length, set when play is pressed.
     */
    private int questionSizeCurent = 0;
    private int questionSize;

    /**
     * Study minutes currently shown, lowered by each correct answer. timeGetNow holds the current
     * question's qtime.
     */
    private int nowShowTime;
    private int timeGetNow;

    @Override
    protected void onPause() {
        // The player pauses whenever the screen loses the foreground. onResume restarts it only
        // when timess is not 0.
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // timess stays 0 until the player has reported a pause, so a screen that never played does
        // not start playback here.
        if (mVideoView != null & timess != 0) {
            System.out.println("&&&&&" + timess + "+++++");
            mVideoView.seekTo(timess);
            mVideoView.start();
        }
        // -100, -500, 0 and -200 are sentinels. Any other value in Util.TIMES starts a wait
        // countdown of that many seconds. For example, 120 gives a dialog reading "2" and "2:00".
        // Util.FACE_MISMATCH chooses dialog kind 3 or 4.
        if (Util.TIMES != -100 && Util.TIMES != -500 && Util.TIMES != 0 && Util.TIMES != -200) {
            time_ask_new = Util.TIMES;
            timer_ask_new = new Timer();
            task_ask_new = new TimerTaskTest_ask_new();
            timer_ask_new.schedule(task_ask_new, 1000, 1000);
            int mus = Util.TIMES / 60;
            if (Util.FACE_MISMATCH) {
                positionDialog = new PositionDialog(videoDetailActivity, mus + "", mus + ":00", 3);
            } else {
                positionDialog = new PositionDialog(videoDetailActivity, mus + "", mus + ":00", 4);
            }

            positionDialog.show();
        }
        // -500 shows the retry panel, whose tap runs the face check again.
        if (Util.TIMES == -500) {
            no_wifi.setVisibility(View.VISIBLE);
            no_wifi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    facelist();
                }
            });
        }
        System.out.println(Util.TIMES + "+++++25");
        // Resetting to -100 uses the value up, so a later resume does not start the same countdown
        // again.
        Util.TIMES = -100;
    }

    /**
     * Fetches the user's profile to set isSuperMan, then calls setVideoView for any reply, even a
     * null one. A failed request, or no network, shows the retry panel instead, so the content
     * loads only after a profile request gets through.
     */
    private void getUserInfo() {
        if (Util.isNetAvailable(videoDetailActivity)) {
            Map<String, String> maps = new HashMap<>();
            HttpManager.getDefault().post(HttpUtile.getUrl("http://api.studyapp.example/api/user/myDetail.do"),
                    maps,
                    new IRsCallBack<UsergetBean>() {

                        @Override
                        public void successful(UsergetBean data, String json) {
                            if (data != null) {
                                // Any one of the five role flags makes the user privileged.
                                if (data.isLawer() || data.isPsyCounse() || data.isEmploGuid() || data
                                        .isLawyer() || data.isJuofficer()) {
                                    isSuperMan = true;
                                } else {
                                    isSuperMan = false;
                                }
                            } else {
                                Utiles.doError(VideoDetailActivity.this, json);
                            }
                            setVideoView();
                        }

                        @Override
                        public boolean fail(UsergetBean data, String json) {
                            Log.i("LawyerActivity", "请求失败");
                            if (living) {
                                showUserInfoRetry();
                            }
                            return false;
                        }
                    },
                    UsergetBean.class);
        } else {
            ToastUtils.ShowToastMessage(R.string.intent, videoDetailActivity);
            showUserInfoRetry();
        }
    }

    /**
     * Tapping the panel hides it and repeats the profile request, which leads on to setVideoView.
     */
    private void showUserInfoRetry() {
        no_wifi.setVisibility(View.VISIBLE);
        no_wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                no_wifi.setVisibility(View.GONE);
                getUserInfo();
            }
        });
    }

    /**
     * Same countdown pattern as TimerTaskTest, for the identity dialog: uiHandler_ask sees 29 down
     * to 1 and treats 1 as the timeout.
     */
    public class TimerTaskTest_ask extends TimerTask {
        @Override
        public void run() {
            try {
                if (time_ask == 1) {
                    uiHandler_ask.sendEmptyMessage(UPDATE_TEXTVIEW);
                    time_ask = 30;
                    cancel();
                } else {
                    time_ask--;
                    uiHandler_ask.sendEmptyMessage(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 身份验证答题提交
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        // Submits both identity answers in one request. Whether the server accepts or rejects, the
        // choices and the countdown are cleared and the dialog closes.
        @Override
        public void onClick(View view) {
            // 100 in either Util field means that question has no answer. Both questions must be
            // answered.
            if (Util.ask_check != 100 && Util.ask_checked != 100) {
                if (Util.isNetAvailable(VideoDetailActivity.this)) {
                    Map<String, String> map = new HashMap<>();
                    // Answers, flags and ids are sent as comma-joined pairs in question order:
                    // first question, then second.
                    map.put("answer", Util.ask_check + "," + Util.ask_checked);
                    map.put("batchNo", list.get(numbers).batchNo + "");
                    map.put("flag", list.get(numbers).flag + "," + list.get(1).flag);
                    map.put("questionIds", list.get(numbers).id + "," + list.get(1).id);
                    map.put("times", time_time);
                    map.put("groupBatchNo", groupBatchNo);
                    HttpManager.getDefault().post(HttpUtile.getUrl("http://api.studyapp.example/api/core/validate/questionAnswer.do"),
                            map,
                            new IRsCallBack<AskBeans>() {
                                @Override
                                public void successful(AskBeans data, String json) {
                                    if (data != null) {
                                        if (data.result) {
                                            ToastUtils.showCustomToast(VideoDetailActivity.this,
                                                    "", R.drawable.perok, "身份验证已通过", "");
                                            Util.ask_check = 100;
                                            Util.ask_checked = 100;
                                            stoping_ask();
                                            time_ask = 30;
                                            if (checkboxAnsDialog != null) {
                                                checkboxAnsDialog.dismiss();
                                            }
                                        } else {
                                            if (checkboxAnsDialog != null) {
                                                checkboxAnsDialog.dismiss();
                                            }
                                            Util.ask_check = 100;
                                            Util.ask_checked = 100;
                                            stoping_ask();
                                            time_ask = 30;
                                            // The wait countdown runs for remainingTime seconds,
                                            // and the dialog label is built from it too: 120
                                            // gives "2" and "2:00". A remainingTime of 0 starts no
                                            // countdown. The timeout path passes 2 where this one
                                            // passes 1.
                                            if (data.remainingTime != 0) {
                                                time_ask_new = data.remainingTime;
                                                timer_ask_new = new Timer();
                                                task_ask_new = new TimerTaskTest_ask_new();
                                                timer_ask_new.schedule(task_ask_new, 1000, 1000);
                                                int mus = data.remainingTime / 60;
                                                positionDialog = new PositionDialog
                                                        (VideoDetailActivity.this, mus + "", mus + ":00",
                                                                1);
                                                positionDialog.show();
                                            }
                                        }
                                    } else {
                                        Utiles.doError(VideoDetailActivity.this, json);
                                    }
                                }

                                @Override
                                public boolean fail(AskBeans data, String json) {
                                    return false;
                                }
                            },
                            AskBeans.class);
                } else {
                    ToastUtils.ShowToastMessage(R.string.intent, VideoDetailActivity.this);
                }
            } else {
                ToastUtils.ShowToastMessage("请选择后再提交", VideoDetailActivity.this);
            }
        }
    };

    /**
     * Refreshes the identity dialog each second. At 1 the round has timed out: the dialog closes,
     * the answer "3,3" is submitted for the batch, and a rejected reply with a remainingTime
     * starts the wait countdown, as the submit path does.
     */
    private Handler uiHandler_ask = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_TEXTVIEW:

                    break;
                case 1:
                    if (time_ask == 1) {
                        time_ask = 30;
                        Util.ask_check = 100;
                        Util.ask_checked = 100;
                        if (checkboxAnsDialog != null) {
                            checkboxAnsDialog.dismiss();
                        }

                        stoping_ask();
                        if (Util.isNetAvailable(VideoDetailActivity.this)) {


                            Map<String, String> map = new HashMap<>();
                            map.put("answer", "3,3");
                            map.put("batchNo", list.get(numbers).batchNo + "");
                            map.put("flag", list.get(numbers).flag + "," + list.get(1).flag);
                            map.put("questionIds", list.get(numbers).id + "");
                            map.put("times", time_time);
                            map.put("groupBatchNo", groupBatchNo);
                            HttpManager.getDefault().post(HttpUtile.getUrl("http://api.studyapp.example/api/core/validate/questionAnswer.do"),
                                    map,
                                    new IRsCallBack<AskBeans>() {
                                        @Override
                                        public void successful(AskBeans data, String json) {
                                            if (data != null) {
                                                if (data.result) {
                                                    ToastUtils.showCustomToast(VideoDetailActivity.this,
                                                            "", R.drawable.perok, "身份验证已通过", "");
                                                    Util.ask_check = 100;
                                                    Util.ask_checked = 100;
                                                    stoping_ask();
                                                    if (checkboxAnsDialog != null) {
                                                        checkboxAnsDialog.dismiss();
                                                    }

                                                } else {
                                                    if (checkboxAnsDialog != null) {
                                                        checkboxAnsDialog.dismiss();
                                                    }
                                                    Util.ask_check = 100;
                                                    Util.ask_checked = 100;
                                                    stoping_ask();
                                                    if (data.remainingTime != 0) {
                                                        time_ask_new = data.remainingTime;
                                                        timer_ask_new = new Timer();
                                                        task_ask_new = new TimerTaskTest_ask_new();
                                                        timer_ask_new.schedule(task_ask_new, 1000, 1000);
                                                        int mus = data.remainingTime / 60;
                                                        positionDialog = new PositionDialog
                                                                (VideoDetailActivity.this, mus + "", mus + ":00",
                                                                        2);
                                                        positionDialog.show();
                                                    }
                                                }
                                            } else {
                                                Utiles.doError(VideoDetailActivity.this, json);
                                            }
                                        }

                                        @Override
                                        public boolean fail(AskBeans data, String json) {
                                            return false;
                                        }
                                    },
                                    AskBeans.class);
                        } else {
                            ToastUtils.ShowToastMessage(R.string.intent, VideoDetailActivity.this);
                        }

                    }
                    if (checkboxAnsDialog != null) {
                        checkboxAnsDialog.ansk_time.setText(time_ask + "");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Drives the wait dialog. Each tick shows time_ask_new as minutes and zero-padded seconds, so
     * 65 reads "1:05" and 600 reads "10:00". At 1 the wait is over: the dialog closes, and a
     * try-again dialog reruns the check the content needs.
     */
    private Handler uiHandler_ask_new = new android.os.Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_TEXTVIEW1:


                    break;

                case 1:
                    if (time_ask_new == 1) {
                        Util.ask_check = 100;
                        Util.ask_checked = 100;
                        positionDialog.dismiss();
                        stoping_ask_new();
                        // Each finished wait lengthens the next one that setVideoView starts by 20
                        // seconds, up to 60: 20, 40, 60. Waits set from remainingTime or
                        // Util.TIMES are not affected.
                        if (time_max != 60) {
                            time_max = time_max + 20;
                        }
                        if (videoDetailActivity != null) {
                            againAskDialog = new AgainAskDialog(videoDetailActivity, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    againAskDialog.dismiss();
                                    if (restats == 1) {
                                        if (retype == 1) {
                                            question();
                                        } else {
                                            facelist();
                                        }
                                    }
                                }
                            });
                            againAskDialog.show();
                        }
                    }
                    int mus = time_ask_new / 60;
                    int min = time_ask_new % 60;
                    if (min < 10) {
                        positionDialog.red_time.setText(mus + ":0" + min);
                    } else {
                        positionDialog.red_time.setText(mus + ":" + min);
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Lowers time_ask_new each second. On reaching 1, it stops itself without a reset, since every
     * new wait sets time_ask_new before it is scheduled.
     */
    public class TimerTaskTest_ask_new extends TimerTask {
        @Override
        public void run() {
            // 需要做的事:发送消息
            try {
                if (time_ask_new == 1) {
                    uiHandler_ask_new.sendEmptyMessage(UPDATE_TEXTVIEW1);

                    cancel();
                } else {
                    time_ask_new--;
                    uiHandler_ask_new.sendEmptyMessage(1);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
