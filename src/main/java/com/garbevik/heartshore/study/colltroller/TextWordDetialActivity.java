/*
 * Shows an article split into swipeable web pages, asks timed quiz questions on chosen pages, and
 * runs an identity check (a two-question quiz or a face check) with countdown dialogs. onCreate
 * fetches the user's role first, then the article. The article reply fills the pager, stores up to
 * two quiz questions with their pages, and decides whether to start a check or a waiting
 * countdown. Each countdown is a java.util.Timer whose ticks are posted to a Handler, which
 * updates the dialogs and handles the timeout on the main thread. onDestroy stops every timer.
 */
package com.garbevik.heartshore.study.colltroller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.faces.FaceDetectCheckActivity;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.main.TitleActivity2;
import com.garbevik.heartshore.main.adapter.FaceViewpageadapter;
import com.garbevik.heartshore.minepage.model.UsergetBean;
import com.garbevik.heartshore.study.model.AskBeans;
import com.garbevik.heartshore.study.model.CollectyesBean;
import com.garbevik.heartshore.study.model.FaceBean;
import com.garbevik.heartshore.study.model.QuestionsBean;
import com.garbevik.heartshore.study.model.TestMyRate;
import com.garbevik.heartshore.study.model.TextDetialBean;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.ResponseDialog;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.utiles.Utiles;
import com.garbevik.heartshore.wediget.AgainAskDialog;
import com.garbevik.heartshore.wediget.AnswerDialog;
import com.garbevik.heartshore.wediget.CheckboxAnsDialog;
import com.garbevik.heartshore.wediget.PositionDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own ViewPager listener so that onPageSelected can load each page's HTML when
 * the page is shown and can open the quiz dialogs. dojson attaches the listener only after the
 * pages exist.
 */
public class TextWordDetialActivity extends TitleActivity2 implements ViewPager.OnPageChangeListener {

    @Bind(R.id.text_title)
    TextView text_title;
    @Bind(R.id.text_time)
    TextView text_time;
    @Bind(R.id.text_page)
    TextView text_page;
    @Bind(R.id.text_viewpager)
    ViewPager text_viewpager;
    @Bind(R.id.no_wifi)
    RelativeLayout no_wifi;

    /**
     * timer belongs to question one and timer1 to question two. Each is created when its
     * question's dialog opens and is cancelled by stoping() or stoping1().
     */
    Timer timer;
    Timer timer1;
    LayoutInflater inflater;
    List<View> views;
    FaceViewpageadapter vpAdapter;
    WebView webView;
    /**
     * Null until dojson splits the article text. onPageSelected indexes it by pager position,
     * which is why the page listener is attached only after the split.
     */
    String[] slist = null;//取words的分页
    /**
     * Opening paragraph tag with inline styling. It is prepended to every page's HTML before
     * loading into a WebView, and onPageSelected also appends the closing tag.
     */
    String weburl = "<p style='margin:0;background-color:transparent;font-size:20px!important;line-height:23px;color:#3E3E3E!important;font-weight:normal'>";
    /**
     * id comes from the intent extra "ID" and is sent with every request. time_number comes from
     * "timenumber"; dojson treats null or "0" as "no waiting countdown". time_time and
     * groupBatchNo start from the intent and are overwritten by the replies of question() and
     * facelist().
     */
    public String id;
    public String time_number;
    public String time_time = "";
    public String rectifyTargetRate = "";
    public String groupBatchNo = "";
    public String times = null;
    /**
     * Starting at -1 and -2 keeps them below any position + 1, whose minimum is 1. No quiz can
     * trigger until dojson stores real displayPage values.
     */
    public int number_one = -1;//第一题的页数
    public int number_two = -2;//第二题的页数
    public List<TextDetialBean.Question.Options> list_one = null;//第一题选项list
    public List<TextDetialBean.Question.Options> list_two = null;//第二题选项list
    public String id_one;//第一题Id
    public String id_two;//第二题Id
    /**
     * Minutes taken from each question's qtime. A correct answer subtracts them from newgettime
     * and shows them as the "+n" bonus.
     */
    public int time_one = 0;
    public int time_two = 0;
    public String title_one;//第一题的title
    public String title_two;//第二题的title

    /**
     * The value is 101 until the question has been handled. A wrong answer or a timeout sets it to
     * 105, so the next visit to the page fetches a new question from pageQuestion.do. A correct
     * answer sets it to 110, which matches neither branch in onPageSelected, so the question is
     * not offered again.
     */
    int flot_one = 101;
    int flot_one1 = 101;
    /**
     * False only while the user has hidden that question's dialog. Page visits then do not reopen
     * it, and look_text is the way back. An answer or a timeout sets it to true again.
     */
    boolean bool_one = true;
    boolean bool_two = true;

    /**
     * question() sets numbers to 0 and uses it as the index of the first question of the identity
     * pair. The second question is always read at index 1.
     */
    int numbers = -1;
    int size_number = -1;
    CheckboxAnsDialog checkboxAnsDialog = null;
    private int TT = 8;
    /**
     * Keeps question two locked in onPageSelected until question one has been answered (with any
     * result) or has timed out.
     */
    public boolean two_bool = false;
    /**
     * Set to 123 while the other question's dialog is open, and back to -100 when that question is
     * answered or times out. For example, the refetch branch for question one needs one_again ==
     * -100, so it cannot start while question two's round is running.
     */
    public int one_again = -100;//限制循环
    public int two_again = -100;//限制循环
    /**
     * Hold the questions fetched again from pageQuestion.do. look_clicl prefers them over the
     * originally stored title and options when it reopens a hidden dialog.
     */
    public TextDetialBean.Question bean_one = null;//第一题的bean
    public TextDetialBean.Question bean_two = null;//第二题的bean
    /**
     * Copies of the article's rectifyStatus and rectifyType. A retry from AgainAskDialog runs
     * question() when both are 1, runs facelist() when the status is 1 and the type is anything
     * else, and does nothing otherwise.
     */
    int restats;
    int retype;
    /**
     * Set by getUserInfo before dojson runs. When it is true, dojson starts no identity check and
     * stores no quiz questions, so those pages show no quiz.
     */
    public boolean isSuperMan = false;
    /**
     * Study time in minutes from the article reply. It is the base from which a correct answer
     * subtracts question time.
     */
    private int newgettime;
    /**
     * Cleared in onDestroy. dojson and facelist check it so that late replies do not open dialogs
     * or start activities for this screen.
     */
    boolean living = true;
    PositionDialog positionDialog;
    AgainAskDialog againAskDialog;

    @Bind(R.id.blues_text)
    TextView look_text;//查看答案
    /**
     * Points to the live activity from onCreate until onDestroy. Callbacks check it for null
     * before building dialogs and use it as the context for several toasts and dialogs.
     */
    public static TextWordDetialActivity textWordDetialActivity = null;
    public AnswerDialog answerDialog;

    @Override
    protected void onDestroy() {
        // living and the static reference are cleared before the timers stop, so callbacks that
        // still arrive and check them skip their dialog work. Stopping all four countdowns keeps
        // TimerTasks from posting to this activity's handlers after destruction.
        super.onDestroy();
        living = false;
        System.out.println("&&&&&&&+000000");
        HttpManager.getDefault().cancelAll();
        textWordDetialActivity = null;
        stoping();
        stoping1();
        stoping_ask_new();
        stoping_ask();
        if (checkboxAnsDialog != null) {
            checkboxAnsDialog.dismiss();
        }
        if (positionDialog != null) {
            positionDialog.dismiss();
        }
        if (againAskDialog != null) {
            againAskDialog.dismiss();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_word_activity);
        // Resets shared Util values for this screen. TIMES_NUMBER and NUMBERS become -100, and
        // check becomes 100, the value the answer listeners treat as "no option chosen".
        Util.NUMBERS=-100;
        Util.TIMES_NUMBER=-100;
        Util.check =100;
        textWordDetialActivity = this;
        // Each extra is copied only when it is present, so the field defaults survive: "" for
        // groupBatchNo and time_time, null for time_number.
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
        this.setdetitle(id);
        System.out.println("++开始++");
        // look_text reopens any quiz dialog that the user hid while its countdown keeps running.
        look_text.setOnClickListener(look_clicl);
        inflater = LayoutInflater.from(this);
        views = new ArrayList<View>();
        // dojson runs once getUserInfo has answered, so the role flag is known before any check
        getUserInfo();

    }

    /**
     * Requests the identity question pair and shows both questions in one CheckboxAnsDialog with a
     * 30-second countdown. Offline, it shows no_wifi, whose click calls this method again.
     */
    private void question() {
        if (Util.isNetAvailable(textWordDetialActivity)) {
            no_wifi.setVisibility(View.GONE);
            Map<String, String> map = new HashMap<String, String>();
            // rectifyTargetRate is added only when it is non-null. questionIds holds the ids from
            // the previous reply ("" on the first call), so a retry sends them back.
            map.put("rectifyTypeNum", "2");
            if (rectifyTargetRate != null) {
                map.put("rectifyTargetRate", rectifyTargetRate);
            }
            map.put("contentId", id);
            map.put("questionIds", questionId);
            map.put("type", "0");
            map.put("groupBatchNo", groupBatchNo);
            map.put("times", time_time);
            HttpManager.getDefault().post(HttpUtile.getUrl("http://api.service.example/api/core/validate/getQuestion.do"),
                    map, new IRsCallBack<QuestionsBean>() {
                        @Override
                        public void successful(QuestionsBean data, String json) {
                            if (data != null) {
                                System.out.println("");
                                if (data.result) {
                                    if (data.list != null) {
                                        // The dialog reads questions 0 and 1 and options 0 and 1
                                        // of each. A reply with fewer than two questions therefore
                                        // changes nothing. A reply where either question has fewer
                                        // than two options stores the list but starts no timer and
                                        // no dialog.
                                        if (data.list.size() > 1) {
                                            questionId = data.questionIds;
                                            list = data.list;
                                            size_number = data.list.size();
                                            numbers = 0;
                                            time_time = "" + data.times;
                                            groupBatchNo = data.groupBatchNo;
                                            if (data.list.get(numbers).optionText.size() > 1) {
                                                if (data.list.get(1).optionText.size() > 1) {
                                                    // Ticks once per second after a one-second delay,
                                                    // lowering time_ask from 30. The final tick submits
                                                    // automatically in uiHandler_ask.
                                                    timer_ask = new Timer();
                                                    task_ask = new TimerTaskTest_ask();
                                                    timer_ask.schedule(task_ask, 1000, 1000);
                                                    if (textWordDetialActivity != null) {
                                                        checkboxAnsDialog = new CheckboxAnsDialog(TextWordDetialActivity.this, data.list.get(numbers).qname,
                                                                list.get(numbers).optionText.get(0).content,
                                                                list.get(numbers).optionText.get(1).content,
                                                                onClickListener,
                                                                list.get(1).qname,
                                                                list.get(1).optionText.get(0).content,
                                                                list.get(1).optionText.get(1).content);
                                                        checkboxAnsDialog.show();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                Utiles.doError(TextWordDetialActivity.this, json);
                                ToastUtils.ShowToastMessage(R.string.outofweb, TextWordDetialActivity.this);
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
     * Submits both identity answers together. On success it ends the check. On failure with a
     * remaining time, it starts the waiting countdown (dialog mode 1) that ends in AgainAskDialog.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Util.ask_check and Util.ask_checked hold the two picks. A value of 100 in either
            // means that question is still unpicked, so the request is sent only when both differ
            // from 100.
            if (Util.ask_check != 100 && Util.ask_checked != 100) {
                if (Util.isNetAvailable(TextWordDetialActivity.this)) {
                    ResponseDialog.showLoading(TextWordDetialActivity.this);
                    Map<String, String> map = new HashMap<String, String>();
                    // Both answers travel in one comma-joined value in question order; for
                    // example, picks 0 and 1 give "0,1". flag and questionIds are joined in the
                    // same order.
                    map.put("answer", Util.ask_check + "," + Util.ask_checked);
                    map.put("batchNo", "" + list.get(numbers).batchNo);
                    map.put("flag", list.get(numbers).flag + "," + list.get(1).flag);
                    map.put("questionIds", list.get(numbers).id + "," + list.get(1).id);
                    map.put("times", time_time);
                    map.put("groupBatchNo", groupBatchNo);
                    HttpManager.getDefault().post(HttpUtile.getUrl("http://api.service.example/api/core/validate/questionAnswer.do"),
                            map, new IRsCallBack<AskBeans>() {
                                @Override
                                public void successful(AskBeans data, String json) {
                                    ResponseDialog.closeLoading();
                                    if (data != null) {
                                        if (data.result) {
                                            ToastUtils.showCustomToast(textWordDetialActivity, "", R.drawable.perok, "身份验证已通过", "");
                                            // The picks go back to 100 and time_ask back to 30, so
                                            // a later round starts with no selection and a full 30
                                            // seconds.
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
                                            // A failed reply with a non-zero remainingTime starts
                                            // the waiting countdown from that many seconds. The
                                            // dialog first shows whole minutes; for example, 150
                                            // gives mus 2, "2" and "2:00". The tick handler then
                                            // rewrites red_time as "2:29", "2:28" and so on.
                                            if (data.remainingTime != 0) {
                                                time_ask_new = data.remainingTime;
                                                timer_ask_new = new Timer();
                                                task_ask_new = new TimerTaskTest_ask_new();
                                                timer_ask_new.schedule(task_ask_new, 1000, 1000);
                                                int mus = data.remainingTime / 60;
                                                if (textWordDetialActivity != null) {
                                                    positionDialog = new PositionDialog(textWordDetialActivity, "" + mus, mus + ":00", 1);
                                                    positionDialog.show();
                                                }
                                            }
                                        }
                                    } else {
                                        Utiles.doError(TextWordDetialActivity.this, json);
                                        ToastUtils.ShowToastMessage(R.string.outofweb, TextWordDetialActivity.this);
                                    }
                                }

                                @Override
                                public boolean fail(AskBeans data, String json) {
                                    return false;
                                }
                            }, AskBeans.class);
                } else {
                    ToastUtils.ShowToastMessage(R.string.intent, TextWordDetialActivity.this);
                }
            } else {
                ToastUtils.ShowToastMessage("请全部选择后再提交", textWordDetialActivity);
            }
        }
    };

    int time_ask = 30;
    private Handler uiHandler_ask = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 1 is handled, once per tick. The timeout branch runs on the message sent
            // when time_ask has just dropped to 1.
            switch (msg.what) {
                case 1:
                    // On timeout the pair is submitted automatically with answer "3,3". time_ask
                    // is reset to 30 first. The reply is handled as in onClickListener, except
                    // that the waiting dialog uses mode 2.
                    if (time_ask == 1) {
                        time_ask = 30;
                        Util.ask_check = 100;
                        Util.ask_checked = 100;
                        if (checkboxAnsDialog != null) {
                            checkboxAnsDialog.dismiss();
                        }
                        stoping_ask();
                        if (Util.isNetAvailable(TextWordDetialActivity.this)) {
                            ResponseDialog.showLoading(TextWordDetialActivity.this);
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("answer", "3,3");
                            map.put("batchNo", "" + list.get(numbers).batchNo);
                            map.put("flag", list.get(numbers).flag + "," + list.get(1).flag);
                            map.put("questionIds", list.get(numbers).id + "," + list.get(1).id);
                            map.put("times", time_time);
                            map.put("groupBatchNo", groupBatchNo);
                            HttpManager.getDefault().post(HttpUtile.getUrl("http://api.service.example/api/core/validate/questionAnswer.do"),
                                    map, new IRsCallBack<AskBeans>() {
                                        @Override
                                        public void successful(AskBeans data, String json) {
                                            ResponseDialog.closeLoading();
                                            if (data != null) {
                                                if (data.result) {
                                                    ToastUtils.showCustomToast(textWordDetialActivity, "", R.drawable.perok, "身份验证已通过", "");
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
                                                        if (textWordDetialActivity != null) {
                                                            positionDialog = new PositionDialog(textWordDetialActivity, "" + mus, mus + ":00", 2);
                                                            positionDialog.show();
                                                        }
                                                    }
                                                }
                                            } else {
                                                Utiles.doError(TextWordDetialActivity.this, json);
                                                ToastUtils.ShowToastMessage(R.string.outofweb, TextWordDetialActivity.this);
                                            }
                                        }

                                        @Override
                                        public boolean fail(AskBeans data, String json) {
                                            return false;
                                        }
                                    }, AskBeans.class);
                        } else {
                            ToastUtils.ShowToastMessage(R.string.intent, TextWordDetialActivity.this);
                        }
                    }
                    // Every tick writes the remaining seconds into the dialog. After the timeout
                    // branch that value is 30.
                    if (checkboxAnsDialog != null) {
                        checkboxAnsDialog.ansk_time.setText(time_ask + "");
                    }
                    break;

            }
        }
    };
    /**
     * Runs on the Timer's background thread, so it only changes the counter and posts messages.
     * All views are touched in uiHandler_ask, which was created on the main thread. Each run
     * lowers time_ask and posts what 1. A run that finds the counter already at 1 posts what 0,
     * which the handler has no case for, resets the counter to 30 and cancels itself.
     */
    public class TimerTaskTest_ask extends TimerTask {
        @Override
        public void run() {
            try {
                if (time_ask == 1) {
                    uiHandler_ask.sendEmptyMessage(0);
                    time_ask = 30;
                    this.cancel();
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
     * Cancels the task and its Timer and sets both to null, so a second call, or a call when
     * nothing is scheduled, does nothing. stoping_ask_new, stoping and stoping1 follow the same
     * pattern.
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
     * time_ask_new counts the waiting period down in seconds and is loaded from remainingTime,
     * time_max or Util.TIMES. time_max is the wait dojson uses for a non-zero timenumber. It grows
     * by 20 each time a wait ends, going 20 → 40 → 60, and then stays at 60.
     */
    int time_ask_new = 30;
    int time_max = 20;
    private Handler uiHandler_ask_new = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // When the wait reaches 1, the picks are cleared, the waiting dialog closes,
                    // and AgainAskDialog offers a retry. The retry reruns the check chosen by
                    // restats and retype.
                    if (time_ask_new == 1) {
                        Util.ask_check = 100;
                        Util.ask_checked = 100;
                        if (positionDialog != null) {
                            positionDialog.dismiss();
                        }
                        if (time_max != 60) {
                            time_max = time_max + 20;
                        }
                        stoping_ask_new();
                        if (textWordDetialActivity != null) {
                            againAskDialog = new AgainAskDialog(textWordDetialActivity, new View.OnClickListener() {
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
                    // Formats the remaining seconds as minutes:seconds with a zero-padded seconds
                    // part. For example, 65 gives mus 1 and min 5, shown as "1:05", and 600 gives
                    // "10:00".
                    int mus = time_ask_new / 60;
                    int min = time_ask_new % 60;
                    if (min < 10) {
                        positionDialog.red_time.setText(mus + ":0" + min);
                    } else {
                        positionDialog.red_time.setText(mus + ":" + min);
                    }
                    break;

            }
        }
    };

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
     * Counts time_ask_new down like TimerTaskTest_ask does. On reaching 1 it cancels itself but
     * does not reset the counter, because each new wait loads its own length.
     */
    public class TimerTaskTest_ask_new extends TimerTask {
        @Override
        public void run() {
            try {
                if (time_ask_new == 1) {
                    uiHandler_ask_new.sendEmptyMessage(0);
                    this.cancel();
                } else {
                    time_ask_new--;
                    uiHandler_ask_new.sendEmptyMessage(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    Timer timer_ask_new;
    TimerTaskTest_ask_new task_ask_new;
    Timer timer_ask;
    TimerTaskTest_ask task_ask;
    /**
     * list holds the identity question pair from the last getQuestion reply. questionId holds the
     * ids that reply returned, which the next question() call sends back.
     */
    List<QuestionsBean.Questions> list;
    private String questionId = "";

    /**
     * Loads the article and drives the rest of the screen. It may start a check (directly, through
     * AgainAskDialog, or through TestMyRate) or a waiting countdown, then builds the pages and
     * stores up to two quiz questions. getUserInfo is its only caller in this class.
     */
    private void dojson() {
        if (Util.isNetAvailable(this)) {
            ResponseDialog.showLoading(this);
            Map<String, String> map = new HashMap<String, String>();
            map.put("id", id);
            HttpManager.getDefault().post(HttpUtile.getUrl("http://api.service.example/api/cms/content/view.do"),
                    map, new IRsCallBack<TextDetialBean>() {
                        @Override
                        public void successful(TextDetialBean data, String json) {
                            if (data != null) {
                                // An id above 0 marks a usable reply. A status other than 2 shows
                                // "文章不存在" and finishes the screen. The loading dialog is closed
                                // before returning because the early return skips the shared close
                                // at the end.
                                if (data.id > 0) {
                                    if (data.status != 2) {
                                        ToastUtils.showCustomToast(textWordDetialActivity, "", R.drawable.wrongno, "文章不存在", "");
                                        finish();
                                        ResponseDialog.closeLoading();
                                        return;
                                    }
                                    if (data.rectifyTargetRate != null) {
                                        rectifyTargetRate = data.rectifyTargetRate;
                                    }
                                    Log.i("LawyerActivity", "rectifyTargetRate===" + rectifyTargetRate
                                            + ",,rectifyType===" + data.rectifyType + ",,rectifyStatus===" + data.rectifyStatus
                                            + ",,rectifyTarget===" + data.rectifyTarget);
                                    // For rectifyTarget 1, TestMyRate decides whether a check
                                    // starts. The direct starts below require rectifyTarget != 1,
                                    // but the waiting countdown for a non-zero timenumber starts
                                    // either way.
                                    if (data.rectifyTarget == 1) {
                                        if (!isSuperMan) {
                                            TestMyRate(data.rectifyTargetRate, data.rectifyType, data.rectifyStatus);
                                        }
                                    }
                                    colledted = data.isCollection;
                                    newgettime = data.newgettime;
                                    restats = data.rectifyStatus;
                                    retype = data.rectifyType;
                                    Log.i("LawyerActivity", "TextWordDetialActivity=isSuperMan=" + isSuperMan);
                                    if (!isSuperMan) {
                                        if (living) {
                                            // With no wait (timenumber missing or "0"), a screen
                                            // opened with a non-empty groupBatchNo asks first
                                            // through AgainAskDialog. Otherwise the check starts
                                            // at once when rectifyStatus is 1. For example, the
                                            // default groupBatchNo of "" takes the direct branch.
                                            if (time_number == null || time_number.equals("0")) {
                                                if (groupBatchNo != null && !"".equals(groupBatchNo) && time_time != null) {
                                                    if (textWordDetialActivity != null) {
                                                        againAskDialog = new AgainAskDialog(textWordDetialActivity, new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                againAskDialog.dismiss();
                                                                if (data.rectifyTarget != 1) {
                                                                    if (restats == 1) {
                                                                        if (retype == 1) {
                                                                            question();
                                                                        } else {
                                                                            facelist();
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        });
                                                        againAskDialog.show();
                                                    }
                                                } else if (data.rectifyTarget != 1 && data.rectifyStatus == 1) {
                                                    if (data.rectifyType == 1) {
                                                        question();
                                                    } else {
                                                        facelist();
                                                    }
                                                }
                                            } else {
                                                // A non-zero timenumber starts a wait of time_max
                                                // seconds with dialog mode 0. The first text is
                                                // unpadded; for example, 20 gives "0" and "0:20".
                                                // The padded format of the tick handler takes over
                                                // from the first tick.
                                                time_ask_new = time_max;
                                                timer_ask_new = new Timer();
                                                task_ask_new = new TimerTaskTest_ask_new();
                                                timer_ask_new.schedule(task_ask_new, 1000, 1000);
                                                int mus = time_ask_new / 60;
                                                int min = time_ask_new % 60;
                                                if (textWordDetialActivity != null) {
                                                    positionDialog = new PositionDialog(textWordDetialActivity, "" + mus, mus + ":" + min, 0);
                                                    positionDialog.show();
                                                }
                                            }
                                        }
                                    }
                                    text_title.setText(data.title);
                                    setconillt(id);
                                    // Shows the full study time in minutes. Correct quiz answers
                                    // later rewrite it with the question minutes subtracted.
                                    text_time.setText(String.valueOf("学习时长：" + data.newgettime + "分钟"));
                                    if (data.txt != null && !data.txt.equals("")) {
                                        // Pages are separated by the literal marker
                                        // [NextPage][/NextPage]. For example,
                                        // "A[NextPage][/NextPage]B" gives two pages and the
                                        // indicator "1/2". Only page 0 is loaded now;
                                        // onPageSelected loads each other page when it is shown.
                                        // Empty or missing text leaves slist null and sets no
                                        // adapter.
                                        slist = data.txt.split("\\[NextPage\\]\\[/NextPage\\]");
                                        for (int i = 0; i < slist.length; i++) {
                                            views.add(inflater.inflate(R.layout.webview_item, null));
                                        }
                                        vpAdapter = new FaceViewpageadapter(views, TextWordDetialActivity.this);
                                        text_viewpager.setAdapter(vpAdapter);
                                        text_viewpager.setOnPageChangeListener(TextWordDetialActivity.this);
                                        webView = (WebView) views.get(0).findViewById(R.id.text_webs);
                                        webView.getSettings().setSupportZoom(true);
                                        webView.getSettings().setJavaScriptEnabled(true);
                                        webView.setWebViewClient(new WebViewClient());
                                        webView.loadDataWithBaseURL(null, weburl + slist[0], "text/html", "utf-8", null);
                                        text_page.setText(String.valueOf("1/" + slist.length));
                                    }
                                    // Only the first two questions are used; any beyond that are
                                    // ignored. With one question, the question-two fields keep
                                    // their defaults, so number_two stays -2 and never matches a
                                    // page.
                                    if (data.questions != null) {
                                        if (!isSuperMan) {
                                            if (data.questions.size() == 1) {
                                                number_one = data.questions.get(0).displayPage;
                                                list_one = data.questions.get(0).options;
                                                title_one = data.questions.get(0).title;
                                                id_one = data.questions.get(0).id + "";
                                                time_one = data.questions.get(0).qtime;
                                            } else if (data.questions.size() == 2) {
                                                number_one = data.questions.get(0).displayPage;
                                                list_one = data.questions.get(0).options;
                                                title_one = data.questions.get(0).title;
                                                id_one = data.questions.get(0).id + "";
                                                time_one = data.questions.get(0).qtime;

                                                number_two = data.questions.get(1).displayPage;
                                                list_two = data.questions.get(1).options;
                                                title_two = data.questions.get(1).title;
                                                id_two = data.questions.get(1).id + "";
                                                time_two = data.questions.get(1).qtime;

                                            } else if (data.questions.size() > 2) {
                                                number_one = data.questions.get(0).displayPage;
                                                list_one = data.questions.get(0).options;
                                                title_one = data.questions.get(0).title;
                                                id_one = data.questions.get(0).id + "";
                                                time_one = data.questions.get(0).qtime;

                                                number_two = data.questions.get(1).displayPage;
                                                list_two = data.questions.get(1).options;
                                                title_two = data.questions.get(1).title;
                                                id_two = data.questions.get(1).id + "";
                                                time_two = data.questions.get(1).qtime;
                                            }
                                        }
                                    }
                                } else {
                                    Utiles.doError(TextWordDetialActivity.this, json);
                                    ToastUtils.ShowToastMessage(R.string.outofweb, TextWordDetialActivity.this);
                                }
                            } else {
                                Utiles.doError(TextWordDetialActivity.this, json);
                                ToastUtils.ShowToastMessage(R.string.outofweb, TextWordDetialActivity.this);
                            }
                            // Closes the loading dialog after every path except the early return
                            // for a bad status, which closes it itself.
                            ResponseDialog.closeLoading();
                        }

                        @Override
                        public boolean fail(TextDetialBean data, String json) {
                            return false;
                        }
                    }, TextDetialBean.class);
        } else {
            ToastUtils.ShowToastMessage(R.string.intent, this);
        }
    }

    /**
     * Asks the server about the target rate. Only a reply with result true starts a check, chosen
     * by status and type as elsewhere. A false result, a fail callback or being offline starts
     * nothing.
     */
    private void TestMyRate(String rectifyTargetRate, final int rectifyType, final int rectifyStatus) {
        if (Util.isNetAvailable(this)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("rectifyTargetRate", rectifyTargetRate);
            HttpManager.getDefault().post(HttpUtile.getUrl("http://api.service.example/api/core/validate/gettargetRate.do"),
                    map, new IRsCallBack<TestMyRate>() {
                        @Override
                        public void successful(TestMyRate data, String json) {
                            if (data != null) {
                                if (data.result) {
                                    if (rectifyStatus == 1) {
                                        if (rectifyType == 1) {
                                            question();
                                        } else {
                                            facelist();
                                        }
                                    }
                                }
                            } else {
                                Utiles.doError(TextWordDetialActivity.this, json);
                                ToastUtils.ShowToastMessage(R.string.outofweb, TextWordDetialActivity.this);
                            }
                        }

                        @Override
                        public boolean fail(TestMyRate data, String json) {
                            return false;
                        }
                    }, TestMyRate.class);
        } else {
            ToastUtils.ShowToastMessage(R.string.intent, this);
        }
    }

    /**
     * 请求人脸验证记录，成功后进入人脸验证
     */
    void facelist() {
        // Does nothing after onDestroy. rectifyTarget is always sent as "0". time_time and
        // groupBatchNo carry the values from earlier replies.
        if (living) {
            if (Util.isNetAvailable(this)) {
                no_wifi.setVisibility(View.GONE);
                Map<String, String> map = new HashMap<String, String>();
                map.put("contentId", id);
                map.put("groupBatchNo", groupBatchNo);
                map.put("rectifyTarget", "0");
                map.put("rectifyTargetRate", rectifyTargetRate);
                map.put("type", "0");
                map.put("times", time_time);
                HttpManager.getDefault().post(HttpUtile.getUrl("http://api.service.example/api/core/validate/faceRecords.do"),
                        map, new IRsCallBack<FaceBean>() {
                            @Override
                            public void successful(FaceBean data, String json) {
                                // The empty branches drop the reply when the screen is destroyed,
                                // no longer referenced, or finishing, so no activity is started
                                // from a dead screen.
                                if (!living) {

                                } else if (textWordDetialActivity == null) {

                                } else if (textWordDetialActivity != null && textWordDetialActivity.isFinishing()) {

                                } else if (data != null) {
                                    if (data.result) {
                                        // Stores times and groupBatchNo from the reply so that
                                        // later identity requests continue the same batch. Every
                                        // extra is passed to FaceDetectCheckActivity as a string.
                                        time_time = "" + data.times;
                                        groupBatchNo = data.groupBatchNo;
                                        System.out.println(json + "++++++");
                                        Intent intent = new Intent(textWordDetialActivity, FaceDetectCheckActivity.class);
                                        intent.putExtra("text", "text");
                                        intent.putExtra("batchNo", data.batchNo + "");
                                        intent.putExtra("groupBatchNo", data.groupBatchNo + "");
                                        intent.putExtra("times", data.times + "");
                                        startActivity(intent);
                                    }
                                } else {
                                    Utiles.doError(TextWordDetialActivity.this, json);
                                    ToastUtils.ShowToastMessage(R.string.outofweb, TextWordDetialActivity.this);
                                }
                            }

                            @Override
                            public boolean fail(FaceBean data, String json) {
                                return false;
                            }
                        }, FaceBean.class);
            } else {
                ToastUtils.ShowToastMessage(R.string.intent, this);
                // Offline, the no_wifi layout is shown and clicking it retries facelist().
                no_wifi.setVisibility(View.VISIBLE);
                no_wifi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        facelist();
                    }
                });
            }
        }

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Updates the page indicator and loads the selected page's HTML. First, when the page matches
     * a stored question's displayPage and that question is not hidden, it opens the question's
     * dialog or fetches a new question after a miss. Question two is considered only after
     * question one has been handled.
     */
    @Override
    public void onPageSelected(int position) {
            if (list_one != null) {
                // answerList is rebuilt from the stored options on every selection, even on pages
                // without a question. The dialogs and look_clicl read it.
                answerList = new ArrayList<>();
                for (int i = 0; i < list_one.size(); i++) {
                    answerList.add(list_one.get(i).content);
                }
                // displayPage counts from 1 and position from 0. For example, displayPage 2
                // matches position 1.
                if (number_one == (position + 1)) {
                    Log.i("LawyerActivity", "flot_one==" + flot_one + ",bool_one==" + bool_one + ",one_again==" + one_again);
                    // On the first visit (101, not hidden), this starts the 30-second timer and
                    // shows the stored question. Setting two_again to 123 blocks question two's
                    // refetch branch while this round is open.
                    if (flot_one == 101 && bool_one) {
                        two_again = 123;
                        timer = new Timer();
                        task = new TimerTaskTest();
                        timer.schedule(task, 1000, 1000);
                        answerDialog = new AnswerDialog(TextWordDetialActivity.this, title_one, answerList, time + "", onClickListener1, true, hideQuizOne);
                        answerDialog.show();
                    }
                    // After a miss (105), when the dialog is not hidden and question two's round
                    // is closed, a new question for this page is fetched. It is kept in bean_one
                    // for look_clicl, id_one comes from its first option's questionId, and the
                    // dialog opens only if it has more than one option.
                    if (flot_one == 105 && bool_one && one_again == -100) {
                        ResponseDialog.showLoading(textWordDetialActivity);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("contentId", id);
                        map.put("page", "" + (position + 1));
                        HttpManager.getDefault().post(HttpUtile.getUrl("http://api.service.example/api/study/question/pageQuestion.do"),
                                map, new IRsCallBack<TextDetialBean.Question>() {
                                    @Override
                                    public void successful(TextDetialBean.Question data, String json) {
                                        ResponseDialog.closeLoading();
                                        if (data != null) {
                                            if (data.options != null && data.options.size() > 1) {
                                                bean_one = data;
                                                two_again = 123;
                                                id_one = data.options.get(0).questionId + "";
                                                timer = new Timer();
                                                task = new TimerTaskTest();
                                                timer.schedule(task, 1000, 1000);
                                                answerList = new ArrayList<>();
                                                for (int i = 0; i < data.options.size(); i++) {
                                                    answerList.add(data.options.get(i).content);
                                                }
                                                answerDialog = new AnswerDialog(TextWordDetialActivity.this, data.title, answerList, time + "", onClickListener1, true, hideQuizOne);
                                                answerDialog.show();
                                            }
                                        } else {
                                            Utiles.doError(TextWordDetialActivity.this, json);
                                        }
                                    }

                                    @Override
                                    public boolean fail(TextDetialBean.Question data, String json) {
                                        return false;
                                    }
                                }, TextDetialBean.Question.class);
                    }
                }
            }
            // Question two follows the same first-visit and refetch rules with its own fields,
            // timer1 and onClickListener11. It runs only after two_bool is set.
            if (two_bool) {
                if (list_two != null) {
                    answerList = new ArrayList<>();
                    for (int i = 0; i < list_two.size(); i++) {
                        answerList.add(list_two.get(i).content);
                    }
                    if (number_two == (position + 1)) {
                        if (flot_one1 == 101 && bool_two) {
                            one_again = 123;
                            timer1 = new Timer();
                            task1 = new TimerTaskTest1();
                            timer1.schedule(task1, 1000, 1000);
                            answerDialog = new AnswerDialog(textWordDetialActivity, title_two, answerList, time1 + "", onClickListener11, true, hideQuizTwo);
                            answerDialog.show();
                        }
                        if (flot_one1 == 105 && bool_two && two_again == -100) {
                            ResponseDialog.showLoading(textWordDetialActivity);
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("contentId", id);
                            map.put("page", "" + (position + 1));
                            HttpManager.getDefault().post(HttpUtile.getUrl("http://api.service.example/api/study/question/pageQuestion.do"),
                                    map, new IRsCallBack<TextDetialBean.Question>() {
                                        @Override
                                        public void successful(TextDetialBean.Question data, String json) {
                                            if (data != null) {
                                                ResponseDialog.closeLoading();
                                                if (data.options != null && data.options.size() > 1) {
                                                    bean_two = data;
                                                    one_again = 123;
                                                    id_two = data.options.get(0).questionId + "";
                                                    timer1 = new Timer();
                                                    task1 = new TimerTaskTest1();
                                                    timer1.schedule(task1, 1000, 1000);
                                                    answerList = new ArrayList<>();
                                                    for (int i = 0; i < data.options.size(); i++) {
                                                        answerList.add(data.options.get(i).content);
                                                    }
                                                    answerDialog = new AnswerDialog(TextWordDetialActivity.this, data.title, answerList, time1 + "", onClickListener11, true, hideQuizTwo);
                                                    answerDialog.show();
                                                }

                                            } else {
                                                Utiles.doError(TextWordDetialActivity.this, json);
                                            }
                                        }

                                        @Override
                                        public boolean fail(TextDetialBean.Question data, String json) {
                                            return false;
                                        }
                                    }, TextDetialBean.Question.class);

                        }
                    }
                }
            }
            // For example, position 2 of 5 pages shows "3/5". The page's HTML is loaded again on
            // every selection, and webView is repointed to the selected page's view.
            text_page.setText(String.valueOf(position + 1 + "/" + slist.length));
            webView = (WebView) views.get(position).findViewById(R.id.text_webs);
            webView.loadDataWithBaseURL(null, weburl + slist[position] + "</p>", "text/html", "utf-8", null);

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    /**
     * Hiding leaves the timer running. look_text becomes visible, shows the seconds left
     * (uiHandler writes it each tick) and can reopen the dialog.
     */
    View.OnClickListener hideQuizOne = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            bool_one = false;
            answerDialog.dismiss();
            look_text.setVisibility(View.VISIBLE);
        }
    };
    View.OnClickListener hideQuizTwo = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            bool_two = false;
            answerDialog.dismiss();
            look_text.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Reopens each hidden question, preferring the refetched bean over the originally stored title
     * and options. Like a normal opening, it sets the other question's again-flag to 123.
     */
    View.OnClickListener look_clicl = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!bool_two) {
                one_again = 123;
                if (bean_two != null) {
                    answerList = new ArrayList<String>();
                    for (int i = 0; i < bean_two.options.size(); i++) {
                        answerList.add(bean_two.options.get(i).content);
                    }
                    answerDialog = new AnswerDialog(TextWordDetialActivity.this, bean_two.title, answerList, time1 + "", onClickListener11, true, hideQuizTwo);
                    answerDialog.show();
                } else {
                    answerList = new ArrayList<String>();
                    for (int i = 0; i < list_two.size(); i++) {
                        answerList.add(list_two.get(i).content);
                    }
                    answerDialog = new AnswerDialog(TextWordDetialActivity.this, title_two, answerList, time1 + "s", onClickListener11, true, hideQuizTwo);
                    answerDialog.show();
                }
            }
            if (!bool_one) {
                two_again = 123;
                if (bean_one != null) {
                    answerList = new ArrayList<String>();
                    for (int i = 0; i < bean_one.options.size(); i++) {
                        answerList.add(bean_one.options.get(i).content);
                    }
                    answerDialog = new AnswerDialog(TextWordDetialActivity.this, bean_one.title, answerList, time + "", onClickListener1, true, hideQuizOne);
                    answerDialog.show();
                } else {
                    answerList = new ArrayList<String>();
                    for (int i = 0; i < list_one.size(); i++) {
                        answerList.add(list_one.get(i).content);
                    }
                    answerDialog = new AnswerDialog(TextWordDetialActivity.this, title_one, answerList, time + "s", onClickListener1, true, hideQuizOne);
                    answerDialog.show();
                }
            }
                // The shortcut is hidden after reopening and appears again only when a dialog is
                // hidden.
                look_text.setVisibility(View.GONE);

        }
    };
    private List<String> answerList;
    /**
     * Seconds left for question one. It is reset to 30 on an answer or a timeout so the next round
     * starts full.
     */
    int time = 30;
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // On timeout, flot_one becomes 105 so the next visit fetches a new question.
                    // two_bool unlocks question two, bool_one clears any hidden state, and
                    // two_again returns to -100 so question two's refetch can run.
                    if (time == 1) {
                        look_text.setVisibility(View.GONE);
                        stoping();
                        flot_one = 105;
                        time = 30;
                        two_bool = true;
                        bool_one = true;
                        if (answerDialog != null) {
                            answerDialog.dismiss();
                        }
                        two_again = -100;
                        ToastUtils.showCustomToast(textWordDetialActivity, "超时啦", R.drawable.outoftime, "下次要抓紧时间哦", "");
                    }
                    // look_text shows the countdown on every tick, so a hidden question still
                    // shows its time.
                    look_text.setText(time + "");
                    if (answerDialog != null) {
                        if (answerDialog.isShowing()) {
                            answerDialog.ansk_time.setText(time + "");
                        }
                    }
                    break;

            }
        }
    };

    /**
     * Sends question one's chosen option. When Util.check still equals 100, only the tosubmit
     * message is shown. Any reply unlocks question two, and the string "ANSWER_TRUE" decides
     * between 110 (done) and 105 (refetch on the next visit).
     */
    View.OnClickListener onClickListener1 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {//发送到服务器的答案
            if (Util.check == 100) {
                ToastUtils.ShowToastMessage(R.string.tosubmit, TextWordDetialActivity.this);
            } else {
                if (Util.isNetAvailable(TextWordDetialActivity.this)) {
                    Map<String, String> maps = new HashMap<String, String>();
                    maps.put("answer", Util.check + "");
                    maps.put("contentId", id);
                    maps.put("questionId", id_one);
                    ResponseDialog.showLoading(TextWordDetialActivity.this);
                    HttpManager.getDefault().post(HttpUtile.getUrl("http://api.service.example/api/study/question/answer.do"),
                            maps, new IRsCallBack<CollectyesBean>() {
                                @Override
                                public void successful(CollectyesBean data, String json) {
                                    ResponseDialog.closeLoading();
                                    if (data != null) {
                                        two_bool = true;
                                        if (data.data.equals("ANSWER_TRUE")) {//正确
                                            flot_one = 110;
                                            // Removes this question's minutes from the study time.
                                            // For example, newgettime 10 and time_one 2 show
                                            // "学习时长:8分钟" and store 8 in Util.TIMES_NUMBER.
                                            int times = newgettime - time_one;
                                            text_time.setText(String.valueOf("学习时长:" + times + "分钟"));
                                            Util.TIMES_NUMBER = times;
                                            ToastUtils.showCustomToast(TextWordDetialActivity.this, "答对啦", R.drawable.askok, "好给力,时长", "+" + time_one);
                                            ToastUtils.showCustomToast(TextWordDetialActivity.this, "答对啦", R.drawable.ok_again, "好给力,积分", "+" + time_one);
                                            bool_one = true;
                                        } else {
                                            flot_one = 105;
                                            bool_one = true;
                                            ToastUtils.showCustomToast(TextWordDetialActivity.this, "没有答对", R.drawable.notright, "还有机会继续加油", "");
                                        }
                                        // After either result, the round is closed: question two's
                                        // refetch is allowed again, the selection goes back to
                                        // 100, and the timer stops with time back at 30.
                                        two_again = -100;
                                        answerDialog.dismiss();
                                        Util.check = 100;
                                        time = 30;
                                        stoping();
                                        System.out.println("22222222222stop222");
                                    } else {
                                        Utiles.doError(TextWordDetialActivity.this, json);
                                        ToastUtils.ShowToastMessage(R.string.outofweb, TextWordDetialActivity.this);
                                    }
                                }

                                @Override
                                public boolean fail(CollectyesBean data, String json) {
                                    return false;
                                }
                            }, CollectyesBean.class);
                } else {
                    ToastUtils.ShowToastMessage(R.string.intent, TextWordDetialActivity.this);
                }
            }

        }
    };

    /**
     * Same counter pattern as TimerTaskTest_ask, applied to time and uiHandler.
     */
    public class TimerTaskTest extends TimerTask {
        @Override
        public void run() {
            try {
                if (time == 1) {
                    uiHandler.sendEmptyMessage(0);
                    time = 30;
                    this.cancel();
                } else {
                    time--;
                    uiHandler.sendEmptyMessage(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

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

    TimerTaskTest task;
    /**
     * Seconds left for question two, with the same 30-second reset rule as time.
     */
    int time1 = 30;
    private Handler uiHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // On timeout, question two's round closes the same way as question one's,
                    // except that two_bool is left as it is. one_again returns to -100 so question
                    // one's refetch can run.
                    if (time1 == 1) {
                        look_text.setVisibility(View.GONE);
                        stoping1();
                        flot_one1 = 105;
                        time1 = 30;
                        bool_two = true;
                        if (answerDialog != null) {
                            answerDialog.dismiss();
                        }
                        one_again = -100;
                        ToastUtils.showCustomToast(textWordDetialActivity, "超时啦", R.drawable.outoftime, "下次要抓紧时间哦", "");
                        System.out.println("22222222222stop");
                    }
                    look_text.setText(time1 + "");
                    if (answerDialog != null) {
                        if (answerDialog.isShowing()) {
                            answerDialog.ansk_time.setText(time1 + "");
                        }
                    }
                    break;

            }
        }
    };

    /**
     * Sends question two's chosen option the same way as onClickListener1, using id_two and
     * without a loading dialog. A correct answer subtracts both question times.
     */
    View.OnClickListener onClickListener11 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (Util.check == 100) {
                ToastUtils.ShowToastMessage(R.string.tosubmit, TextWordDetialActivity.this);
            } else {
                if (Util.isNetAvailable(TextWordDetialActivity.this)) {
                    Map<String, String> maps = new HashMap<String, String>();
                    maps.put("answer", Util.check + "");
                    maps.put("contentId", id);
                    maps.put("questionId", id_two);
                    HttpManager.getDefault().post(HttpUtile.getUrl("http://api.service.example/api/study/question/answer.do"),
                            maps, new IRsCallBack<CollectyesBean>() {
                                @Override
                                public void successful(CollectyesBean data, String json) {
                                    if (data != null) {
                                        if (data.data.equals("ANSWER_TRUE")) {//正确
                                            flot_one1 = 110;
                                            // Both questions' minutes come off the base. For
                                            // example, newgettime 10, time_one 2 and time_two 3
                                            // show "学习时长:5分钟".
                                            int times = newgettime - time_one - time_two;
                                            text_time.setText(String.valueOf("学习时长:" + times + "分钟"));
                                            Util.TIMES_NUMBER = times;
                                            ToastUtils.showCustomToast(textWordDetialActivity, "答对啦", R.drawable.askok, "好给力,时长", "+" + time_two);
                                            ToastUtils.showCustomToast(textWordDetialActivity, "答对啦", R.drawable.ok_again, "好给力,积分", "+" + time_two);
                                            bool_two = true;
                                        } else {
                                            flot_one1 = 105;
                                            bool_two = true;
                                            ToastUtils.showCustomToast(textWordDetialActivity, "没有答对", R.drawable.notright, "还有机会继续加油", "");
                                        }
                                        one_again = -100;
                                        answerDialog.dismiss();
                                        time1 = 30;
                                        stoping1();
                                        Util.check = 100;
                                        System.out.println("22222222222stop");
                                    } else {
                                        Utiles.doError(TextWordDetialActivity.this, json);
                                        ToastUtils.ShowToastMessage(R.string.outofweb, TextWordDetialActivity.this);
                                    }
                                }

                                @Override
                                public boolean fail(CollectyesBean data, String json) {
                                    return false;
                                }
                            }, CollectyesBean.class);
                } else {
                    ToastUtils.ShowToastMessage(R.string.intent, TextWordDetialActivity.this);
                }

            }

        }
    };

    /**
     * Same counter pattern as TimerTaskTest, applied to time1 and uiHandler1.
     */
    public class TimerTaskTest1 extends TimerTask {
        @Override
        public void run() {
            try {
                if (time1 == 1) {
                    uiHandler1.sendEmptyMessage(0);
                    time1 = 30;
                    this.cancel();
                } else {
                    time1--;
                    uiHandler1.sendEmptyMessage(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void stoping1() {
        if (task1 != null) {
            task1.cancel();
            task1 = null;
        }
        if (timer1 != null) {
            timer1.cancel();
            timer1 = null;
        }
    }


    TimerTaskTest1 task1;

    @Override
    protected void onResume() {
        super.onResume();
        // Util.TIMES values of -100, -500, 0 and -200 mean no wait. Any other value restarts the
        // waiting countdown from that many seconds. For example, 120 shows "2" and "2:00", in mode
        // 3 when Util.FACE_MISMATCH is set and mode 4 otherwise.
        if (Util.TIMES != -100 && Util.TIMES != -500 && Util.TIMES != 0 && Util.TIMES != -200) {//恢复时继续倒计时并显示弹窗
            time_ask_new = Util.TIMES;
            timer_ask_new = new Timer();
            task_ask_new = new TimerTaskTest_ask_new();
            timer_ask_new.schedule(task_ask_new, 1000, 1000);
            int mus = Util.TIMES / 60;
            if (Util.FACE_MISMATCH) {
                positionDialog = new PositionDialog(textWordDetialActivity, "" + mus, mus + ":00", 3);
            } else {
                positionDialog = new PositionDialog(textWordDetialActivity, "" + mus, mus + ":00", 4);
            }
            positionDialog.show();
            System.out.println(Util.TIMES + "+++++23");

        }
        // -500 shows the no_wifi layout, whose click retries the face check request.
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
        // The value is reset after it is read, so each setting of Util.TIMES triggers at most one
        // resume action.
        Util.TIMES = -100;
    }


    /*
     * 获取用户信息
     */
    private void getUserInfo() {
        // Sends an empty parameter map. Both the success and the fail callback call dojson, so the
        // article loads even when the role request fails. Offline, only a toast is shown and the
        // article is not requested.
        if (Util.isNetAvailable(this)) {
            Map<String, String> maps = new HashMap<String, String>();
            HttpManager.getDefault().post(HttpUtile.getUrl("http://api.service.example/api/user/myDetail.do"),
                    maps, new IRsCallBack<UsergetBean>() {
                        @Override
                        public void successful(UsergetBean data, String json) {
                            if (data != null) {
                                // Any one of the five role flags marks the user as exempt from
                                // identity checks and quiz questions. A null reply leaves
                                // isSuperMan at its previous value.
                                if (data.isLawer() || data.isPsyCounse() || data.isEmploGuid() ||
                                        data.isLawyer() || data.isJuofficer()) {
                                    isSuperMan = true;
                                } else {
                                    isSuperMan = false;
                                }
                                Log.i("LawyerActivity", "TextWordDetialActivity=getUserInfo=isSuperMan=" + isSuperMan);
                            } else {
                                Utiles.doError(TextWordDetialActivity.this, json);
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
            ToastUtils.ShowToastMessage(R.string.intent, this);
        }

    }
}
