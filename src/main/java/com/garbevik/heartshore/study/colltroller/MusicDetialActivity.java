/*
 * Plays one audio item loaded from the content service and, around playback, runs timed quizzes
 * and identity checks. onCreate reads the intent extras and first asks for the user's roles; once
 * that answers, dojson loads the item, fills the texts and image, builds a Player and picks the
 * first verification step. That step is a lockout countdown, a retry dialog, a two-question quiz
 * (question) or a face check (facelist). Pressing play on WiFi starts a once-a-second counter that
 * opens each embedded question at its display time, each with its own 30-second answer countdown;
 * correct answers lower the study time shown. Failed or timed-out verification can return a
 * remaining time that runs a lockout dialog, whose expiry offers a retry. Several java.util.Timer
 * tasks tick on background threads and post to Handlers that change the UI on the main thread;
 * they share counter fields and dialogs, and onDestroy cancels them all and releases the player.
 */
package com.garbevik.heartshore.study.colltroller;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.Player;
import com.garbevik.heartshore.utiles.PreferencesUtil;
import com.garbevik.heartshore.utiles.ResponseDialog;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.utiles.Utiles;
import com.garbevik.heartshore.wediget.AgainAskDialog;
import com.garbevik.heartshore.wediget.AnswerDialog;
import com.garbevik.heartshore.wediget.CheckboxAnsDialog;
import com.garbevik.heartshore.wediget.CustomDialogVideo;
import com.garbevik.heartshore.wediget.PositionDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * State is shared between main-thread callbacks and Timer threads through plain fields; every
 * Timer here ticks once a second after a one-second delay.
 */
public class MusicDetialActivity extends TitleActivity2 implements MediaPlayer.OnErrorListener {
    private static final int UPDATE_TEXTVIEW = 0;
    private static final int UPDATE_TEXTVIEW1 = 0;
    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy; it serves as
     * the Context in getUserInfo and is checked for null before some dialogs are built, so those
     * are skipped once the screen is destroyed.
     */
    public static MusicDetialActivity musicDetialActivity = null;
    /**
     * Content id from the "ID" extra; sent as id to the item request and as contentId to the face,
     * quiz and answer requests.
     */
    public String id;
    public String id_one;
    public String id_two;
    /**
     * These seven views are filled by the generated ViewBinder's bind; no_wifi doubles as a
     * tap-to-retry banner for question() and facelist() when there is no network.
     */
    @Bind(R.id.music_detail_play_iv)
    ImageView music_detail_play_iv;
    @Bind(R.id.music_detail_stop_iv)
    ImageView music_detail_stop_iv;
    @Bind(R.id.music_detail_title_iv)
    ImageView music_detail_title_iv;
    @Bind(R.id.music_all_text)
    TextView music_all_text;
    @Bind(R.id.music_time)
    TextView music_time;
    @Bind(R.id.music_title)
    TextView music_title;
    @Bind(R.id.no_wifi)
    RelativeLayout no_wifi;
    /**
     * Found in domusic and handed to each new Player.
     */
    private SeekBar skbProgress;
    /**
     * Sent as "times" in the face, quiz and answer requests; it starts as the intent extra or "",
     * then takes the times value of each successful face or quiz response, so later requests carry
     * the latest server value.
     */
    public String time_time = "";
    /**
     * Any non-null value other than "0" makes dojson start a lockout of time_max seconds instead
     * of verification.
     */
    public String time_number;
    /**
     * Copied from the loaded item when present and sent with face and quiz requests.
     */
    public String rectifyTargetRate = "";
    AgainAskDialog againAskDialog;

    /**
     * Offsets read by mHandler1: its question opens when count1 equals number_two - number_one +
     * 5, so 10 and 40 open it on tick 35.
     */
    public int number_one = -1;
    public int number_two = -2;
    /**
     * Copies of the item's rectifyStatus and rectifyType, read by the retry dialogs: status 1 with
     * type 1 re-runs question(), status 1 with any other type re-runs facelist(), and any other
     * status does nothing.
     */
    int restats;
    int retype;
    /**
     * Options of the current timed question (list_one, set by startTimer) and of mHandler1's
     * question (list_two); their content texts become the AnswerDialog choices.
     */
    public List<VideoDetialBean.Question.Asks> list_one = null;
    public List<VideoDetialBean.Question.Asks> list_two = null;
    public int time_one = 0;
    public int time_two = 0;
    public String title_one;
    public String title_two;
    /**
     * Sent with face, quiz and answer requests; starts from the intent extra and is replaced by
     * the groupBatchNo of each successful face or quiz response.
     */
    public String groupBatchNo = "";
    /**
     * 第一次答题start
     */
    Timer timer;
    TimerTaskTest task;
    /**
     * Set true when mHandler opens a question and false when mHandler1 does.
     */
    boolean flot;
    /**
     * 定义时间
     */
    private static int count = 0;
    private static int delay = 1000; //1s
    private static int period = 1000;
    public String times = null;
    /**
     * Rebuilt from the current options each time a timed question opens.
     */
    private List<String> answerList;
    /**
     * Index of the first quiz question; question() sets it to 0, and the answer requests pair
     * list.get(numbers) with list.get(1).
     */
    int numbers = -1;
    /**
     * Quiz questions from the last getQuestion response; only the first two are shown and
     * answered.
     */
    List<QuestionsBean.Questions> list;
    CheckboxAnsDialog checkboxAnsDialog = null;

    AnswerDialog answerDialog;

    /**
     * Created in domusic only when the item has a media path, and released and cleared in
     * onDestroy.
     */
    private Player player = null;
    private MyPhoneListener phoneListener;
    /**
     * True when the user has any of the five role flags checked in getUserInfo; such users skip
     * the verification step in dojson and the timed questions on play.
     */
    public boolean isSuperMan = false;

    /**
     * 答题轮询
     */
    private int questionSizeCurent = 0;
    /**
     * Cleared first in onDestroy; facelist, its response callback and dojson's verification branch
     * check it, so responses that arrive after destroy start no new verification.
     */
    boolean living = true;
    /**
     * Question ids from the last getQuestion response, sent back as questionIds on the next call;
     * empty on the first call.
     */
    private String questionId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_decital_activity);
        musicDetialActivity = this;
        // Resets shared Util values; Util.check of 100 means no option chosen, which
        // onClickListener1 refuses, so a choice left from an earlier screen cannot be submitted
        // here.
        Util.NUMBERS = -100;
        Util.TIMES_NUMBER = -100;
        Util.check = 100;
        // Extras are copied only when present, so time_time and groupBatchNo keep their
        // empty-string defaults and time_number stays null when the caller left them out.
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

        // isSuperMan starts false and changes only when this response arrives; dojson runs once it
        // has answered, so its callback and the play button read the user's role.
        getUserInfo();
        setdetitle(id);
        // Creates mHandler and mHandler1; this has to happen before play is pressed, because the
        // count timers post to these handlers.
        first();
        audio();
    }

    /**
     * Routes audio by the stored "AUDIO" preference. "true" turns the speakerphone off and puts
     * the shared AudioManager in a call mode; any other value, or none, uses normal mode with the
     * speakerphone on. MODE_IN_COMMUNICATION exists from API 11, so older devices fall back to
     * MODE_IN_CALL.
     */
    private void audio() {
        String change = PreferencesUtil.getString(this, "AUDIO");
        if (change != null && change.equals("true")) {
            HsApplication.audioManager.setSpeakerphoneOn(false);
            if (Build.VERSION.SDK_INT >= 11) {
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
     * Loads the item and decides the first verification step. It is called only from getUserInfo's
     * callbacks, so isSuperMan is settled before the role check below. Without network it shows a
     * toast and sends nothing.
     */
    private void dojson() {
        if (Util.isNetAvailable(this)) {
            ResponseDialog.showLoading(this);
            Map<String, String> map = new HashMap<String, String>();
            map.put("id", id);
            HttpManager.getDefault().post(HttpUtile.getUrl("http://app-server.example/api/cms/content/view.do"), map, new IRsCallBack<VideoDetialBean>() {
                @Override
                public void successful(VideoDetialBean data, String json) {
                    ResponseDialog.closeLoading();
                    // A null body or an id of 0 or less goes to Utiles.doError. The status must
                    // then be exactly 2, or a toast is shown and the screen closes before anything
                    // else is filled in.
                    if (data != null && data.id > 0) {
                        if (data.status != 2) {
                            ToastUtils.showCustomToast(MusicDetialActivity.this, "", R.drawable.wrongno, "该音频不存在", "");
                            MusicDetialActivity.this.finish();
                            return;
                        }

                        if (data.titleImg != null && !data.titleImg.equals("")) {
                            // A path containing "http" anywhere is loaded as given; any other path
                            // is appended to the server base before going through
                            // HttpUtile.getUrl.
                            if (data.titleImg.indexOf("http") != -1) {
                                Picasso.with(MusicDetialActivity.this).load(data.titleImg).placeholder(R.drawable.info_gonge_null).into(music_detail_title_iv);
                            } else {
                                Picasso.with(MusicDetialActivity.this).load("" + HttpUtile.getUrl("http://app-server.example/" + data.titleImg)).placeholder(R.drawable.info_gonge_null).into(music_detail_title_iv);
                            }
                        }
                        if (data.rectifyTargetRate != null) {
                            rectifyTargetRate = data.rectifyTargetRate;
                        }
                        colledted = data.isCollection;
                        restats = data.rectifyStatus;
                        retype = data.rectifyType;
                        // Verification starts only for users without a role and only while the
                        // activity is alive.
                        if (!isSuperMan) {
                            if (living) {
                                // Three cases, tried in order. An intent time_number other than
                                // "0" starts a lockout of time_max seconds. Otherwise a non-empty
                                // groupBatchNo with a non-null time_time offers the retry dialog.
                                // Otherwise rectifyStatus 1 starts question() for rectifyType 1 or
                                // facelist() for any other type, and any other status starts
                                // nothing.
                                if (time_number != null && (!time_number.equals("0"))) {
                                    time_ask_new = time_max;
                                    timer_ask_new = new Timer();
                                    task_ask_new = new TimerTaskTest_ask_new();
                                    timer_ask_new.schedule(task_ask_new, 1000, 1000);
                                    // Splits the lockout into minutes and seconds for the dialog
                                    // text: with time_max 40 this gives mus 0 and min 40, so
                                    // "0:40".
                                    int mus = time_ask_new / 60;
                                    int min = time_ask_new % 60;
                                    positionDialog = new PositionDialog(MusicDetialActivity.this, mus + "", mus + ":" + min, 0);
                                    positionDialog.show();
                                } else if (groupBatchNo != null && !"".equals(groupBatchNo) && time_time != null) {
                                    // Null once onDestroy has run, so no retry dialog is built for
                                    // a destroyed screen.
                                    if (musicDetialActivity != null) {
                                        againAskDialog = new AgainAskDialog(MusicDetialActivity.this, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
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
                                    if (data.rectifyStatus == 1) {
                                        if (data.rectifyType == 1) {
                                            question();
                                        } else {
                                            facelist();
                                        }
                                    }
                                }
                            }
                        }
                        // These lines run for every user after the verification choice, so the
                        // texts and the player are set up even while a verification dialog is
                        // open.
                        setconillt(id);
                        music_all_text.setText(data.description);
                        music_title.setText(data.title);
                        // newgettime later seeds nowShowTime when the first timed question is
                        // scheduled.
                        newgettime = data.newgettime;
                        music_time.setText(String.valueOf("学习时长：" + data.newgettime + "分钟"));
                        domusic(data);
                    } else {
                        Utiles.doError(MusicDetialActivity.this, json);
                    }
                }

                @Override
                public boolean fail(VideoDetialBean data, String json) {
                    return false;
                }
            }, VideoDetialBean.class);
        } else {
            ToastUtils.ShowToastMessage(R.string.intent, this);
        }
    }

    //人脸识别
    void facelist() {
        // Asks the server to open a face check and, on a true result, starts
        // FaceDetectCheckActivity with the batchNo, groupBatchNo and times it returned; onResume
        // reads Util.TIMES and Util.FACE_MISMATCH when this screen is shown again.
        if (living) {
            if (Util.isNetAvailable(this)) {
                no_wifi.setVisibility(View.GONE);
                Map<String, String> map = new HashMap<String, String>();
                map.put("contentId", id);
                map.put("groupBatchNo", groupBatchNo);
                // rectifyTarget is always "0" and type always "2"; times is left out when
                // time_time is null.
                map.put("rectifyTarget", "0");
                map.put("rectifyTargetRate", rectifyTargetRate);
                map.put("type", "2");
                if (time_time != null) {
                    map.put("times", time_time);
                }
                HttpManager.getDefault().post(HttpUtile.getUrl("http://app-server.example/api/core/validate/faceRecords.do"), map, new IRsCallBack<FaceBean>() {
                    @Override
                    public void successful(FaceBean data, String json) {
                        // Checked again because the response can arrive after onDestroy.
                        if (living) {
                            if (data != null) {
                                // A false result does nothing. Only a true one updates time_time
                                // and groupBatchNo for later requests and opens the face check.
                                if (data.result) {
                                    time_time = "" + data.times;
                                    groupBatchNo = data.groupBatchNo;
                                    Intent intent = new Intent(MusicDetialActivity.this, FaceDetectCheckActivity.class);
                                    intent.putExtra("text", "text");
                                    intent.putExtra("batchNo", "" + data.batchNo);
                                    intent.putExtra("groupBatchNo", "" + data.groupBatchNo);
                                    intent.putExtra("times", "" + data.times);
                                    startActivity(intent);
                                }
                            } else {
                                Utiles.doError(MusicDetialActivity.this, json);
                                ToastUtils.ShowToastMessage(R.string.outofweb, MusicDetialActivity.this);
                            }
                        }
                    }

                    @Override
                    public boolean fail(FaceBean data, String json) {
                        return false;
                    }
                }, FaceBean.class);
            } else {
                ToastUtils.ShowToastMessage(R.string.intent, this);
                no_wifi.setVisibility(View.VISIBLE);
                // The banner becomes a retry button: each tap runs facelist() again, which hides
                // it once the network is back.
                no_wifi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        facelist();
                    }
                });
            }
        }
    }

    //定时器提问
    private void question() {
        if (Util.isNetAvailable(this)) {
            no_wifi.setVisibility(View.GONE);
            Map<String, String> map = new HashMap<String, String>();
            map.put("contentId", id);
            map.put("rectifyTypeNum", "2");
            map.put("questionIds", questionId);
            if (rectifyTargetRate != null) {
                map.put("rectifyTargetRate", rectifyTargetRate);
            }
            map.put("type", "2");
            map.put("groupBatchNo", groupBatchNo);
            map.put("times", time_time);
            HttpManager.getDefault().post(HttpUtile.getUrl("http://app-server.example/api/core/validate/getQuestion.do"), map, new IRsCallBack<QuestionsBean>() {
                @Override
                public void successful(QuestionsBean data, String json) {
                    if (data != null) {
                        // At least two questions are needed; a null list, one question or a false
                        // result shows nothing.
                        if (data.result && data.list != null && data.list.size() > 1) {
                            questionId = data.questionIds;
                            list = data.list;
                            numbers = 0;
                            time_time = "" + data.times;
                            groupBatchNo = data.groupBatchNo;
                            // Each of the two questions must also have at least two options, since
                            // the dialog takes exactly the first two option texts of each.
                            // Otherwise neither the timer nor the dialog starts.
                            if (data.list.get(numbers).optionText.size() > 1 && data.list.get(1).optionText.size() > 1) {
                                // timer_ask drives TimerTaskTest_ask, which lowers time_ask once a
                                // second.
                                timer_ask = new Timer();
                                task_ask = new TimerTaskTest_ask();
                                timer_ask.schedule(task_ask, 1000, 1000);
                                //对话框
                                checkboxAnsDialog = new CheckboxAnsDialog(MusicDetialActivity.this,
                                        data.list.get(numbers).qname,
                                        list.get(numbers).optionText.get(0).content,
                                        list.get(numbers).optionText.get(1).content,
                                        onClickListener,
                                        list.get(1).qname,
                                        list.get(1).optionText.get(0).content,
                                        list.get(1).optionText.get(1).content
                                );
                                checkboxAnsDialog.show();


                            }
                        }
                    } else {
                        Utiles.doError(MusicDetialActivity.this, json);
                    }
                }

                @Override
                public boolean fail(QuestionsBean data, String json) {
                    return false;
                }
            }, QuestionsBean.class);
        } else {
            no_wifi.setVisibility(View.VISIBLE);
            no_wifi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    question();
                }
            });
            ToastUtils.ShowToastMessage(R.string.intent, this);
        }
    }

    /**
     * 验证问题答案
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (Util.ask_check == 100) {
                ToastUtils.ShowToastMessage("请选择后再提交", MusicDetialActivity.this);
            } else {
                if (Util.isNetAvailable(MusicDetialActivity.this)) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("answer", Util.ask_check + "," + Util.ask_checked);
                    map.put("batchNo", "" + list.get(numbers).batchNo);
                    map.put("flag", list.get(numbers).flag + "," + list.get(1).flag);
                    map.put("questionIds", list.get(numbers).id + "," + list.get(1).id);
                    map.put("times", time_time);
                    map.put("groupBatchNo", groupBatchNo);
                    HttpManager.getDefault().post(HttpUtile.getUrl("http://app-server.example/api/core/validate/questionAnswer.do"), map, new IRsCallBack<AskBeans>() {
                        @Override
                        public void successful(AskBeans data, String json) {
                            if (data != null) {
                                // On either outcome the shared choice values go back to 100, the
                                // countdown stops, time_ask returns to 30 and the dialog closes;
                                // only a false result with a remainingTime can start a lockout.
                                if (data.result) {
                                    ToastUtils.showCustomToast(MusicDetialActivity.this, "", R.drawable.perok, "身份验证已通过", "");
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
                                    // remainingTime is in seconds: the countdown runs for it and
                                    // the dialog text shows its minutes, so 120 gives "2:00".
                                    if (data.remainingTime != 0) {
                                        time_ask_new = data.remainingTime;
                                        timer_ask_new = new Timer();
                                        task_ask_new = new TimerTaskTest_ask_new();
                                        timer_ask_new.schedule(task_ask_new, 1000, 1000);
                                        int mus = data.remainingTime / 60;
                                        // The last PositionDialog argument is 1 here; dojson
                                        // passes 0, the timeout path 2 and onResume 3 or 4.
                                        positionDialog = new PositionDialog(MusicDetialActivity.this, mus + "", mus + ":" + "00", 1);
                                        positionDialog.show();
                                    }
                                }
                            } else {
                                Utiles.doError(MusicDetialActivity.this, json);
                            }
                        }

                        @Override
                        public boolean fail(AskBeans data, String json) {
                            return false;
                        }
                    }, AskBeans.class);
                } else {
                    ToastUtils.ShowToastMessage(R.string.intent, MusicDetialActivity.this);
                }
            }
        }
    };


    /**
     * 答题倒计时
     */
    int time_ask = 30;

    /**
     * The handler, not this task, acts on the timeout. The tick that lowers time_ask from 2 to 1
     * posts message 1, and uiHandler_ask sees 1. The time_ask == 1 branch here posts message 0,
     * which uiHandler_ask does not handle.
     */
    public class TimerTaskTest_ask extends TimerTask {
        @Override
        public void run() {
            try {
                if (time_ask == 1) {
                    uiHandler_ask.sendEmptyMessage(0);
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

    private Handler uiHandler_ask = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // time_ask reads 1 after the 29th tick, 29 seconds after the timer was
                    // scheduled.
                    if (time_ask == 1) {
                        time_ask = 30;
                        if (checkboxAnsDialog != null) {
                            checkboxAnsDialog.dismiss();
                        }

                        stoping_ask();
                        if (Util.isNetAvailable(MusicDetialActivity.this)) {
                            Map<String, String> map = new HashMap<String, String>();
                            // On timeout the fixed answer "3,3" is sent with the same batch,
                            // flags, ids, times and groupBatchNo as a manual answer. The reply is
                            // handled the same way, except that a lockout uses dialog variant 2.
                            map.put("answer", "3,3");
                            map.put("batchNo", "" + list.get(numbers).batchNo);
                            map.put("flag", list.get(numbers).flag + "," + list.get(1).flag);
                            map.put("questionIds", list.get(numbers).id + "," + list.get(1).id);
                            map.put("times", time_time);
                            map.put("groupBatchNo", groupBatchNo);
                            HttpManager.getDefault().post(HttpUtile.getUrl("http://app-server.example/api/core/validate/questionAnswer.do"), map, new IRsCallBack<AskBeans>() {
                                @Override
                                public void successful(AskBeans data, String json) {
                                    if (data != null) {
                                        if (data.result) {
                                            ToastUtils.showCustomToast(MusicDetialActivity.this, "", R.drawable.perok, "身份验证已通过", "");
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
                                                positionDialog = new PositionDialog(MusicDetialActivity.this, mus + "", mus + ":" + "00", 2);
                                                positionDialog.show();
                                            }
                                        }
                                    } else {
                                        Utiles.doError(MusicDetialActivity.this, json);
                                        ToastUtils.ShowToastMessage(R.string.outofweb, MusicDetialActivity.this);
                                    }
                                }

                                @Override
                                public boolean fail(AskBeans data, String json) {
                                    return false;
                                }
                            }, AskBeans.class);
                        } else {
                            ToastUtils.ShowToastMessage(R.string.intent, MusicDetialActivity.this);
                        }
                    }
                    // Runs on every tick so the dialog shows the seconds left; after a timeout it
                    // writes the reset value 30.
                    if (checkboxAnsDialog != null) {
                        checkboxAnsDialog.ansk_time.setText("" + time_ask);
                    }
                    break;
            }
        }
    };


    /**
     * Timer and task of the quiz countdown; both are null while no quiz is open.
     */
    Timer timer_ask;
    TimerTaskTest_ask task_ask;

    /**
     * Cancels the quiz countdown. The null checks turn extra calls, such as the one in onDestroy,
     * into no-ops.
     */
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

    /**
     * Returning false reports the MediaPlayer error as not handled here.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * Connects the play and stop buttons and builds the Player for the item. The play listener is
     * set before player exists, but it reaches player.play() only when mediaPath is non-empty,
     * which is the same condition under which player is created below.
     */
    public void domusic(final VideoDetialBean bean) {
        music_detail_play_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.mediaPath != null && !bean.mediaPath.equals("")) {
                    // On WiFi, play starts at once, and for users without a role the first timed
                    // question is scheduled when the item has any. Off WiFi, a confirmation dialog
                    // is shown first.
                    if (Util.isWIFIConnected(MusicDetialActivity.this)) {
                        music_detail_play_iv.setVisibility(View.GONE);
                        music_detail_stop_iv.setVisibility(View.VISIBLE);
                        player.play();
                        Log.i("999", "player4444==" + String.valueOf(player));
                        if (!isSuperMan) {
                            if (bean.questions != null) {
                                questionList = bean.questions;
                                questionSize = bean.questions.size();
                                if (questionSize > 0) {
                                    // Counting for the first question starts from this press.
                                    questionSizeCurent = 0;
                                    startTimer();
                                }
                            }
                        }
                    } else {
                        // The positive button only closes the dialog; the negative one plays if
                        // any network is available. This path starts playback without setting up
                        // the timed questions.
                        CustomDialogVideo.Builder builder = new CustomDialogVideo.Builder(MusicDetialActivity.this);
                        builder.setMessage("您当前处于非WiFi网络环境下\n继续使用可能会产生流量费用");
                        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("仍要播放", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (Util.isNetAvailable(MusicDetialActivity.this)) {
                                    player.play();
                                    music_detail_play_iv.setVisibility(View.GONE);
                                    music_detail_stop_iv.setVisibility(View.VISIBLE);
                                } else {
                                    ToastUtils.ShowToastMessage(R.string.intent, MusicDetialActivity.this);
                                }

                            }
                        });
                        builder.create(true).show();
                    }
                } else {
                    ToastUtils.ShowToastMessage("未返回音频数据，暂无法播放", MusicDetialActivity.this);
                }
            }
        });
        //点击停止按钮
        music_detail_stop_iv.setOnClickListener(new MusicDetialActivity.ClickEvent());
//查找相关控件
        skbProgress = (SeekBar) findViewById(R.id.skbProgress);  //进度条

        // The Player is built only for a non-empty mediaPath: a path containing "http" is used as
        // given, and any other path is appended to the server base.
        if (bean.mediaPath != null && !bean.mediaPath.equals("")) {
            Log.i("999", "player5555==" + player);
            //设置音频文件到MediaPlayer对象中
            if (bean.mediaPath.indexOf("http") != -1) {
                player = new Player(HttpUtile.getUrl(bean.mediaPath), skbProgress);
            } else {
                player = new Player(HttpUtile.getUrl("http://app-server.example/" + bean.mediaPath), skbProgress);
            }

            Log.i("999", "player6666==" + player);
            // The call-state listener is registered only here, so onDestroy's null check on
            // phoneListener tells whether there is one to remove.
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            phoneListener = new MyPhoneListener();
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        } else {
            ToastUtils.ShowToastMessage("没有音乐", this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        living = false;
        musicDetialActivity = null;
        stopTimer();
        stopTimer1();
        stoping();
        stoping_ask_new();
        stoping_ask();
        if (phoneListener != null) {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
            phoneListener = null;
        }
        if (answerDialog != null) {
            answerDialog.dismiss();
        }
        if (checkboxAnsDialog != null) {
            checkboxAnsDialog.dismiss();
        }
        if (positionDialog != null) {
            positionDialog.dismiss();
        }
        if (againAskDialog != null) {
            againAskDialog.dismiss();
        }
        if (player != null) {
            player.release();
            player = null;
            Log.i("999", "player2222==" + player);
        }
        Log.i("999", "player3333==" + player);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back and Menu stop the player; the key event is still passed to the superclass for its
        // usual handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (player != null) {
                player.stop();
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (player != null) {
                player.stop();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点击播放暂停按钮
     */
    class ClickEvent implements View.OnClickListener {
        public void onClick(View arg0) {
            if (arg0 == music_detail_stop_iv) {     //状态为播放
                boolean isPlaying = player.pause();//播放或暂停
                if (isPlaying) {
                    music_detail_stop_iv.setImageResource(R.drawable.study_video);
                } else {                 //状态为暂停
                    music_detail_stop_iv.setImageResource(R.drawable.study_stop_buttons);
                }
            }


        }
    }

    /**
     * 获取来电状态
     */
    private final class MyPhoneListener extends PhoneStateListener {

        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    if (player != null) {
                        player.callIsComing();
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:    //接起电话
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    if (player != null) {
                        player.callIsDown();
                    }
                    break;

            }
        }
    }

    /**
     * 音乐定时问答
     */
    public void first() {
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // A gap of 0 or -1 never opens a dialog. For example, a first displayTime
                        // of 30 opens the question on tick 36, about 36 seconds after play was
                        // pressed, because count measures time since startTimer and not the
                        // playback position.
                        if (displayTimeCurent != -1 && displayTimeCurent != 0) {
                            if (displayTimeCurent + 6 == count) {
                                if (player != null) {
                                    player.pause();
                                }
                                music_detail_stop_iv.setImageResource(R.drawable.study_video);
                                // Opening a question pauses the player and starts its 30-second
                                // answer countdown, while the count timer keeps running.
                                timer = new Timer();
                                task = new TimerTaskTest();
                                timer.schedule(task, 1000, 1000);
                                //定时器开启时间1000ms,每隔1000ms执行一次
                                flot = true;

                                answerList = new ArrayList<String>();
                                for (int i = 0; i < list_one.size(); i++) {
                                    answerList.add(list_one.get(i).content);
                                }
                                if (musicDetialActivity != null) {
                                    // The dialog gets the remaining seconds from time and submits
                                    // through onClickListener1.
                                    answerDialog = new AnswerDialog(musicDetialActivity, title_one, answerList, "" + time, onClickListener1, false, null);
                                    answerDialog.show();
                                }

                            }
                        }
                        break;
                }
            }
        };
        // Same flow for a question taken from title_two and list_two, driven by count1 from
        // TimerTaskTest2; Util.check is reset before the dialog opens.
        mHandler1 = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        if (number_two != -1 && number_two != 0) {
                            // For example, number_one 10 and number_two 40 open this question when
                            // count1 reaches 35.
                            if (number_two - number_one + 5 == count1) {
                                if (player != null) {
                                    player.pause();
                                }
                                music_detail_stop_iv.setImageResource(R.drawable.study_video);
                                timer = new Timer();
                                task = new TimerTaskTest();
                                timer.schedule(task, 1000, 1000);//定时器开启时间1000ms,每隔1000ms执行一次
                                flot = false;
                                answerList = new ArrayList<String>();
                                for (int i = 0; i < list_two.size(); i++) {
                                    answerList.add(list_two.get(i).content);
                                }
                                Util.check = 100;
                                answerDialog = new AnswerDialog(MusicDetialActivity.this, title_two, answerList, "" + time, onClickListener1, false, null);
                                answerDialog.show();
                            }
                        }
                        break;
                }
            }
        };
    }

    /**
     * 第一次答题
     */
    View.OnClickListener onClickListener1 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (Util.check == 100) {
                ToastUtils.ShowToastMessage(R.string.tosubmit, MusicDetialActivity.this);
            } else {
                if (Util.isNetAvailable(MusicDetialActivity.this)) {
                    Map<String, String> maps = new HashMap<String, String>();
                    maps.put("answer", Util.check + "");
                    maps.put("contentId", id);
                    maps.put("questionId", questionNowId);
                    HttpManager.getDefault().post(HttpUtile.getUrl("http://app-server.example/api/study/question/answer.do"), maps, new IRsCallBack<CollectyesBean>() {
                        @Override
                        public void successful(CollectyesBean data, String json) {
                            if (data != null) {
                                // Only the exact string "ANSWER_TRUE" counts as correct.
                                if (data.data.equals("ANSWER_TRUE")) {
                                    player.pause();
                                    music_detail_stop_iv.setImageResource(R.drawable.study_stop_buttons);
                                    if (answerDialog != null) {
                                        answerDialog.dismiss();
                                    }
                                    // Worked example: nowShowTime 45 and qtime 5 give 40. That
                                    // value is shown, stored in Util.TIMES_NUMBER and kept as the
                                    // base for the next correct answer; the toasts show +5.
                                    int times = nowShowTime - timeGetNow;
                                    music_time.setText(String.valueOf("学习时长:" + times + "分钟"));
                                    Util.TIMES_NUMBER = times;
                                    nowShowTime = times;
                                    ToastUtils.showCustomToast(MusicDetialActivity.this, "答对啦", R.drawable.askok, "好给力,时长", "+" + timeGetNow);
                                    ToastUtils.showCustomToast(MusicDetialActivity.this, "答对啦", R.drawable.ok_again, "好给力,积分", "+" + timeGetNow);
                                } else {
                                    player.pause();
                                    music_detail_stop_iv.setImageResource(R.drawable.study_stop_buttons);
                                    if (answerDialog != null) {
                                        answerDialog.dismiss();
                                    }
                                    ToastUtils.showCustomToast(MusicDetialActivity.this, "没有答对", R.drawable.notright, "还有机会继续加油", "");
                                }
                                // Right or wrong, the choice and countdown are reset and both
                                // timers stop (stopTimer also sets count to 0); if another
                                // question follows, counting toward it starts from zero.
                                Util.check = 100;
                                time = 30;
                                stoping();
                                stopTimer();

                                // With questionSize 3, answering index 0 or 1 moves on, and index
                                // 2 is the last.
                                if (questionSizeCurent + 1 < questionSize) {
                                    questionSizeCurent++;
                                    startTimer();
                                }
                            } else {
                                Utiles.doError(MusicDetialActivity.this, json);
                                ToastUtils.ShowToastMessage(R.string.outofweb, MusicDetialActivity.this);
                            }
                        }

                        @Override
                        public boolean fail(CollectyesBean data, String json) {
                            return false;
                        }
                    }, CollectyesBean.class);
                } else {
                    ToastUtils.ShowToastMessage(R.string.intent, MusicDetialActivity.this);
                }
            }
        }
    };

    /**
     * 提问时间显示
     */
    int time = 30;

    /**
     * Counts time down the same way as TimerTaskTest_ask: the tick that lowers time to 1 posts
     * message 1, which uiHandler treats as a timeout.
     */
    public class TimerTaskTest extends TimerTask {
        @Override
        public void run() {
            try {
                if (time == 1) {
                    uiHandler.sendEmptyMessage(0);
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

    private Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A timeout is handled like an unanswered question: no request is sent, a
                    // toast is shown, and the next question, if any, is scheduled.
                    if (time == 1) {
                        stoping();
                        time = 30;
                        if (answerDialog != null) {
                            answerDialog.dismiss();
                        }
                        if (player != null) {
                            player.pause();
                        }
                        ToastUtils.showCustomToast(MusicDetialActivity.this, "超时啦", R.drawable.outoftime, "下次要抓紧时间哦", "");
                        music_detail_stop_iv.setImageResource(R.drawable.study_stop_buttons);
                        if (questionSizeCurent + 1 < questionSize) {
                            questionSizeCurent++;
                            startTimer();
                        }
                    }
                    // Writes the seconds left into the dialog on each tick.
                    answerDialog.ansk_time.setText("" + time);
                    break;
            }
        }
    };
    /**
     * Count timer for the timed questions; isPause and isStop are only initialized here.
     */
    private Timer mTimer = null;
    private MusicDetialActivity.TimerTaskTest1 mTimerTask = null;
    private Handler mHandler = null;
    private boolean isPause = false;
    private boolean isStop = true;

    /**
     * Ticks once a second. Below 10000 it raises count and posts 1 to mHandler; at 10000, about 2
     * h 47 min, it posts 0, resets count and cancels itself.
     */
    public class TimerTaskTest1 extends TimerTask {
        @Override
        public void run() {
            try {
                if (count == 10000) {
                    mHandler.sendEmptyMessage(0);
                    count = 0;
                    cancel();
                } else {
                    count++;
                    mHandler.sendEmptyMessage(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancels the count timer and sets count to 0, so the next question's gap is measured from
     * zero.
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
        count = 0;
    }

    /**
     * Same as stopTimer, for mTimer1, mTimerTask1 and count1.
     */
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
     * Seconds to wait after the last startTimer before the current question; mHandler adds 6.
     */
    private int displayTimeCurent;
    /**
     * Questions attached to the item, set when play starts; startTimer takes each gap as the
     * difference between consecutive displayTime values.
     */
    private List<VideoDetialBean.Question> questionList;
    private int questionSize;
    /**
     * qtime of the current question; subtracted from nowShowTime after a correct answer and shown
     * in the toasts.
     */
    private int timeGetNow;
    /**
     * Id of the open timed question, sent as questionId by onClickListener1.
     */
    private String questionNowId;
    /**
     * Study time shown after correct answers; seeded from newgettime for the first question.
     */
    private int nowShowTime;
    private int newgettime;

    /**
     * Loads question questionSizeCurent into the fields the handlers read, then starts the
     * one-second count timer. For example, displayTimes 30 and 90 give gaps of 30 and 60, because
     * count is reset to 0 after the first answer. The first question also seeds nowShowTime from
     * newgettime. questionList must hold that index.
     */
    private void startTimer() {
        if (questionSizeCurent == 0) {
            displayTimeCurent = questionList.get(questionSizeCurent).displayTime;
            nowShowTime = newgettime;
        } else {
            displayTimeCurent = questionList.get(questionSizeCurent).displayTime - questionList.get(questionSizeCurent - 1).displayTime;
        }
        list_one = questionList.get(questionSizeCurent).options;
        questionNowId = "" + questionList.get(questionSizeCurent).id;
        timeGetNow = questionList.get(questionSizeCurent).qtime;
        title_one = questionList.get(questionSizeCurent).title;
        mTimer = new Timer();
        mTimerTask = new MusicDetialActivity.TimerTaskTest1();
        mTimer.schedule(mTimerTask, 1000, 1000);

    }


    /**
     * Posts a message whose what is id to mHandler, once first() has created it; only 1 opens
     * anything. The parameter hides the id field.
     */
    public void sendMessage(int id) {
        if (mHandler != null) {
            Message message = Message.obtain(mHandler, id);
            mHandler.sendMessage(message);
        }
    }

    /**
     * Same as sendMessage, for mHandler1.
     */
    public void sendMessage1(int id) {
        if (mHandler1 != null) {
            Message message = Message.obtain(mHandler1, id);
            mHandler1.sendMessage(message);
        }
    }

    /**
     * Cancels the AnswerDialog countdown; the null checks let it run when nothing is scheduled.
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

    @Override
    protected void onResume() {
        super.onResume();
        // onPause sets onPauseFlag only when it paused a player that was playing; here the same
        // call is made again and the flag is cleared.
        if (player != null && onPauseFlag) {
            player.pause();
            onPauseFlag = false;
        }
        // Any Util.TIMES other than -100, -500, 0 and -200 is taken as seconds of lockout; for
        // example, 180 runs a countdown shown as "3:00". Util.FACE_MISMATCH picks dialog variant 3
        // over 4.
        if (Util.TIMES != -100 && Util.TIMES != -500 && Util.TIMES != 0 && Util.TIMES != -200) {
            time_ask_new = Util.TIMES;
            timer_ask_new = new Timer();
            task_ask_new = new TimerTaskTest_ask_new();
            timer_ask_new.schedule(task_ask_new, 1000, 1000);
            int mus = Util.TIMES / 60;
            if (Util.FACE_MISMATCH) {
                positionDialog = new PositionDialog(musicDetialActivity, mus + "", mus + ":" + "00", 3);
            } else {
                positionDialog = new PositionDialog(musicDetialActivity, mus + "", mus + ":" + "00", 4);
            }
            positionDialog.show();
            System.out.println(Util.TIMES + "+++++23");
        }
        // -500 shows the retry banner, and tapping it runs facelist() again.
        if (Util.TIMES == -500) {
            no_wifi.setVisibility(View.VISIBLE);
            no_wifi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    facelist();
                }
            });
        }
        System.out.println(Util.TIMES + "+++++25");
        // Reset to -100 so the same value is not acted on at the next resume.
        Util.TIMES = -100;
    }

    /**
     * Set by onPause when it paused a playing player, and cleared by onResume.
     */
    private boolean onPauseFlag;

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            if (player.mediaPlayer.isPlaying()) {
                player.pause();
                onPauseFlag = true;
            }
        }
    }

    /**
     * Requests the current user's profile with an empty body. Both callbacks then call dojson, so
     * the item loads whether or not the role lookup succeeded. Without network, only a toast is
     * shown and dojson is not reached.
     */
    private void getUserInfo() {
        if (Util.isNetAvailable(musicDetialActivity)) {
            Map<String, String> maps = new HashMap<String, String>();
            HttpManager.getDefault().post(HttpUtile.getUrl("http://app-server.example/api/user/myDetail.do"), maps, new IRsCallBack<UsergetBean>() {
                @Override
                public void successful(UsergetBean data, String json) {
                    if (data != null) {
                        // Any one of the five role flags makes isSuperMan true; a null body leaves
                        // it at false.
                        if (!data.isLawer() && !data.isPsyCounse() && !data.isEmploGuid() && !data.isLawyer() && !data.isJuofficer()) {
                            isSuperMan = false;
                        } else {
                            isSuperMan = true;
                        }
                    } else {
                        Utiles.doError(MusicDetialActivity.this, json);
                    }
                    dojson();
                }

                @Override
                public boolean fail(UsergetBean data, String json) {
                    Log.i("LawyerActivity", "请求失败");
                    dojson();
                    return false;
                }
            }, UsergetBean.class);
        } else {
            ToastUtils.ShowToastMessage(R.string.intent, musicDetialActivity);
        }
    }

    /**
     * One lockout countdown runs at a time; every start site assigns time_ask_new before
     * scheduling this task.
     */
    TimerTaskTest_ask_new task_ask_new;
    Timer timer_ask_new;

    /**
     * A lockout countdown started from remainingTime, time_max or Util.TIMES. uiHandler_ask_new ends it on the
     * tick that reaches 1.
     */
    public class TimerTaskTest_ask_new extends TimerTask {
        /**
         * When time_ask_new is already 1, this posts message 0, which uiHandler_ask_new does not
         * handle, and cancels itself without changing time_ask_new.
         */
        @Override
        public void run() {
            try {
                if (time_ask_new == 1) {
                    uiHandler_ask_new.sendEmptyMessage(0);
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

    /**
     * Seconds left in the lockout; the 30 here is overwritten at every start site. time_max is the
     * lockout length dojson uses when the intent carries a time_number.
     */
    int time_ask_new = 30;
    int time_max = 20;
    /**
     * Most recent lockout dialog; its red_time view receives the countdown text.
     */
    PositionDialog positionDialog;

    /**
     * On every tick, writes the seconds left as m:ss into positionDialog. On the last tick it also
     * closes the dialog, stops the timer and offers verification again through AgainAskDialog,
     * whose button follows restats and retype.
     */
    private Handler uiHandler_ask_new = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    if (time_ask_new == 1) {
                        // Clears the quiz choices, so the retry starts with nothing selected.
                        Util.ask_check = 100;
                        Util.ask_checked = 100;
                        positionDialog.dismiss();
                        // Each expiry lengthens the next lockout from 20 to 40 to 60 seconds, after
                        // which it stays at 60.
                        if (time_max != 60) {
                            time_max = time_max + 20;
                        }
                        stoping_ask_new();
                        if (musicDetialActivity != null) {
                            againAskDialog = new AgainAskDialog(MusicDetialActivity.this, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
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
                    // For example, 75 seconds shows 1:15, 65 shows 1:05 through the zero padding,
                    // and the last tick shows 0:01.
                    int mus = time_ask_new / 60;
                    int min = time_ask_new % 60;
                    if (min < 10) {
                        positionDialog.red_time.setText(mus + ":" + 0 + min);
                    } else {
                        positionDialog.red_time.setText(mus + ":" + min);
                    }

                    break;
                }
            }
        }
    };


    /**
     * Cancels the lockout countdown; the null checks turn repeated calls into no-ops.
     */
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

    /**
     * Count timer for mHandler1's question; stopTimer1 cancels it.
     */
    private Timer mTimer1 = null;

    /**
     * Counts the same way as TimerTaskTest1, but on count1 and mHandler1.
     */
    public class TimerTaskTest2 extends TimerTask {
        @Override
        public void run() {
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

    private Handler mHandler1 = null;
    private boolean isPause1 = false;
    private boolean isStop1 = true;
    private static int count1 = 0;
    private static int delay1 = 1000; //1s
    private static int period1 = 1000;

    /**
     * Schedules TimerTaskTest2 with a one-second delay and period; count1 is reset only in
     * stopTimer1, not here.
     */
    private void startTimer1() {
        mTimer1 = new Timer();
        mTimerTask1 = new MusicDetialActivity.TimerTaskTest2();
        mTimer1.schedule(mTimerTask1, 1000, 1000);
    }

    /**
     * Task for mTimer1; null until startTimer1 runs and again after stopTimer1.
     */
    private MusicDetialActivity.TimerTaskTest2 mTimerTask1 = null;
}
