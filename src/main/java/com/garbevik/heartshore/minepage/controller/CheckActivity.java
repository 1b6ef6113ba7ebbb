/*
 * Runs a staged status-check screen: one button starts four stages that fill in their result rows
 * at 500 ms intervals, then shows either a problem panel or an all-good panel. The chained Handler
 * callbacks share their state through fields. clickable blocks a second run until the last stage
 * finishes, isLog records whether any stage found a problem, and url gathers query fragments that
 * describe each problem. If a problem was found and the network works, the built url is requested
 * through HttpManager; if the network is down, the url is saved in preferences instead. reset
 * returns every row to its pending state before each run.
 */
package com.garbevik.heartshore.minepage.controller;

import android.content.Context;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.main.TitleActivity;
import com.garbevik.heartshore.minepage.model.PGConcentratedBean;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.PreferencesUtil;
import com.garbevik.heartshore.utiles.Util;

import java.lang.reflect.Method;

public class CheckActivity extends TitleActivity {

    /**
     * These fields are filled by the generated CheckActivity$$ViewBinder, which assigns them
     * directly, so they cannot be private.
     */
    @Bind(R.id.tv_btn)
    TextView tv_btn;
    @Bind(R.id.tv_zh)
    TextView tv_zh;
    @Bind(R.id.tv_wl)
    TextView tv_wl;
    @Bind(R.id.tv_dw)
    TextView tv_dw;
    @Bind(R.id.tv_net)
    TextView tv_net;
    @Bind(R.id.tv_tzh)
    TextView tv_tzh;
    @Bind(R.id.tv_twl)
    TextView tv_twl;
    @Bind(R.id.tv_tdw)
    TextView tv_tdw;
    @Bind(R.id.tv_tnet)
    TextView tv_tnet;
    @Bind(R.id.iv_run)
    ImageView iv_run;
    /**
     * The t/p pairs are hint rows that reset hides. The stages in this class only make pairs 3 and
     * 4 visible.
     */
    @Bind(R.id.tv_t1)
    TextView tv_t1;
    @Bind(R.id.tv_p1)
    TextView tv_p1;
    @Bind(R.id.tv_t2)
    TextView tv_t2;
    @Bind(R.id.tv_p2)
    TextView tv_p2;
    @Bind(R.id.tv_t3)
    TextView tv_t3;
    @Bind(R.id.tv_p3)
    TextView tv_p3;
    @Bind(R.id.tv_t4)
    TextView tv_t4;
    @Bind(R.id.tv_p4)
    TextView tv_p4;
    /**
     * ll_start is visible while checking, ll_end when any stage reports a problem, and ll_good
     * when none does. After a run, exactly one of the three is visible.
     */
    @Bind(R.id.ll_end)
    LinearLayout ll_end;
    @Bind(R.id.ll_start)
    LinearLayout ll_start;
    @Bind(R.id.ll_good)
    LinearLayout ll_good;


    /**
     * Cleared on click and restored only by the final stage, so taps made during a run are
     * ignored.
     */
    boolean clickable = true;
    /**
     * Set by any stage that finds a problem. It is read only in the network stage, when the
     * network is available, to choose between sending a report and showing the good panel.
     */
    boolean isLog = false;
    boolean isBreak = false;

    /**
     * Created in onCreate on the UI thread, so every posted stage runs on that thread and can
     * change views directly.
     */
    Handler handler;
    /**
     * Starts as the base report address, and stages append &key=value fragments to it. The final
     * stage resets it to this same base, so the next run does not inherit fragments from an
     * earlier one.
     */
    String url = HttpUtile.getUrl("http://api.app.example/api/user/insertLogResult.do");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check);
        settitle("账号状态检测", "", null);
        handler = new Handler();
        tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reset runs first so the rows from a previous run go back to pending. isLog is
                // cleared so that an earlier problem does not carry over into this run.
                if (clickable) {
                    reset();
                    isLog = false;
                    clickable = false;
                    tv_btn.setBackgroundResource(R.mipmap.round_unclickable);
                    tv_btn.setText("检测中");
                    iv_run.setVisibility(View.VISIBLE);
                    // Spins iv_run about its own centre at one turn per second, with no end. It
                    // stops only when the final stage calls clearAnimation.
                    RotateAnimation animationRotate = new RotateAnimation(0, 360,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    LinearInterpolator lin = new LinearInterpolator();
                    animationRotate.setInterpolator(lin);
                    animationRotate.setDuration(1000);//设置动画持续周期
                    animationRotate.setRepeatCount(Animation.INFINITE);//设置重复次数
                    animationRotate.setFillAfter(false);//动画执行完后是否停留在执行完的状态
                    animationRotate.setStartOffset(0);//执行前的等待时间
                    iv_run.startAnimation(animationRotate);
                    //账号状态
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Stage one runs 500 ms after the click. It darkens the account row's
                            // title and marks the row 正常 without any test. Each stage posts the
                            // next one from inside its own run, so the four stages run strictly in
                            // order and end about 2000 ms after the click.
                            tv_tzh.setTextColor(Color.parseColor("#3B3B3B"));
                            tv_zh.setText("正常");
                            tv_zh.setTextColor(Color.parseColor("#4DB6AC"));
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Stage two, at about 1000 ms, darkens its title and marks the
                                    // second row 正常 in the same way, again without a test.
                                    tv_twl.setTextColor(Color.parseColor("#3B3B3B"));
                                    tv_wl.setText("正常");
                                    tv_wl.setTextColor(Color.parseColor("#4DB6AC"));
                                    //定位
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Stage three, at about 1500 ms, checks location. If
                                            // the GPS provider is off, the row becomes 异常, a
                                            // locationState fragment is appended to url, and hint
                                            // pair 3 is shown.
                                            tv_tdw.setTextColor(Color.parseColor("#3B3B3B"));
                                            LocationManager alm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                                            if (!alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
                                                isLog = true;
                                                tv_dw.setText("异常");
                                                tv_dw.setTextColor(Color.parseColor("#FF6363"));
                                                url += "&locationState=权限未开启";
                                                tv_t3.setVisibility(View.VISIBLE);
                                                tv_p3.setVisibility(View.VISIBLE);
                                            } else {
                                                // With GPS on, checkOp(int, int, String) is looked
                                                // up by reflection on the app-ops service's class.
                                                // It is invoked for ops 1 and 2 with the uid from
                                                // Binder.getCallingUid() and this package name, and
                                                // a result of 1 from either op counts as a problem.
                                                Object object = getSystemService(Context.APP_OPS_SERVICE);
                                                Class aClass = object.getClass();
                                                Class[] mPmParams = new Class[]{int.class, int.class, String.class};
                                                try {
                                                    Method checkOp = aClass.getDeclaredMethod("checkOp", mPmParams);
                                                    int gpsStatus = (int) checkOp.invoke(object,
                                                            1, Binder.getCallingUid(), getPackageName());
                                                    int loczationStatus = (int) checkOp.invoke(object,
                                                            2, Binder.getCallingUid(), getPackageName());
                                                    if (gpsStatus == 1 || loczationStatus == 1) {//定位权限是否被禁用
                                                        isLog = true;
                                                        tv_dw.setText("异常");
                                                        tv_dw.setTextColor(Color.parseColor("#FF6363"));
                                                        // The outcome matches the GPS-off case, but the
                                                        // locationState text differs, so the report can tell
                                                        // the two causes apart.
                                                        url += "&locationState=权限被禁用";
                                                        tv_t3.setVisibility(View.VISIBLE);
                                                        tv_p3.setVisibility(View.VISIBLE);
                                                    } else {
                                                        tv_dw.setText("正常");
                                                        tv_dw.setTextColor(Color.parseColor("#4DB6AC"));
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            //检查网络
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Stage four, at about 2000 ms, checks connectivity
                                                    // and also ends the run. Util.isNetAvailable chooses
                                                    // the branch.
                                                    tv_tnet.setTextColor(Color.parseColor("#3B3B3B"));
                                                    if (Util.isNetAvailable(CheckActivity.this)) {
                                                        tv_net.setText("正常");
                                                        tv_net.setTextColor(Color.parseColor("#4DB6AC"));
                                                        // With a working network, any earlier problem is
                                                        // reported by a GET to the accumulated url. The
                                                        // response does not change what the screen shows.
                                                        if (isLog) {
                                                            ll_start.setVisibility(View.GONE);
                                                            ll_end.setVisibility(View.VISIBLE);
                                                            HttpManager.getDefault().get(url, null, new IRsCallBack<PGConcentratedBean>() {
                                                                @Override
                                                                public void successful(PGConcentratedBean data, String json) {
                                                                    if (data != null && data.code == 200) {

                                                                    }
                                                                }

                                                                @Override
                                                                public boolean fail(PGConcentratedBean data, String json) {
                                                                    return false;
                                                                }
                                                            }, PGConcentratedBean.class);
                                                        } else {
                                                            // No stage found a problem, so nothing is sent and
                                                            // the good panel replaces the checking panel.
                                                            ll_start.setVisibility(View.GONE);
                                                            ll_good.setVisibility(View.VISIBLE);
                                                        }
                                                    } else {
                                                        // Without a network, the network row itself counts
                                                        // as a problem, so the problem panel is always shown
                                                        // in this branch.
                                                        isLog = true;
                                                        tv_net.setText("异常");
                                                        tv_net.setTextColor(Color.parseColor("#FF6363"));
                                                        // getNetworkMode is compared with the literal text
                                                        // "null". Any other value is written into the
                                                        // fragment followed by 异常.
                                                        if (Util.getNetworkMode(CheckActivity.this).equals("null")) {
                                                            url += "&networkState=网络未连接";
                                                        } else {
                                                            url += ("&networkState=" + Util.getNetworkMode(CheckActivity.this) + "异常");
                                                        }
                                                        // The report cannot be sent without a network, so
                                                        // the full url, including the networkState fragment,
                                                        // is stored under LogResultUrl in preferences.
                                                        PreferencesUtil.putString(CheckActivity.this, "LogResultUrl", url);
                                                        tv_t4.setVisibility(View.VISIBLE);
                                                        tv_p4.setVisibility(View.VISIBLE);
                                                        ll_start.setVisibility(View.GONE);
                                                        ll_end.setVisibility(View.VISIBLE);
                                                    }
                                                    // This cleanup runs after either branch: the spinner
                                                    // stops, the button reads 重新检测 and becomes clickable
                                                    // again, and url returns to its base.
                                                    iv_run.clearAnimation();
                                                    iv_run.setVisibility(View.GONE);
                                                    tv_btn.setText("重新检测");
                                                    clickable = true;
                                                    tv_btn.setBackgroundResource(R.mipmap.round_clickable);
                                                    url = HttpUtile.getUrl("http://api.app.example/api/user/insertLogResult.do");
                                                }
                                            }, 500);
                                        }
                                    }, 500);
                                }
                            }, 500);
                        }
                    }, 500);
                }
            }
        });
    }

    /**
     * 重置
     */
    private void reset() {
        // Shows the checking panel and hides both result panels, so a new run starts from the same
        // screen however the previous run ended.
        ll_start.setVisibility(View.VISIBLE);
        ll_end.setVisibility(View.GONE);
        ll_good.setVisibility(View.GONE);

        // Each row has a title view (tv_t…) and a value view. Both get their pending colours back
        // here, because the stages darken the title and recolour the value.
        tv_tzh.setTextColor(Color.parseColor("#ff9b9b9b"));
        tv_zh.setText("待检测");
        tv_zh.setTextColor(Color.parseColor("#ffc2c2c2"));
        tv_twl.setTextColor(Color.parseColor("#ff9b9b9b"));
        tv_wl.setText("待检测");
        tv_wl.setTextColor(Color.parseColor("#ffc2c2c2"));
        tv_tdw.setTextColor(Color.parseColor("#ff9b9b9b"));
        tv_dw.setText("待检测");
        tv_dw.setTextColor(Color.parseColor("#ffc2c2c2"));
        tv_tnet.setTextColor(Color.parseColor("#ff9b9b9b"));
        tv_net.setText("待检测");
        tv_net.setTextColor(Color.parseColor("#ffc2c2c2"));

        // All eight hint views are hidden, including pairs 1 and 2, which no stage in this class
        // shows.
        tv_t1.setVisibility(View.GONE);
        tv_p1.setVisibility(View.GONE);
        tv_t2.setVisibility(View.GONE);
        tv_p2.setVisibility(View.GONE);
        tv_t3.setVisibility(View.GONE);
        tv_p3.setVisibility(View.GONE);
        tv_t4.setVisibility(View.GONE);
        tv_p4.setVisibility(View.GONE);
    }
}
