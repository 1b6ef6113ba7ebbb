/*
 * Registers a public-labour entry. On create it loads the labour menu from the server. Once a
 * code-200 reply arrives it builds an option picker and three time pickers. The user picks an
 * item, a day, and start and stop times, types a place and optional remarks, and the activity
 * posts these with the stored token. checkPrepare enables the button only while every required
 * field has text, and the back icon asks for confirmation once anything is filled. A touch outside
 * the focused edit text hides the soft keyboard.
 */
package com.garbevik.heartshore.minepage.controller;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.main.TitleActivity;
import com.garbevik.heartshore.minepage.model.PGConcentratedBean;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.PreferencesUtil;
import com.garbevik.heartshore.utiles.ResponseDialog;
import com.garbevik.heartshore.utiles.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PGWorkRegActivity extends TitleActivity {

    @Bind(R.id.tv_cd)
    TextView tv_cd;
    @Bind(R.id.tv_rq)
    TextView tv_rq;
    @Bind(R.id.tv_starttime)
    TextView tv_starttime;
    @Bind(R.id.tv_stoptime)
    TextView tv_stoptime;
    @Bind(R.id.et_dd)
    EditText et_dd;
    @Bind(R.id.et_bz)
    EditText et_bz;
    @Bind(R.id.bt_reg)
    Button bt_reg;
    /**
     * 月日时间选择器
     */
    TimePickerView tpvrq;
    /**
     * 时分时间选择器
     */
    TimePickerView tpvstart;
    /**
     * Hour-minute picker for the stop time, whose choice is kept in date2.
     */
    TimePickerView tpvstop;
    /**
     * 选项选择器
     */
    OptionsPickerView opvmenu;

    /**
     * Titles shown in opvmenu, in the same order as menulist, so a picked index also selects the
     * matching laborGuid.
     */
    List<String> menu;
    List<PGConcentratedBean.Data> menulist;
    String laborGuid;
    /**
     * Both stay null until their picker reports a choice that passes its order check.
     */
    Date date1,date2;
    /** The day picked in tv_rq; date1 and date2 give only the hour and minute. */
    Date day;
    /**
     * A new dialog is built on each back press that finds filled fields.
     */
    Dialog exit_dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pgwork_reg);
        settitle("公益劳动登记", "", null);
        this.menu = new ArrayList<>();
        // This replaces the listener the view binder set, so register presses arrive here rather
        // than at onclick.
        bt_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is checked again at submit time, and equal times are rejected as well.
                if (date1.getTime()<date2.getTime()){
                    // With no stored token, or an empty one, nothing is sent and no message is
                    // shown.
                    if (PreferencesUtil.getString(PGWorkRegActivity.this,"TOKEN")!=null&&!PreferencesUtil.getString(PGWorkRegActivity.this,"TOKEN").equals("")){
                        String url = HttpUtile.getUrl("https://api.labor-service.example/api/core/labormanagement/registerLabor.do");
                        SimpleDateFormat df = new SimpleDateFormat("HH:mm");//设置日期格式
                        // The trailing space in the pattern separates the day from the HH:mm time
                        // appended below.
                        String d = new SimpleDateFormat("yyyy-MM-dd ").format(day);
                        // The name says seconds but this holds milliseconds. Dividing by 60000
                        // gives minutes, so 09:00 to 11:30 on the same day gives 9,000,000 ms and
                        // countTime "150".
                        long secondes = (date2.getTime()-date1.getTime());
                        Map<String,String> map = new HashMap<>();
                        map.put("t", PreferencesUtil.getString(PGWorkRegActivity.this,"TOKEN"));
                        map.put("countTime",secondes/(1000*60)+"");
                        map.put("laborGuid",laborGuid);
                        map.put("planAddress",et_dd.getText().toString());
                        // The day chosen in tv_rq with the hour and minute of date1 and date2.
                        map.put("startTime", d + df.format(date1));
                        map.put("stopTime", d + df.format(date2));
                        map.put("userRemarks",et_bz.getText().toString());
                        // Disabled while the request is in flight so repeated presses cannot send
                        // duplicate registrations.
                        bt_reg.setEnabled(false);
                        HttpManager.getDefault().post(url, map, new IRsCallBack<PGConcentratedBean>() {
                            @Override
                            public void successful(PGConcentratedBean data, String json) {
                                if (data!=null){
                                    if (data.code==200){
                                        ToastUtils.showCustomToast(PGWorkRegActivity.this,"",R.drawable.copy_ok,"劳动登记成功","");
                                        finish();
                                    }else{
                                        ToastUtils.ShowToastMessage(data.msg,PGWorkRegActivity.this);
                                    }
                                }
                                // A null or non-200 reply re-enables the button so the user can
                                // retry, while success finishes the activity.
                                if (data==null||data.code!=200) bt_reg.setEnabled(true);
                                ResponseDialog.closeLoading();
                            }

                            @Override
                            public boolean fail(PGConcentratedBean data, String json) {
                                // A failed request also re-enables the button.
                                bt_reg.setEnabled(true);
                                return false;
                            }
                        },PGConcentratedBean.class);
                    }
                }else{
                    ToastUtils.ShowToastMessage("结束时间必须晚于开始时间",PGWorkRegActivity.this);
                }
            }
        });
        // Starts disabled, and only checkPrepare turns it on once the required fields are filled.
        bt_reg.setEnabled(false);

        back_iamge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remarks are not checked, so text only in et_bz still lets the back icon close
                // without asking.
                if (tv_cd.length()<=0&&tv_rq.length()<=0&&tv_starttime.length()<=0&&tv_stoptime.length()<=0&&et_dd.length()<=0){
                    finish();
                }else {
                    exit_dialog = new Dialog(PGWorkRegActivity.this, R.style.CustomProgressDialog);
                    exit_dialog.setContentView(R.layout.exitdialog);
                    // Not cancelable, so only the two buttons below can close the dialog.
                    exit_dialog.setCancelable(false);
                    exit_dialog.setCanceledOnTouchOutside(false);
                    exit_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    ((TextView) exit_dialog.findViewById(R.id.message)).setText("确认放弃公益劳动登记吗？");
                    TextView no = (TextView) exit_dialog.findViewById(R.id.cancelButton);
                    // cancelButton1 acts as the confirm button and is relabelled before its
                    // listener is set.
                    TextView yes = (TextView) exit_dialog.findViewById(R.id.cancelButton1);
                    exit_dialog.show();
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exit_dialog.dismiss();
                        }
                    });
                    yes.setText("确认放弃");
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            exit_dialog.dismiss();
                            finish();
                        }
                    });
                }

            }
        });
        // The cursor stays hidden until the place field is tapped.
        et_dd.setCursorVisible(false);
        et_dd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_dd.setCursorVisible(true);
            }
        });
        et_dd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit re-runs the check, so clearing the place disables the button again.
                checkPrepare();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Closed by getWorkMenu.
        ResponseDialog.showLoading(this);
        getWorkMenu();
    }
    //判断所有栏是否已经填完
    private void checkPrepare(){
        // Remarks are optional, and the other five fields must all be non-empty. The background
        // drawable is swapped along with the enabled state.
        if (tv_cd.length()>0&&tv_rq.length()>0&&tv_starttime.length()>0&&tv_stoptime.length()>0&&et_dd.length()>0){
            bt_reg.setBackgroundResource(R.drawable.btn_yes_bg);
            bt_reg.setEnabled(true);
        }else {
            bt_reg.setBackgroundResource(R.drawable.btn_un_bg);
            bt_reg.setEnabled(false);
        }
    }

    @OnClick({R.id.tv_cd,R.id.tv_rq,R.id.tv_starttime,R.id.tv_stoptime,R.id.bt_reg})
    void onclick(View view){
        // opvmenu is null until init runs after a code-200 menu reply, so taps on any picker field
        // do nothing before then, or at all if the menu load fails.
        if (opvmenu==null) return;
        switch (view.getId()){
            case R.id.tv_cd:
                opvmenu.show();
                break;
            case R.id.tv_rq:
                tpvrq.show();
                break;
            case R.id.tv_starttime:
                tpvstart.show();
                break;
            case R.id.tv_stoptime:
                tpvstop.show();
                break;
            // Never reached by a tap, because onCreate replaced the binder's listener on bt_reg.
            case R.id.bt_reg:

                break;
        }
    }
    /**
     * Called only from the code-200 branch of getWorkMenu, after menu has been filled, so
     * setPicker sees the full list.
     */
    private void init(){
         /*
          *选项选择器
         */
        opvmenu = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // With an empty menu the selection is ignored, tv_cd stays empty and registration
                // cannot be enabled.
                if (menu.size()>0){
                    tv_cd.setText(menu.get(options1));
                    laborGuid = menulist.get(options1).laborGuid;
                    checkPrepare();
                }
            }
        }).build();
        opvmenu.setPicker(menu);
         /*
          *月日时间选择器
         */
        Calendar min = Calendar.getInstance();
        Calendar max = Calendar.getInstance();
        max.add(Calendar.MONTH, 2);
        tpvrq = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Only month and day are displayed, while the full Date is kept in day for the
                // request's date part.
                tv_rq.setText(new SimpleDateFormat("MM月dd日").format(date));
                day = date;
                checkPrepare();
            }
        }).setType(new boolean[]{false, true, true, false, false, false})
                .setLabel("","月", "日", "", "", "")
                .isCenterLabel(false) //是否只显示中间的label
                .setRangDate(min,max).build();
        /*
          *时分时间选择器
         */
        tpvstart = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Once a stop time exists, a start equal to or later than it is refused and date1
                // keeps its previous value.
                if (tv_stoptime.length()>0&&date.getTime()>=date2.getTime()){
                    ToastUtils.ShowToastMessage("开始时间必须早于结束时间",PGWorkRegActivity.this);
                }else {
                    date1=date;
                    tv_starttime.setText(new SimpleDateFormat("HH时mm分").format(date));
                    checkPrepare();
                }
            }
        }).setType(new boolean[]{false, false, false, true, true, false})
                .setLabel("","","","时", "分", "")
                .isCenterLabel(false) //是否只显示中间的label
                .build();
        tpvstop = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Once a start time exists, a stop equal to or earlier than it is refused and
                // date2 keeps its previous value.
                if (tv_starttime.length()>0&&date.getTime()<=date1.getTime()){
                    ToastUtils.ShowToastMessage("结束时间必须晚于开始时间",PGWorkRegActivity.this);
                }else {
                    date2=date;
                    tv_stoptime.setText(new SimpleDateFormat("HH时mm分").format(date));
                    checkPrepare();
                }
            }
        }).setType(new boolean[]{false, false, false, true, true, false})
                .setLabel("","","","时", "分", "")
                .isCenterLabel(false) //是否只显示中间的label
                .build();
    }
    //获取劳动菜单
    private void getWorkMenu(){
        // Without a token the loading dialog is closed and the pickers are never built.
        if (PreferencesUtil.getString(PGWorkRegActivity.this,"TOKEN")!=null&&!PreferencesUtil.getString(PGWorkRegActivity.this,"TOKEN").equals("")){
            String url = HttpUtile.getUrl("https://api.labor-service.example/api/core/labormanagement/dispersedLabourList.do");
            Map<String,String> map = new HashMap<>();
            map.put("t", PreferencesUtil.getString(PGWorkRegActivity.this,"TOKEN"));
            HttpManager.getDefault().post(url, map, new IRsCallBack<PGConcentratedBean>() {
                @Override
                public void successful(PGConcentratedBean data, String json) {
                    if (data!=null){
                        if (data.code==200){
                            menulist = data.data;
                            // An empty or missing list still leads to init, so the date and time
                            // pickers work even though no item can be chosen.
                            if (menulist==null||menulist.size()==0){
                                ToastUtils.ShowToastMessage("暂无劳动菜单",PGWorkRegActivity.this);
                            }else{
                                for (int i=0;i<menulist.size();i++){
                                    menu.add(menulist.get(i).laborTitle);
                                }
                            }
                            init();
                        }else{
                            // A non-200 reply skips init, which leaves every picker inactive.
                            ToastUtils.ShowToastMessage(data.msg,PGWorkRegActivity.this);
                        }
                    }
                    ResponseDialog.closeLoading();
                }

                @Override
                public boolean fail(PGConcentratedBean data, String json) {
                    ResponseDialog.closeLoading();
                    return false;
                }
            },PGConcentratedBean.class);
        }else{
            ResponseDialog.closeLoading();
        }
    }

    /**
     * 点击输入框以外的区域时隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press-down checks whether to hide the keyboard, and the event is then dispatched
        // normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (  (getWindow().superDispatchTouchEvent(ev))) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its
     * bounds, using window coordinates on both sides. With a field at left 40, top 300, 600 wide
     * and 100 high, a touch at (50,350) returns false and one at (50,450) returns true. Points
     * exactly on an edge count as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
