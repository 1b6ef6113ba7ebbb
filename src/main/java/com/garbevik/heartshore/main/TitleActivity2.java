/*
 * Activity that, besides the same title-bar and favourite helpers, runs two server checks each
 * time it resumes. dojson fetches the user's detail with the stored token and, when faceReg is 9,
 * shows a dialog that sends the user to face registration and closes this screen. positionQuery
 * asks for a deadline timestamp, turns it into seconds left and shows a countdown dialog. A
 * java.util.Timer task decrements the shared counter under a lock on the activity and posts to a
 * main-thread Handler, which redraws the dialog each second and swaps it for a timeout dialog at
 * the end. onDestroy dismisses the dialogs and cancels the timer.
 */
package com.garbevik.heartshore.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.faces.HintToRegisterActivity;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.minepage.model.MineDetialBean;
import com.garbevik.heartshore.minepage.model.PositionQueryBean;
import com.garbevik.heartshore.study.model.CollectnoBean;
import com.garbevik.heartshore.study.model.CollectyesBean;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.PreferencesUtil;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.utiles.Utiles;
import com.garbevik.heartshore.wediget.IsResetFaceDialog;
import com.garbevik.heartshore.wediget.LocationServiceDialog3;
import com.garbevik.heartshore.wediget.LocationUploadDialog;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TitleActivity2 extends Activity {
    public LinearLayout back_iamge, back_image_de;
    public ImageView back_images, coll_iamge;
    public TextView center_text, right_text, look_text1;
    public ImageView right_image;
    public RelativeLayout title_rela1;
    /**
     * Favourite state with the same rules as in setconillt: 0 means a tap saves, anything else
     * means a tap removes, and only a successful reply changes it.
     */
    public int colledted;

    /**
     * Countdown dialog; positionQuery dismisses and replaces it on each qualifying reply, so only
     * one instance is referenced at a time, and the Handler redraws its clock.
     */
    private LocationServiceDialog3 locationServiceDialog3;
    /**
     * Timer and task are created lazily by positionQuery and reused while non-null; the Handler
     * clears the task reference when the count ends, and onDestroy cancels and clears both.
     */
    private Timer timer_ask_new_title;
    private TimerTaskTest_ask_new_title task_ask_new_title;
    /**
     * Seconds left. positionQuery writes it and the timer thread decrements it, both inside
     * synchronized(TitleActivity2.this); the Handler reads it on the main thread to draw the
     * clock.
     */
    private volatile int time_ask_new_title = 0;

    private IsResetFaceDialog isResetFaceDialog;

    /**
     * Must run after setContentView, since every view here is found by id in the current layout.
     */
    public void settitle(String center, String right,
                         View.OnClickListener onClickListener) {
        ButterKnife.bind(this);
        back_iamge = (LinearLayout) findViewById(R.id.back_image);
        back_images = (ImageView) findViewById(R.id.back_images);
        back_iamge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        center_text = (TextView) findViewById(R.id.centers_text);
        right_text = (TextView) findViewById(R.id.right_text);
        right_image = (ImageView) findViewById(R.id.right_image);
        center_text.setText(center);
        right_text.setText(right);
        right_text.setOnClickListener(onClickListener);
    }

    /**
     * Must run before setconillt, because coll_iamge is only assigned here.
     */
    public void setdetitle(String cid) {
        ButterKnife.bind(this);
        back_image_de = (LinearLayout) findViewById(R.id.back_image_de);
        look_text1 = (TextView) findViewById(R.id.look_text);
        title_rela1 = (RelativeLayout) findViewById(R.id.title_rela1);
        back_image_de.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        coll_iamge = (ImageView) findViewById(R.id.coll_image);
    }

    /**
     * Same favourite toggle as the icon click elsewhere in this class, but the request carries
     * only targetId and sends no type field.
     */
    public void setconillt(final String cid) {
        if (colledted == 0) {
            coll_iamge.setImageResource(R.drawable.haveno);
        } else {
            coll_iamge.setImageResource(R.drawable.haveyes);
        }

        coll_iamge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network nothing is sent and only the R.string.intent toast appears.
                if (Util.isNetAvailable(TitleActivity2.this)) {
                    if (colledted == 0) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("targetId", cid);
                        HttpManager.getDefault().post(
                                HttpUtile.getUrl("http://api.service.example/api/core/favour/save.do"), map,
                                new IRsCallBack<CollectyesBean>() {
                                    @Override
                                    public void successful(CollectyesBean data, String json) {
                                        // A parsed reply with result true commits colledted 1 and
                                        // the haveyes icon, result false only shows a failure
                                        // toast, and a null parse goes to Utiles.doError plus the
                                        // R.string.outofweb toast.
                                        if (data != null) {
                                            if (data.result) {
                                                Util.NUMBERS = 1;
                                                Util.DO_COLLECT = false;
                                                colledted = 1;
                                                coll_iamge
                                                        .setImageResource(R.drawable.haveyes);
                                                HsApplication.ToastMgr.builder.display(
                                                        0,
                                                        "",
                                                        R.drawable.collyes,
                                                        "已收藏", "");
                                            } else {
                                                ToastUtils
                                                        .ShowToastMessage(
                                                                "提交失败",
                                                                TitleActivity2.this);
                                            }
                                        } else {
                                            Utiles.doError(TitleActivity2.this, json);
                                            ToastUtils.ShowToastMessage(
                                                    R.string.outofweb,
                                                    TitleActivity2.this);
                                        }
                                    }

                                    // Returns false without touching the icon or colledted, so the
                                    // favourite state stays as it was.
                                    @Override
                                    public boolean fail(CollectyesBean data, String json) {
                                        return false;
                                    }
                                }, CollectyesBean.class);
                    } else {
                        // Remove branch; on success colledted returns to 0, the icon to haveno,
                        // and the static flags flip to NUMBERS 0 and DO_COLLECT true.
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("targetId", cid);
                        HttpManager.getDefault().post(
                                HttpUtile.getUrl("http://api.service.example/api/core/favour/remove.do"), map,
                                new IRsCallBack<CollectnoBean>() {
                                    @Override
                                    public void successful(CollectnoBean data, String json) {
                                        if (data != null) {
                                            if (data.result) {
                                                Util.NUMBERS = 0;
                                                Util.DO_COLLECT = true;
                                                coll_iamge
                                                        .setImageResource(R.drawable.haveno);
                                                colledted = 0;
                                                HsApplication.ToastMgr.builder.display(
                                                        0,
                                                        "",
                                                        R.drawable.collno,
                                                        "已取消收藏", "");
                                            } else {
                                                ToastUtils
                                                        .ShowToastMessage(
                                                                "提交失败",
                                                                TitleActivity2.this);
                                            }
                                        } else {
                                            Utiles.doError(TitleActivity2.this, json);
                                            ToastUtils.ShowToastMessage(
                                                    R.string.outofweb,
                                                    TitleActivity2.this);
                                        }
                                    }

                                    @Override
                                    public boolean fail(CollectnoBean data, String json) {
                                        return false;
                                    }
                                }, CollectnoBean.class);

                    }
                } else {
                    ToastUtils.ShowToastMessage(R.string.intent,
                            TitleActivity2.this);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CheckUpdateActivity2.acticities.add(this); // add activity
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CheckUpdateActivity2.acticities.remove(this);

        // Dialogs still attached are dismissed here so none outlives the activity's window.
        if (locationServiceDialog3 != null) {
            locationServiceDialog3.dismiss();
        }

        if (isResetFaceDialog != null) {
            isResetFaceDialog.dismiss();
        }

        // Cancels the task and then the whole Timer, so no further ticks post to uiHandler_ask_new
        // after destruction; a cancelled Timer cannot schedule again, which is why the field is
        // nulled.
        if (task_ask_new_title != null) {
            task_ask_new_title.cancel();
            task_ask_new_title = null;
        }
        if (timer_ask_new_title != null) {
            timer_ask_new_title.cancel();
            timer_ask_new_title = null;
        }
    }

    @Override
    protected void onResume() {
        // Both server checks rerun on every resume, so returning to this screen re-queries the
        // face state and the deadline and rebuilds whichever dialog applies.
        super.onResume();
        Log.i("LawyerActivity", "进入TitleActivity的onResume");
        dojson();
        positionQuery();
    }

    //位置轮询
    public void positionQuery() {
        // Sends the device's Android ID as uniqueNo; without network the method does nothing and
        // any running countdown keeps going.
        if (Util.isNetAvailable(TitleActivity2.this)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("uniqueNo", Util.getAndroidID(TitleActivity2.this));
            HttpManager.getDefault().post(HttpUtile.getUrl("http://api.service.example/api/core/position/query.do"),
                    map, new IRsCallBack<PositionQueryBean>() {
                        @Override
                        public void successful(PositionQueryBean data, String json) {
                            Log.i("LawyerActivity", "positionQuery===" + json);
                            // Proceeds only on a parsed reply with result true and a non-null data
                            // field; anything else goes to Utiles.doError.
                            if (data != null && data.data != null && data.result) {
                                int timeInt = 0;
                                Date Date1 = null;
                                Date curDate = null;
                                // data.data is read as epoch milliseconds and the gap to now is
                                // truncated to whole seconds. Example: a deadline 125400 ms ahead
                                // gives 125. If parsing throws, timeInt stays 0 and the timeout
                                // branch runs.
                                try {
                                    Date1 = new Date(Long.parseLong(data.data));
                                    curDate = new Date(System.currentTimeMillis());
                                    timeInt = (int) ((Date1.getTime() - curDate.getTime()) / 1000);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Log.i("LawyerActivity", "timeInt=TitleActivity2==" + timeInt);
                                // More than one second left starts or refreshes the countdown; 1
                                // or less, including a past deadline, shows the timeout dialog at
                                // once.
                                if (timeInt > 1) {
                                    // At most one timer and one task exist: a running task keeps
                                    // ticking and just picks up the new counter below. A new task
                                    // ticks first after one second, then every second.
                                    if (timer_ask_new_title == null) {
                                        timer_ask_new_title = new Timer();
                                    }
                                    if (task_ask_new_title == null) {
                                        task_ask_new_title = new TimerTaskTest_ask_new_title();
                                        timer_ask_new_title.schedule(task_ask_new_title, 1000, 1000);
                                    }
                                    // Written under the same lock the timer task holds, so this
                                    // write cannot interleave with a tick's check-and-decrement.
                                    synchronized (TitleActivity2.this) {
                                        time_ask_new_title = timeInt;
                                    }
                                    if (locationServiceDialog3 != null) {
                                        locationServiceDialog3.dismiss();
                                    }
                                    // The dialog starts from this seconds value; later ticks
                                    // update its location_time and tv_location_time through the
                                    // Handler.
                                    locationServiceDialog3 = new LocationServiceDialog3(TitleActivity2.this, time_ask_new_title);
                                    locationServiceDialog3.show();
                                } else {
                                    // Any countdown still shown is dismissed before the timeout
                                    // dialog appears.
                                    if (locationServiceDialog3 != null) {
                                        locationServiceDialog3.dismiss();
                                    }
                                    LocationUploadDialog td = new LocationUploadDialog(TitleActivity2.this, R.drawable.locationuploadfalse, "您已超时，位置上报失败！");
                                    td.show();
                                }
                            } else {
                                Utiles.doError(TitleActivity2.this, json);
                                Log.i("LawyerActivity", "positionQuery===数据为空");
                            }
                        }

                        // Only logs and returns false; no dialog changes on a failed request.
                        @Override
                        public boolean fail(PositionQueryBean data, String json) {
                            Log.i("LawyerActivity", "positionQuery===请求失败");
                            return false;
                        }
                    }, PositionQueryBean.class);
        }
    }


    /**
     * Runs on the Timer's background thread, so it never touches views: it only changes the
     * counter under the activity lock and posts message 1 to redraw or 0 to finish. The count
     * stops at 1, not 0: from 125 the task posts 124 redraws down to 1, then posts 0 and cancels
     * itself.
     */
    public class TimerTaskTest_ask_new_title extends TimerTask {
        @Override
        public void run() {
            try {
                synchronized (TitleActivity2.this) {
                    if (time_ask_new_title == 1) {
                        uiHandler_ask_new.sendEmptyMessage(0);
                        // Cancelling the task stops only this task; the Timer stays alive, so a
                        // later positionQuery can schedule a new task on it.
                        cancel();
                    } else {
                        time_ask_new_title--;
                        uiHandler_ask_new.sendEmptyMessage(1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 定义处理定时器的Handler
    private Handler uiHandler_ask_new = new Handler() {

        // The no-argument Handler constructor runs while the activity is built on the main thread,
        // so it binds to the main Looper and messages sent from the timer thread are handled here,
        // where views may be changed.
        @Override
        public void handleMessage(Message msg) {
            int mus;
            int min;

            switch (msg.what) {
                case 0:
                    // Clearing the task reference lets the next positionQuery schedule a fresh
                    // task. The timeout dialog replaces the countdown only if the countdown is
                    // still showing, so a countdown already dismissed ends without it.
                    task_ask_new_title = null;
                    if (locationServiceDialog3 != null && locationServiceDialog3.isShowing()) {
                        locationServiceDialog3.dismiss();

                        LocationUploadDialog td = new LocationUploadDialog(TitleActivity2.this, R.drawable.locationuploadfalse, "您已超时，位置上报失败！");
                        td.show();
                    }
                    break;

                case 1:
                    // mus holds whole minutes and min the remaining seconds, with the seconds
                    // padded to two digits: 125 gives mus 2 and min 5, drawn as 2分05秒.
                    mus = time_ask_new_title / 60;
                    min = time_ask_new_title % 60;
                    locationServiceDialog3.location_time = time_ask_new_title;
                    if (min < 10) {
                        if (locationServiceDialog3 != null && locationServiceDialog3.isShowing()) {
                            locationServiceDialog3.tv_location_time.setText(mus + "分" + "0" + min + "秒");
                        }
                    } else {
                        if (locationServiceDialog3 != null && locationServiceDialog3.isShowing()) {
                            locationServiceDialog3.tv_location_time.setText(mus + "分" + min + "秒");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void dojson() {
        // Posts the stored TOKEN under key t; with no network nothing is sent and no dialog
        // appears.
        if (Util.isNetAvailable(TitleActivity2.this)) {
            final Map<String, String> map = new HashMap<String, String>();
            map.put("t", PreferencesUtil.getString(this, "TOKEN"));//用户标识
            HttpManager.getDefault().post(HttpUtile.getUrl("http://api.service.example/api/user/myDetail.do"), map,
                    new IRsCallBack<MineDetialBean>() {
                        @Override
                        public void successful(MineDetialBean data, String json) {
                            // A reply with a non-null username counts as valid; a null reply or
                            // missing username goes to Utiles.doError plus the R.string.outofweb
                            // toast.
                            if (data != null && data.username != null) {
                                Log.i("LawyerActivity", "TitleActivity=faceReg===" + data.faceReg);
                                // Only faceReg 9 acts, and any other value leaves the screen as it
                                // is; an older reset dialog is dismissed first, so repeated
                                // resumes keep just one.
                                if (data.faceReg == 9) {
                                    if (isResetFaceDialog != null) {
                                        isResetFaceDialog.dismiss();
                                    }
                                    isResetFaceDialog = new IsResetFaceDialog(TitleActivity2.this, R.drawable.askfalse,
                                            "您的人脸面部档案被重置\n请重建人脸面部档案", "确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Confirming passes the stored UID and REALNANE
                                            // preference values to HintToRegisterActivity as
                                            // IDNumber and name, then finishes this activity so
                                            // back does not return to it.
                                            isResetFaceDialog.dismiss();
                                            Intent intent1 = new Intent(TitleActivity2.this, HintToRegisterActivity.class);
                                            intent1.putExtra("IDNumber", PreferencesUtil.getString(TitleActivity2.this, "UID"));
                                            intent1.putExtra("name", PreferencesUtil.getString(TitleActivity2.this, "REALNANE"));
                                            startActivity(intent1);
                                            finish();
                                        }
                                    });
                                    isResetFaceDialog.show();
                                }

                            } else {
                                Utiles.doError(TitleActivity2.this, json);
                                ToastUtils.ShowToastMessage(R.string.outofweb, TitleActivity2.this);
                            }
                        }

                        @Override
                        public boolean fail(MineDetialBean data, String json) {
                            return false;
                        }
                    }, MineDetialBean.class);
        }
    }
}
