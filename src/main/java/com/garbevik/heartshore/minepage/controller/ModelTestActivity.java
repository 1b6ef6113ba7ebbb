/*
 * Runs the mock-exam entry screen in one of two modes. With a ModleTestFinishBean extra, it shows
 * a finished exam's name, start time and score and relabels the button for a retake. Without that
 * extra, donetAsk fetches the exam setup and fills in name, question count, full marks and
 * duration. In both modes testTime and quesCount are kept so the start button can pass them to
 * ModelTestingActivity, and clicking right_images opens a popup that leads to TestRecordActivity.
 */
package com.garbevik.heartshore.minepage.controller;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.main.TitleActivity;
import com.garbevik.heartshore.minepage.model.ModleTestFinishBean;
import com.garbevik.heartshore.minepage.model.ModleTestTitleBean;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Tools;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.utiles.Utiles;

import java.util.HashMap;
import java.util.Map;

public class ModelTestActivity extends TitleActivity implements View.OnClickListener {

    @Bind(R.id.tv_start_test)
    TextView tv_start_test;
    @Bind(R.id.tv_contant1)
    TextView tv_contant1; //真实姓名
    @Bind(R.id.tv_title2)
    TextView tv_title2;
    @Bind(R.id.tv_contant2)
    TextView tv_contant2; //题目数量
    @Bind(R.id.tv_title3)
    TextView tv_title3;
    @Bind(R.id.tv_contant3)
    TextView tv_contant3; //模拟时长
    @Bind(R.id.ll_show4)
    LinearLayout ll_show4;
    @Bind(R.id.tv_title4)
    TextView tv_title4;
    @Bind(R.id.tv_contant4)
    TextView tv_contant4;  //模拟得分
    @Bind(R.id.tv_notice)
    TextView tv_notice;  //模拟提示

    /**
     * Exam duration and question count forwarded to ModelTestingActivity; both stay 0 until the
     * extras or the setup response supply them.
     */
    private int testTime;
    private int quesCount;
    @Bind(R.id.collect_gone)
    LinearLayout collect_gone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modeltest_activity);
        settitle("模拟考试", "", null);
        right_image.setImageResource(R.drawable.testrecord);
        // Clicks on right_images and tv_start_test both go to onClick, which tells them apart by
        // id.
        right_images.setOnClickListener(this);
        tv_start_test.setOnClickListener(this);
        if (getIntent().getSerializableExtra("ModleTestFinishBean") != null) {
            ModleTestFinishBean.DataBean finishBean =
                    (ModleTestFinishBean.DataBean) getIntent().getSerializableExtra("ModleTestFinishBean");
            // Joins the start date and clock time from Tools with a space.
            String times = Tools.getBirthday(finishBean.startTime) + " " + Tools.getHMS(finishBean.startTime);
            ll_show4.setVisibility(View.VISIBLE);
            tv_notice.setVisibility(View.GONE);
            tv_contant1.setText(finishBean.realname);
            // In result mode rows two and three are relabelled, so tv_contant2 holds the start
            // time and tv_contant3 the score, the same score tv_contant4 shows in the row made
            // visible above.
            tv_title2.setText("开始时间");
            tv_contant2.setText(times);
            tv_title3.setText("模拟得分");
            tv_contant3.setText(finishBean.getPoints + "分");
            tv_contant4.setText(finishBean.getPoints + "分");
            tv_start_test.setText("重新考试答题");
            center_text.setText("模拟考试成绩");
            // A zero extra is treated as absent and leaves the field at its default of 0.
            if (getIntent().getIntExtra("testTime", 0) != 0) {
                testTime = getIntent().getIntExtra("testTime", 0);
            }
            if (getIntent().getIntExtra("quesCount", 0) != 0) {
                quesCount = getIntent().getIntExtra("quesCount", 0);
            }
        } else {
            donetAsk();
        }
    }

    /**
     * 获取考试信息
     */
    private void donetAsk() {
        if (Util.isNetAvailable(this)) {
            // collect_gone is hidden while online and shown only when the network check fails
            // below.
            collect_gone.setVisibility(View.GONE);
            Map<String, String> map = new HashMap<String, String>();
            HttpManager.getDefault().post(HttpUtile.getUrl("http://api.app.example/api/study/exam/quesCfgInfo.do"),
                    map, new IRsCallBack<ModleTestTitleBean>() {
                        @Override
                        public void successful(ModleTestTitleBean data, String error) {
                            if (data != null) {
                                tv_contant1.setText(data.realname);
                                // For example, quesCount 50 and quesPoints 100 give the text 50题
                                // 满分100分, and examTime 60 gives 60分钟.
                                tv_contant2.setText(data.quesCount + "题" + " " + "满分" + data.quesPoints + "分");
                                tv_contant3.setText(data.examTime + "分钟");
                                // The study time in the notice is the fixed literal 5, not a value
                                // from the response.
                                tv_notice.setText("* 本次考试您最多可获得 " + 5 + "分钟 学习时长");
                                // Saved for the start button; tapping it before this response
                                // arrives forwards zeros.
                                testTime = data.examTime;
                                quesCount = data.quesCount;
                            } else {
                                // A null body is passed with its error text to Utiles.doError.
                                Utiles.doError(ModelTestActivity.this, error);
                            }
                        }

                        @Override
                        public boolean fail(ModleTestTitleBean data, String error) {
                            return false;
                        }

                    }, ModleTestTitleBean.class);
        } else {
            collect_gone.setVisibility(View.VISIBLE);
            ToastUtils.ShowToastMessage(R.string.intent, this);
        }
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The popup is anchored to right_image, although the click is registered on right_images.
        if (v.getId() == R.id.right_images) {
            showPopupWindow(right_image);
        } else if (v.getId() == R.id.tv_start_test) {//开始答题
            Intent intent = new Intent(this, ModelTestingActivity.class);
            intent.putExtra("testTime", testTime);
            intent.putExtra("quesCount", quesCount);
            startActivity(intent);
            // finish removes this screen, so going back from the exam does not return here.
            finish();
        }
    }

    /**
     * 弹框
     *
     * @param view
     */
    private void showPopupWindow(View view) {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.popwindow_testrecord, null);
        //设置按钮的点击事件
        TextView tv_pop = (TextView) contentView.findViewById(R.id.tv_pop);
        // The last argument makes the popup focusable, so it takes focus while shown.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        tv_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // If the popup is still showing, it is dismissed before TestRecordActivity opens.
                startActivity(new Intent(ModelTestActivity.this, TestRecordActivity.class));
            }
        });
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("mengdd", "onTouch : ");
                // Returning false lets every touch continue to the popup's normal handling; the
                // listener only logs.
                return false;
            }
        });
        // 设置好参数之后再show
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_white_et));

        // Shows the popup below the anchor view passed in.
        popupWindow.showAsDropDown(view);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
