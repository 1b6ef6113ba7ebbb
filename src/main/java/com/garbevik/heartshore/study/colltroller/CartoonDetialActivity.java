/*
 * Shows a paged HTML study text from the server and runs timed checks while it is read. onCreate
 * reads the intent extras and calls dojson. dojson fills a ViewPager with one WebView page per
 * text segment and stores up to two embedded quiz questions. Depending on the extras and the
 * rectify status and type, it then starts a wait countdown, offers a retry dialog, or launches a
 * two-question verification quiz (question) or a face check (facelist). Each countdown runs on a
 * java.util.Timer thread that decrements a shared counter and posts to a Handler, which updates
 * the dialogs on the main thread. State passes through fields and static Util values, and
 * onDestroy cancels all four timers.
 */
package com.garbevik.heartshore.study.colltroller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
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
import com.garbevik.heartshore.main.TitleActivity;
import com.garbevik.heartshore.main.adapter.FaceViewpageadapter;
import com.garbevik.heartshore.study.model.AskBeans;
import com.garbevik.heartshore.study.model.CollectyesBean;
import com.garbevik.heartshore.study.model.FaceBean;
import com.garbevik.heartshore.study.model.QuestionsBean;
import com.garbevik.heartshore.study.model.TextDetialBean;
import com.garbevik.heartshore.study.service.QuestionBean;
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
 * Description: 图文详情界面.
 */

public class CartoonDetialActivity extends TitleActivity implements ViewPager.OnPageChangeListener {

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
     * Bound to R.id.blues_text. It acts as a button that reopens a hidden quiz dialog, and the
     * quiz handlers write the remaining seconds into its text.
     */
    @Bind(R.id.blues_text)
    TextView look_text;

    /**
     * views holds one inflated webview_item per entry of slist, so page index i selects both
     * views.get(i) and slist[i].
     */
    LayoutInflater inflater;
    List<View> views;
    FaceViewpageadapter vpAdapter;
    WebView webView;
    String[] slist = null;
    /**
     * id is the content id sent with every request. time_number is a countdown in seconds taken
     * from the intent. time_time and groupBatchNo are replaced by server responses and sent back
     * with later requests.
     */
    public String id;
    public String time_number;
    public String time_time = "";
    public String rectifyTargetRate = "";
    public String groupBatchNo = "";
    public String times =null;

    /**
     * Copied from the content detail. restats 1 means a check is required; retype 1 selects the
     * question quiz, and any other value selects the face check.
     */
    int restats;
    int retype;
    /**
     * number_one is the 1-based page on which quiz one appears. Pages are matched as i + 1, which
     * is at least 1, so the default -1 never matches.
     */
    public int number_one = -1;
    public String title_one;
    public String id_one;
    public int time_one = 0;
    public List<TextDetialBean.Question.Options> list_one = null;

    /**
     * The default -2 never equals a 1-based page number, so quiz two stays off unless dojson reads
     * two questions.
     */
    public int number_two = -2;
    public String title_two;
    public String id_two;
    public int time_two = 0;
    public List<TextDetialBean.Question.Options> list_two = null;

    /**
     * Quiz state codes: 101 means not yet shown, 105 means timed out or answered wrong (a
     * replacement question is fetched on the next visit), and 110 means answered correctly. Quiz
     * two only opens once flot_one is 110.
     */
    int flot_one = 101;
    int flot_one1 = 101;
    /**
     * Set to false when the user hides a quiz dialog, which stops page changes from reopening it.
     * It is set back to true on a timeout or a wrong answer.
     */
    boolean bool_one = true;
    boolean bool_two = true;

    AnswerDialog answerDialog;
    PositionDialog positionDialog;
    AgainAskDialog againAskDialog;
    /**
     * Index of the current verification question in list. question() sets it to 0, and the submit
     * code always pairs list.get(numbers) with list.get(1).
     */
    int numbers = -1;
    int size_number = -1;
    CheckboxAnsDialog checkboxAnsDialog = null;
    /**
     * Four timer/task pairs: quiz one, quiz two, the verification quiz and the wait countdown.
     * Each pair is cancelled and nulled by its own stoping method.
     */
    Timer timer;
    Timer timer1;
    Timer timer_ask;
    TimerTaskTest task;
    TimerTaskTest1 task1;
    TimerTaskTest_ask task_ask;
    Timer timer_ask_new;
    TimerTaskTest_ask_new task_ask_new;
    /**
     * Study minutes reported by the server. A correct quiz answer subtracts that question's qtime
     * from it for display.
     */
    private int newgettime;
    private int TT = 8;
    private String questionId = "";
    /**
     * The live instance, set in onCreate and cleared in onDestroy. onResume uses it as the context
     * for PositionDialog.
     */
    public static CartoonDetialActivity cartoonDetialActivity = null;

    List<QuestionsBean.Questions> list;

    /**
     * Clears the static reference, cancels every timer so no task posts to a handler afterwards,
     * and dismisses any open check dialog.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("&&&&&&&+000000");
        cartoonDetialActivity = null;
        stoping();
        stoping1();
        stoping_ask();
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
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_word_activity);
        cartoonDetialActivity = this;
        // Resets shared Util values to sentinels. For Util.check, 100 means no option is selected,
        // which the quiz submit listeners test.
        Util.NUMBERS = -100;
        Util.TIMES_NUMBER = -100;
        Util.check = 100;
        // Each extra overwrites its default only when present, so time_time and groupBatchNo stay
        // "" and time_number stays null when absent.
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
        setdetitle(id);
        look_text.setOnClickListener(look_clicl);
        inflater = LayoutInflater.from(this);
        views = new ArrayList<View>();
        dojson();
    }

    /**
     * Asks the server for verification questions for this content and batch. The dialog is shown
     * only when at least two questions arrive and each of the first two has at least two options.
     * In that case a 30-second countdown starts and both questions are shown, with options
     * formatted as "key , content". When offline, the no_wifi panel appears and a click on it
     * retries.
     */
    private void question() {
        if (Util.isNetAvailable(this)) {
            no_wifi.setVisibility(View.GONE);
            ResponseDialog.showLoading(CartoonDetialActivity.this);
            Map<String, String> map = new HashMap<String, String>();
            map.put("rectifyTypeNum", "2");
            if (rectifyTargetRate != null) {
                map.put("rectifyTargetRate", rectifyTargetRate);
            }
            map.put("contentId", id);
            map.put("questionIds", questionId);
            map.put("type", "0");
            map.put("groupBatchNo", groupBatchNo);
            map.put("times", time_time);
            HttpManager.getDefault().post(HttpUtile.getUrl("http://api.app.example/api/core/validate/getQuestion.do"), map, new IRsCallBack<QuestionsBean>() {
                @Override
                public void successful(QuestionsBean data, String json) {
                    ResponseDialog.closeLoading();
                    if (data != null) {
                        if (data.result) {
                            // More than one question is required because the dialog reads indexes
                            // 0 and 1. numbers is reset to 0, so list.get(numbers) is the first
                            // question.
                            if (data.list != null && data.list.size() > 1) {
                                questionId = data.questionIds;
                                list = data.list;
                                size_number = data.list.size();
                                numbers = 0;
                                // The server's times and groupBatchNo replace the local values, so
                                // the answer submission carries the same batch.
                                time_time = data.times + "";
                                groupBatchNo = data.groupBatchNo;
                                // If either question has fewer than two options, no dialog or
                                // timer starts; the loading indicator was already closed above.
                                if(list.get(numbers).optionText.size()>1&&list.get(1).optionText.size()>1) {
                                    timer_ask = new Timer();
                                    task_ask = new TimerTaskTest_ask();
                                    timer_ask.schedule(task_ask, 1000, 1000);
                                    checkboxAnsDialog = new CheckboxAnsDialog(CartoonDetialActivity.this,
                                            data.list.get(numbers).qname, CartoonDetialActivity.this.list.get(numbers).optionText.get(0).key
                                            + " , " + CartoonDetialActivity.this.list.get(numbers).optionText.get(0).content,
                                            CartoonDetialActivity.this.list.get(numbers).optionText.get(1).key + " , "
                                                    + CartoonDetialActivity.this.list.get(numbers).optionText.get(1).content,
                                            onClickListener, CartoonDetialActivity.this.list.get(1).qname,
                                            CartoonDetialActivity.this.list.get(1).optionText.get(0).key + " , "
                                            + CartoonDetialActivity.this.list.get(1).optionText.get(0).content, CartoonDetialActivity.this.list.get
                                            (1).optionText.get(1).key + " , " +
                                            CartoonDetialActivity.this.list.get(1).optionText.get(1).content
                                    );
                                    checkboxAnsDialog.show();
                                }
                            }
                        }
                    } else {
                        // Only a null response reports an error; a response whose result is false
                        // does nothing.
                        Utiles.doError(CartoonDetialActivity.this, json);
                    }
                }

                @Override
                public boolean fail(QuestionsBean data, String json) {
                    return false;
                }
            }, QuestionsBean.class);
        } else {
            // The panel's click listener calls question() again, so the request repeats once the
            // network is back.
            no_wifi.setVisibility(View.VISIBLE);
            no_wifi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    question();
                }
            });
            ToastUtils.ShowToastMessage(R.string.intent, CartoonDetialActivity.this);
        }
    }


    //关闭功能
    public void stoping_ask() {
        // The task is cancelled before the timer and both are nulled, so repeated calls do nothing
        // and a new pair can be created. time_ask is not reset here.
        if (task_ask != null) {
            task_ask.cancel();
            task_ask = null;
        }
        if (timer_ask != null) {
            timer_ask.cancel();
            timer_ask = null;
        }
    }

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
     * Loads the content detail by id; a positive data.id counts as a valid response. It first
     * decides on the check. A non-zero time_number starts a wait countdown. Otherwise an existing
     * batch offers a retry dialog. Otherwise a rectifyStatus of 1 starts the quiz or the face
     * check. After that it fills the title, the time label, the pages and the quiz slots.
     */
    private void dojson() {
        if (Util.isNetAvailable(CartoonDetialActivity.this)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("id", id);
            HttpManager.getDefault().post(HttpUtile.getUrl("http://api.app.example/api/cms/content/view.do"), map, new IRsCallBack<TextDetialBean>() {
                @Override
                public void successful(TextDetialBean data, String json) {
                    if (data != null && data.id > 0) {
                        if (data.rectifyTargetRate != null) {
                            rectifyTargetRate = data.rectifyTargetRate;
                        }
                        colledted = data.isCollection;
                        newgettime = data.newgettime;
                        restats = data.rectifyStatus;
                        retype = data.rectifyType;
                        if (time_number != null && !time_number.equals("0")) {
                            // parseInt throws NumberFormatException for a non-numeric extra.
                            // Example: "125" gives mus 2 and min 5, shown as "2:5" without zero
                            // padding.
                            time_ask_new = Integer.parseInt(time_number);
                            timer_ask_new = new Timer();
                            task_ask_new = new TimerTaskTest_ask_new();
                            timer_ask_new.schedule(task_ask_new, 1000, 1000);
                            int mus = time_ask_new / 60;
                            int min = time_ask_new % 60;
                            positionDialog = new PositionDialog(CartoonDetialActivity.this, "" + mus, mus + ":" + min, 0);
                            positionDialog.show();
                        } else if (groupBatchNo != null && !"".equals(groupBatchNo) && time_time != null) {
                            // The retry button dismisses the dialog and runs the check chosen by
                            // restats and retype, which are stored above.
                            againAskDialog = new AgainAskDialog(CartoonDetialActivity.this, new View.OnClickListener() {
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
                        } else {
                            if (data.rectifyStatus == 1) {
                                if (data.rectifyType == 1) {
                                    question();
                                } else {
                                    facelist();
                                }
                            }
                        }
                        text_title.setText(data.title);
                        setconillt(id);
                        text_time.setText(String.valueOf("学习时长: " + data.newgettime + "分钟"));
                        if (data.txt != null && !data.txt.equals("")) {
                            // Splits on the literal marker [NextPage][/NextPage]. For example,
                            // "A[NextPage][/NextPage]B" gives two pages labelled "1/2". Only page
                            // 0 is loaded here; onPageSelected loads the others.
                            slist = data.txt.split("\\[NextPage\\]\\[/NextPage\\]");
                            for (int i = 0; i < slist.length; i++) {
                                views.add(inflater.inflate(R.layout.webview_item, null));
                            }
                            vpAdapter = new FaceViewpageadapter(views, CartoonDetialActivity.this);
                            text_viewpager.setAdapter(vpAdapter);
                            text_viewpager.setOnPageChangeListener(CartoonDetialActivity.this);
                            // Zoom and JavaScript settings are applied to the first page's WebView
                            // here.
                            webView = (WebView) views.get(0).findViewById(R.id.text_webs);
                            webView.getSettings().setSupportZoom(true);
                            webView.getSettings().setJavaScriptEnabled(true);
                            webView.setWebViewClient(new WebViewClient());
                            webView.loadDataWithBaseURL(null, slist[0], "text/html", "utf-8", null);
                            text_page.setText(String.valueOf("1/" + slist.length));
                        }
                        // Only lists of exactly one or two questions are read; other sizes leave
                        // both slots at their defaults, so no embedded quiz appears.
                        if (data.questions != null) {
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
                            }
                        }
                    } else {
                        Utiles.doError(CartoonDetialActivity.this, json);
                        ToastUtils.ShowToastMessage(R.string.outofweb, CartoonDetialActivity.this);
                    }
                }

                @Override
                public boolean fail(TextDetialBean data, String json) {
                    return false;
                }
            }, TextDetialBean.class);
        } else {

            ToastUtils.ShowToastMessage(R.string.intent, CartoonDetialActivity.this);
        }
    }

    //人脸
    void facelist() {
        if (Util.isNetAvailable(this)) {
            no_wifi.setVisibility(View.GONE);
            final Map<String, String> map = new HashMap<String, String>();
            map.put("contentId", id);
            map.put("groupBatchNo", groupBatchNo);
            map.put("rectifyTarget", "0");
            map.put("rectifyTargetRate",rectifyTargetRate);
            map.put("type", "0");
            // times is added only when non-null, whereas rectifyTargetRate is always sent.
            if (time_time != null) {
                map.put("times", time_time);
            }
            HttpManager.getDefault().post(HttpUtile.getUrl("http://api.app.example/api/core/validate/faceRecords.do"), map, new IRsCallBack<FaceBean>() {
                @Override
                public void successful(FaceBean data, String json) {
                    if (data != null) {
                        if (data.result) {
                            time_time = data.times + "";
                            groupBatchNo = data.groupBatchNo;
                            Intent intent = new Intent(CartoonDetialActivity.this, FaceDetectCheckActivity.class);
                            intent.putExtra("text", "text");
                            intent.putExtra("batchNo", "" + data.batchNo);
                            intent.putExtra("groupBatchNo", "" + data.groupBatchNo);
                            intent.putExtra("times", "" + data.times);
                            startActivity(intent);
                        }
                    } else {
                        Utiles.doError(CartoonDetialActivity.this, json);
                        ToastUtils.ShowToastMessage(R.string.outofweb, CartoonDetialActivity.this);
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
            no_wifi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    facelist();
                }
            });
        }
    }

    /**
     * i is the 0-based page, so a quiz whose displayPage is 3 fires when i is 2. Quiz one in state
     * 101 shows its stored question. In state 105 it fetches a replacement question for the page
     * from the server. Quiz two is checked only after quiz one reaches 110. Finally the page label
     * is updated and the page HTML is loaded.
     */
    @Override  //页面变化结束回调
    public void onPageSelected(final int i) {
        if (list_one != null) {
            if ((number_one == i + 1)) {
                if (flot_one == 101 && bool_one) {
                    timer = new Timer();
                    task = new TimerTaskTest();
                    timer.schedule(task, 1000, 1000);
                    answerDialog = new AnswerDialog(CartoonDetialActivity.this, title_one,
                            list_one.get(0).key + "." + list_one.get(0).content,
                            list_one.get(1).key + "." + list_one.get(1).content, time + "", onClickListener1, true, hideQuizOne);
                    answerDialog.show();
                }
                if (flot_one == 105 && bool_one) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("contentId", id);
                    map.put("page", (i + 1) + "");
                    HttpManager.getDefault().post(HttpUtile.getUrl("http://api.app.example/api/study/question/pageQuestion.do"), map, new IRsCallBack<QuestionBean>() {
                        @Override
                        public void successful(QuestionBean data, String json) {
                            if (data != null) {
                                // The dialog has two answer slots, so a replacement question is
                                // shown only when it has exactly two options.
                                if (data.options != null && data.options.size() == 2) {
                                    timer = new Timer();
                                    task = new TimerTaskTest();
                                    timer.schedule(task, 1000, 1000);
                                    answerDialog = new AnswerDialog(CartoonDetialActivity.this, data.title,
                                            data.options.get(0).key + "." + data.options.get(0).content,
                                            data.options.get(1).key + "." + data.options.get(1).content, time + "", onClickListener1, true, hideQuizOne);
                                    answerDialog.show();
                                }
                            } else {
                                Utiles.doError(CartoonDetialActivity.this, json);
                            }
                        }

                        @Override
                        public boolean fail(QuestionBean data, String json) {
                            return false;
                        }
                    }, QuestionBean.class);
                }
            }
        }


        // Quiz two is gated on quiz one's correct answer and uses its own state flot_one1, counter
        // time1 and timer1.
        if (flot_one == 110 && list_two != null) {
            if ((number_two == i + 1)) {
                if (flot_one1 == 101 && bool_two) {
                    timer1 = new Timer();
                    task1 = new TimerTaskTest1();
                    timer1.schedule(task1, 1000, 1000);
                    answerDialog = new AnswerDialog(CartoonDetialActivity.this, title_two,
                            list_two.get(0).key + "." + list_two.get(0).content,
                            list_two.get(1).key + "." + list_two.get(1).content, time1 + "", onClickListener11, true, hideQuizTwo);
                    answerDialog.show();
                }
                if (flot_one1 == 105 && bool_two) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("contentId", id);
                    map.put("page", (i + 1) + "");
                    HttpManager.getDefault().post(HttpUtile.getUrl("http://api.app.example/api/study/question/pageQuestion.do"), map, new IRsCallBack<QuestionBean>() {
                        @Override
                        public void successful(QuestionBean data, String json) {
                            if (data != null) {
                                if (data.options != null && data.options.size() == 2) {
                                    timer1 = new Timer();
                                    task1 = new TimerTaskTest1();
                                    timer1.schedule(task1, 1000, 1000);
                                    answerDialog = new AnswerDialog(CartoonDetialActivity.this, data.title,
                                            data.options.get(0).key + "." + data.options.get(0).content,
                                            data.options.get(1).key + "." + data.options.get(1).content, time1 + "", onClickListener11, true, hideQuizTwo);
                                    answerDialog.show();
                                }
                            } else {
                                Utiles.doError(CartoonDetialActivity.this, json);
                            }
                        }

                        @Override
                        public boolean fail(QuestionBean data, String json) {
                            return false;
                        }
                    }, QuestionBean.class);
                }
            }
        }
        // Example: i = 2 with five segments shows "3/5". The page's WebView is reloaded with its
        // segment on every selection.
        text_page.setText(String.valueOf(i + 1 + "/" + slist.length));
        webView = (WebView) views.get(i).findViewById(R.id.text_webs);
        webView.loadDataWithBaseURL(null, slist[i], "text/html", "utf-8", null);
    }

    @Override  //页面滚动状态变化回调
    public void onPageScrollStateChanged(int i) {

    }
    @Override  //正在页面滚动回调
    public void onPageScrolled(int i, float v, int i1) {
    }

    //点击响应
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (Util.ask_check != 100 && Util.ask_checked != 100) {
                if (Util.isNetAvailable(CartoonDetialActivity.this)) {
                    ResponseDialog.showLoading(CartoonDetialActivity.this);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("answer", Util.ask_check + "," + Util.ask_checked);

                    map.put("batchNo", (list.get(numbers).batchNo) + "");
                    map.put("flag", list.get(numbers).flag + "," + list.get(1).flag);
                    map.put("questionIds", list.get(numbers).id + "," + list.get(1).id);
                    map.put("times", time_time);
                    map.put("groupBatchNo", groupBatchNo);



                    HttpManager.getDefault().post(HttpUtile.getUrl("http://api.app.example/api/core/validate/questionAnswer.do"), map, new IRsCallBack<AskBeans>() {
                        @Override
                        public void successful(AskBeans data, String json) {
                            ResponseDialog.closeLoading();
                            if (data != null) {
                                if (data.result) {
                                    ToastUtils.showCustomToast(CartoonDetialActivity.this, "", R.drawable.perok, "身份验证已通过", "");
                                    Util.ask_check = 100;
                                    Util.ask_checked = 100;
                                    stoping_ask();
                                    time_ask = 30;
                                    checkboxAnsDialog.dismiss();
                                } else {
                                    checkboxAnsDialog.dismiss();
                                    Util.ask_check = 100;
                                    Util.ask_checked = 100;
                                    stoping_ask();
                                    time_ask = 30;
                                    if (data.remainingTime != 0) {
                                        time_ask_new = data.remainingTime;
                                        timer_ask_new = new Timer();
                                        task_ask_new = new TimerTaskTest_ask_new();
                                        timer_ask_new.schedule(task_ask_new, 1000, 1000);
                                        int mus = data.remainingTime / 60;
                                        // PositionDialog gets 1 here, while the timeout path
                                        // passes 2 and onResume passes 3 or 4.
                                        positionDialog = new PositionDialog(CartoonDetialActivity.this, "" + mus, mus + ":00", 1);
                                        positionDialog.show();
                                    }
                                }
                            } else {
                                Utiles.doError(CartoonDetialActivity.this, json);
                                ToastUtils.ShowToastMessage(R.string.outofweb, CartoonDetialActivity.this);
                            }
                        }

                        @Override
                        public boolean fail(AskBeans data, String json) {
                            return false;
                        }
                    }, AskBeans.class);
                } else {
                    ToastUtils.ShowToastMessage(R.string.intent, CartoonDetialActivity.this);
                }
            } else {
                ToastUtils.ShowToastMessage("请全部选择后再提交", CartoonDetialActivity.this);
            }
        }
    };
    /**
     * Seconds left in the verification quiz. It is written by the timer thread and read by
     * uiHandler_ask, and reset to 30 after each round.
     */
    int time_ask = 30;
    /**
     * Only message 1 is handled, so the 0 posted by the task is ignored. The timer's decrement
     * from 2 to 1 posts 1, and here that triggers the timeout. Starting from 30, the quiz
     * auto-submits after 29 ticks with a fixed answer of "3,3" in place of the user's choices.
     */
    private Handler uiHandler_ask = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (time_ask == 1) {
                        time_ask = 30;
                        Util.ask_check = 100;
                        Util.ask_checked = 100;
                        checkboxAnsDialog.dismiss();
                        stoping_ask();

                        if (Util.isNetAvailable(CartoonDetialActivity.this)) {
                            ResponseDialog.showLoading(CartoonDetialActivity.this);
                            Map<String, String> map = new HashMap<String, String>();

                            // A fixed answer pair is sent because the user made no submission
                            // before time ran out.
                            map.put("answer", "3,3");
                            map.put("batchNo", (list.get(numbers).batchNo) + "");
                            map.put("flag", list.get(numbers).flag + "," + list.get(1).flag);
                            map.put("questionIds", list.get(numbers).id + "," + list.get(1).id);

                            map.put("times", time_time);
                            map.put("groupBatchNo", groupBatchNo);
                            HttpManager.getDefault().post(HttpUtile.getUrl("http://api.app.example/api/core/validate/questionAnswer.do"), map, new IRsCallBack<AskBeans>() {
                                @Override
                                public void successful(AskBeans data, String json) {
                                    ResponseDialog.closeLoading();
                                    if (data != null) {
                                        if (data.result) {
                                            ToastUtils.showCustomToast(CartoonDetialActivity.this, "", R.drawable.perok, "身份验证已通过", "");
                                            Util.ask_check = 100;
                                            Util.ask_checked = 100;
                                            stoping_ask();
                                            checkboxAnsDialog.dismiss();
                                        } else {
                                            checkboxAnsDialog.dismiss();
                                            Util.ask_check = 100;
                                            Util.ask_checked = 100;
                                            stoping_ask();
                                            if (data.remainingTime != 0) {
                                                time_ask_new = data.remainingTime;
                                                timer_ask_new = new Timer();
                                                task_ask_new = new TimerTaskTest_ask_new();
                                                timer_ask_new.schedule(task_ask_new, 1000, 1000);
                                                int mus = data.remainingTime / 60;
                                                positionDialog = new PositionDialog(CartoonDetialActivity.this, "" + mus, mus + ":00", 2);
                                                positionDialog.show();
                                            }
                                        }
                                    } else {
                                        Utiles.doError(CartoonDetialActivity.this, json);
                                        ToastUtils.ShowToastMessage(R.string.outofweb, CartoonDetialActivity.this);
                                    }
                                }

                                @Override
                                public boolean fail(AskBeans data, String json) {
                                    return false;
                                }
                            }, AskBeans.class);
                        } else {
                            ToastUtils.ShowToastMessage(R.string.intent, CartoonDetialActivity.this);
                        }
                    }
                    // This runs on every tick, including right after a timeout, when the dismissed
                    // dialog's label is set to the reset value of 30.
                    if (checkboxAnsDialog != null) {
                        checkboxAnsDialog.ansk_time.setText("" + time_ask);
                    }
                    break;
            }
        }

        ;
    };


    //验证答题倒计时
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

    /**
     * Seconds left in the wait before a new check. It is set from the intent, from the server's
     * remainingTime or from Util.TIMES.
     */
    int time_ask_new = 30;
    /**
     * When the counter reaches 1, it clears the quiz choices, dismisses the wait dialog, stops the
     * timer and offers AgainAskDialog to run the check again. On every tick it formats minutes and
     * seconds with zero padding; for example, 125 shows "2:05".
     */
    private Handler uiHandler_ask_new = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (time_ask_new == 1) {
                        Util.ask_check = 100;
                        Util.ask_checked = 100;
                        positionDialog.dismiss();
                        stoping_ask_new();
                        againAskDialog = new AgainAskDialog(CartoonDetialActivity.this, new View.OnClickListener() {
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

        ;
    };

    //重新答题
    public class TimerTaskTest_ask_new extends TimerTask {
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
     * Hides quiz one but leaves its timer running, so uiHandler keeps counting in look_text.
     * Setting bool_one to false stops page changes from reopening the dialog; look_text reopens it
     * instead.
     */
    View.OnClickListener hideQuizOne = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            bool_one = false;
            answerDialog.dismiss();
            look_text.setVisibility(View.VISIBLE);
        }
    };

    View.OnClickListener hideQuizTwo = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            bool_two = false;
            answerDialog.dismiss();
            look_text.setVisibility(View.VISIBLE);
        }
    };


    /**
     * Reopens quiz two if quiz one was answered correctly, otherwise quiz one, showing the current
     * remaining seconds. It then hides itself until the dialog is hidden again. bool_one and
     * bool_two are left false.
     */
    View.OnClickListener look_clicl = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (flot_one == 110) {
                answerDialog = new AnswerDialog(CartoonDetialActivity.this, title_two,
                        list_two.get(0).key + "." + list_two.get(0).content,
                        list_two.get(1).key + "." + list_two.get(1).content, time1 + "", onClickListener11, true, hideQuizTwo);
                answerDialog.show();
            } else {
                answerDialog = new AnswerDialog(CartoonDetialActivity.this, title_one,
                        list_one.get(0).key + "." + list_one.get(0).content,
                        list_one.get(1).key + "." + list_one.get(1).content, time + "", onClickListener1, true, hideQuizOne);
                answerDialog.show();
            }
            look_text.setVisibility(View.GONE);
        }
    };
    /**
     * Seconds left in quiz one, shared by TimerTaskTest and uiHandler.
     */
    int time = 30;
    /**
     * When the counter reaches 1, it hides look_text, stops the timer, marks quiz one 105 so a new
     * question is fetched on the next visit, resets the counter, allows reopening and shows a
     * timeout toast. On every tick it writes the seconds into look_text and the dialog.
     */
    private Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (time == 1) {
                        look_text.setVisibility(View.GONE);
                        stoping();
                        flot_one = 105;
                        time = 30;
                        bool_one = true;
                        if (answerDialog != null) {
                            answerDialog.dismiss();
                        }
                        ToastUtils.showCustomToast(CartoonDetialActivity.this, "超时啦", R.drawable.outoftime, "下次要抓紧时间哦", "");
                    }
                    look_text.setText("显示" + time + "s");
                    answerDialog.ansk_time.setText("" + time);
                    break;
            }
        }

        ;
    };


    //回答问题
    View.OnClickListener onClickListener1 = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (Util.check == 100) {
                ToastUtils.ShowToastMessage(R.string.tosubmit, CartoonDetialActivity.this);
            } else {
                if (Util.isNetAvailable(CartoonDetialActivity.this)) {
                    Map<String, String> maps = new HashMap<String, String>();
                    maps.put("answer", "" + Util.check);
                    maps.put("contentId", id);
                    maps.put("questionId", id_one);
                    HttpManager.getDefault().post(HttpUtile.getUrl("http://api.app.example/api/study/question/answer.do"), maps, new IRsCallBack<CollectyesBean>() {
                        @Override
                        public void successful(CollectyesBean data, String json) {

                            if (data != null) {
                                if (data.data.equals("ANSWER_TRUE")) {
                                    flot_one = 110;
                                    int times = newgettime - time_one;
                                    text_time.setText(String.valueOf("学习时长:" + times + "分钟"));
                                    Util.TIMES_NUMBER = times;
                                    ToastUtils.showCustomToast(CartoonDetialActivity.this, "答对啦", R.drawable.askok, "好给力,时长", "+" + time_one);
                                    ToastUtils.showCustomToast(CartoonDetialActivity.this, "答对啦", R.drawable.ok_again, "好给力,积分", "+" + time_one);
                                } else {
                                    flot_one = 105;
                                    bool_one = true;
                                    ToastUtils.showCustomToast(CartoonDetialActivity.this, "没有答对", R.drawable.notright, "还有机会继续加油", "");
                                }
                                answerDialog.dismiss();
                                Util.check = 100;
                                time = 30;
                                stoping();
                            } else {
                                Utiles.doError(CartoonDetialActivity.this, json);
                                ToastUtils.ShowToastMessage(R.string.outofweb, CartoonDetialActivity.this);
                            }
                        }

                        @Override
                        public boolean fail(CollectyesBean data, String json) {
                            return false;
                        }
                    }, CollectyesBean.class);
                } else {
                    ToastUtils.ShowToastMessage(R.string.intent, CartoonDetialActivity.this);
                }
            }
        }
    };

    /**
     * Ticks quiz one's counter every second on the Timer thread. uiHandler reacts when the count
     * reaches 1.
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

    //第二题
    int time1 = 30;
    /**
     * Same timeout handling as uiHandler, applied to quiz two's counter, timer, state flot_one1
     * and flag bool_two.
     */
    private Handler uiHandler1 = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (time1 == 1) {
                        look_text.setVisibility(View.GONE);
                        stoping1();
                        flot_one1 = 105;
                        time1 = 30;
                        bool_two = true;
                        if (answerDialog != null) {
                            answerDialog.dismiss();
                        }
                        ToastUtils.showCustomToast(CartoonDetialActivity.this, "超时啦", R.drawable.outoftime, "下次要抓紧时间哦", "");
                    }
                    look_text.setText("显示" + time1 + "s");
                    answerDialog.ansk_time.setText("" + time1);
                    break;
            }
        }

        ;
    };


    //回答第二题问题
    View.OnClickListener onClickListener11 = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (Util.check == 100) {
                ToastUtils.ShowToastMessage(R.string.tosubmit, CartoonDetialActivity.this);
            } else {
                if (Util.isNetAvailable(CartoonDetialActivity.this)) {
                    Map<String, String> maps = new HashMap<String, String>();
                    maps.put("answer", "" + Util.check);
                    maps.put("contentId", id);
                    maps.put("questionId", id_two);
                    HttpManager.getDefault().post(HttpUtile.getUrl("http://api.app.example/api/study/question/answer.do"), maps, new IRsCallBack<CollectyesBean>() {
                        @Override
                        public void successful(CollectyesBean data, String json) {
                            if (data != null) {
                                if (data.data.equals("ANSWER_TRUE")) {
                                    flot_one1 = 110;
                                    int times = newgettime - time_one - time_two;
                                    text_time.setText(String.valueOf("学习时长:" + times + "分钟"));
                                    Util.TIMES_NUMBER = times;
                                    ToastUtils.showCustomToast(CartoonDetialActivity.this, "答对啦", R.drawable.askok, "好给力,时长", "+" + time_two);
                                    ToastUtils.showCustomToast(CartoonDetialActivity.this, "答对啦", R.drawable.ok_again, "好给力,积分", "+" + time_two);
                                } else {
                                    flot_one1 = 105;
                                    bool_two = true;
                                    ToastUtils.showCustomToast(CartoonDetialActivity.this, "没有答对", R.drawable.notright, "还有机会继续加油", "");
                                }
                                answerDialog.dismiss();
                                Util.check = 100;
                                time1 = 30;
                                stoping1();
                            } else {
                                Utiles.doError(CartoonDetialActivity.this, json);
                                ToastUtils.ShowToastMessage(R.string.outofweb, CartoonDetialActivity.this);
                            }
                        }

                        @Override
                        public boolean fail(CollectyesBean data, String json) {
                            return false;
                        }
                    }, CollectyesBean.class);
                } else {
                    ToastUtils.ShowToastMessage(R.string.intent, CartoonDetialActivity.this);
                }
            }
        }
    };


    /**
     * Cancels quiz one's task and timer and nulls both; safe to call when nothing is running.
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

    /**
     * Same as stoping, for quiz two's task and timer.
     */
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

    /**
     * Ticks quiz two's counter every second on the Timer thread, posting to uiHandler1.
     */
    public class TimerTaskTest1 extends TimerTask {
        @Override
        public void run() {
            try {
                if (time1 == 1) {
                    uiHandler1.sendEmptyMessage(0);
                    time1 = 30;
                    cancel();
                } else {
                    time1--;
                    uiHandler1.sendEmptyMessage(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Reads Util.TIMES when the activity becomes visible, for example after the face check. -500
     * shows the no_wifi panel, which retries facelist. -100, 0 and -200 do nothing. Any other
     * value is a wait in seconds: it starts the wait countdown and opens PositionDialog in mode 3
     * if Util.FACE_MISMATCH is set, otherwise mode 4. For example, 180 shows "3:00".
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Util.TIMES != -100 && Util.TIMES != -500 && Util.TIMES != 0 && Util.TIMES != -200) {//-200: the face check passed
            time_ask_new = Util.TIMES;
            timer_ask_new = new Timer();
            task_ask_new = new CartoonDetialActivity.TimerTaskTest_ask_new();
            timer_ask_new.schedule(task_ask_new, 1000, 1000);
            int mus = Util.TIMES / 60;
            if (Util.FACE_MISMATCH) {
                positionDialog = new PositionDialog(cartoonDetialActivity, "" + mus, mus + ":00", 3);
            } else {
                positionDialog = new PositionDialog(cartoonDetialActivity, "" + mus, mus + ":00", 4);
            }
            positionDialog.show();
            System.out.println(Util.TIMES + "+++++23");
        }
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
        // Resetting to -100 makes each value take effect only once, so a later resume does not
        // restart the countdown.
        Util.TIMES = -100;
    }
}
