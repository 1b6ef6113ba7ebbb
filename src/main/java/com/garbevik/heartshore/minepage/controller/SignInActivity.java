/*
 * Runs a daily attendance sign-in screen. On creation it starts location updates, whose latest
 * address is kept in nowposition, then getStatus fetches today's sign-in state and the first page
 * of history in a single request. That state decides whether the sign-in button stays clickable
 * and what tip text is shown. Clicking the button starts FaceDetectCheckActivity. The
 * pull-to-refresh listener pages through history with getHistory, and the response callbacks share
 * number (page index) and flot (replace or append) with it. sign posts the token and address, and
 * on success it resets paging and calls getStatus again.
 */
package com.garbevik.heartshore.minepage.controller;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.faces.FaceDetectCheckActivity;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.main.HsApplication;
import com.garbevik.heartshore.main.TitleActivity;
import com.garbevik.heartshore.minepage.model.SignInStatusBean;
import com.garbevik.heartshore.minepage.service.SignInHistoryAdapter;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.PreferencesUtil;
import com.garbevik.heartshore.utiles.ResponseDialog;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Tools;
import com.garbevik.heartshore.utiles.Utiles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignInActivity extends TitleActivity {
    @Bind(R.id.sign_in_ll)
    LinearLayout sign_in_ll;
    @Bind(R.id.sign_in_imageview)
    ImageView sign_in_imageview;
    @Bind(R.id.sign_in_textview)
    TextView sign_in_textview;
    @Bind(R.id.tips)
    TextView tips;
    @Bind(R.id.sign_in_lv)
    PullToRefreshListView sign_in_lv;

    /**
     * One adapter serves both getStatus and getHistory results. loadData replaces its rows and
     * addData appends to them.
     */
    SignInHistoryAdapter sihAdapter;
    /**
     * Overwritten on every location callback. It stays null until the first fix arrives, and sign
     * sends its current value as "position".
     */
    public String nowposition;
    private BDLocationListener locationListener;
    /**
     * Reassigned to the response's list whenever a page replaces the rows, and emptied on a header
     * pull.
     */
    List<SignInStatusBean.Data.SignInRecord> list = new ArrayList<>();
    /**
     * Zero-based history page index. getHistory turns it into the request offset number * 20.
     */
    int number = 0;
    String cannot = null;
    /**
     * true means the next result replaces the rows and an empty result shows the havenull toast.
     * false means it appends and an empty result shows the loadall toast. onRefresh, sign and the
     * fail path keep it in step with number.
     */
    boolean flot = true;
    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while this screen is alive.
     */
    public static SignInActivity signInActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        // The loading dialog opens here. getStatus checks isshowing so a second one is not
        // stacked, and it closes it.
        ResponseDialog.showLoading(SignInActivity.this);
        signInActivity = this;
        settitle("我的签到", "", null);
        // cannot is copied only when the extra is present; otherwise it keeps its null default.
        if (getIntent() != null && getIntent().getStringExtra("cannot") != null) {
            cannot = getIntent().getStringExtra("cannot");
        }
        sihAdapter = new SignInHistoryAdapter(this);
        sign_in_lv.setOnRefreshListener(mRefreshListener);
        // BOTH enables header and footer pulls, which onRefresh tells apart to choose between
        // reload and next page.
        sign_in_lv.setMode(PullToRefreshBase.Mode.BOTH);
        sign_in_lv.setAdapter(sihAdapter);
        // The listener is kept in a field because onDestroy must unregister this same instance.
        locationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                nowposition = bdLocation.getAddrStr();
            }
        };
        HsApplication.mLocationClient.registerLocationListener(locationListener);

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // A 3000 ms scan span makes the client deliver repeated fixes, so nowposition keeps
        // updating while the screen is open.
        int span = 3000;
        option.setScanSpan(span);
        // Address output is required here, because getAddrStr is the only value the listener
        // reads.
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        HsApplication.mLocationClient.setLocOption(option);
        if (HsApplication.mLocationClient != null) {
            HsApplication.mLocationClient.start();
        }
        // getStatus runs last, after the views, adapter and refresh listener are set, because its
        // callback writes to all of them.
        getStatus();
    }

    @OnClick({R.id.sign_in_ll})
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.sign_in_ll:
                startActivity(new Intent(SignInActivity.this, FaceDetectCheckActivity.class).putExtra("fromSignIn", "fromSignIn"));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping and unregistering ends the location callbacks, so nowposition is no longer
        // written after the screen is gone.
        if (HsApplication.mLocationClient != null) {
            HsApplication.mLocationClient.stop();
            HsApplication.mLocationClient.unRegisterLocationListener(locationListener);
        }
        signInActivity = null;
    }

    /**
     * Fetches one page of 20 history records. With no stored token it sends nothing, and the
     * refresh spinner is left running.
     */
    public void getHistory() {
        //更新数据
        if (PreferencesUtil.getString(this, "TOKEN") != null && !PreferencesUtil.getString(this, "TOKEN").equals("")) {
            Map<String, String> map = new HashMap<>();
            map.put("t", PreferencesUtil.getString(this, "TOKEN"));
            map.put("limit", "20");
            // For example, after two footer pulls number is 2, so start is 40 and the request asks
            // for records 40 to 59.
            map.put("start", "" + number * 20);

            HttpManager.getDefault().post(HttpUtile.getUrl("https://api.attendance.example/api/core/attendance/pageRecords.do"), map, new IRsCallBack<SignInStatusBean>() {
                @Override
                public void successful(SignInStatusBean data, String json) {
                    // An empty or missing record list does not change the adapter. It only shows a
                    // toast, whose kind depends on flot.
                    if (data != null && data.data != null && data.data.records != null && data.data.records.size() > 0) {
                        if (flot) {
                            list = data.data.records;
                            sihAdapter.loadData(list);
                        } else {
                            sihAdapter.addData(data.data.records);
                        }
                    } else {
                        if (flot) {
                            ToastUtils.ShowToastMessage(R.string.havenull, SignInActivity.this);
                        } else {
                            ToastUtils.ShowToastMessage(R.string.loadall, SignInActivity.this);
                        }
                    }
                    // Runs on every success path so that the pull header or footer stops spinning.
                    sign_in_lv.onRefreshComplete();
                }

                @Override
                public boolean fail(SignInStatusBean data, String json) {
                    // Undoes the increment from onRefresh after a failed next-page load, so the
                    // next footer pull asks for the same page again.
                    if (!flot) {
                        number--;
                    }
                    sign_in_lv.onRefreshComplete();
                    return false;
                }
            }, SignInStatusBean.class);
        }
    }

    PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // The last-updated label shows the current date and time in abbreviated form.
            String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

            // Update the LastUpdatedLabel
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // A header pull resets paging to page 0 in replace mode and empties the adapter before
            // refetching. The old rows therefore vanish even if the request fails.
            if (sign_in_lv.isHeaderShown()) {
                flot = true;
                number = 0;
                list.clear();
                sihAdapter.loadData(list);
                getHistory();   //显示最新数据
            } else if (sign_in_lv.isFooterShown()) {
                flot = false;
                number++;
                getHistory();
            }
        }
    };

    /**
     * 请求签到状态
     */
    public void getStatus() {
        // The current time is captured once, before the request, so every window comparison in the
        // callback uses the moment of the request.
        long nowtime = System.currentTimeMillis();
        if (PreferencesUtil.getString(this, "TOKEN") != null && !PreferencesUtil.getString(this, "TOKEN").equals("")) {
            Map<String, String> map = new HashMap<>();
            map.put("t", PreferencesUtil.getString(this, "TOKEN"));
            // Shows the loading dialog only if none is open. The callback below closes it on
            // success and on failure.
            if (!ResponseDialog.isshowing()) {
                ResponseDialog.showLoading(this);
            }
            HttpManager.getDefault().post(HttpUtile.getUrl("https://api.attendance.example/api/core/attendance/getRecords.do"),
                    map, new IRsCallBack<SignInStatusBean>() {
                        @Override
                        public void successful(SignInStatusBean data, String json) {
                            if (data != null && data.data != null) {
                                // Below two total times, the status and window decide whether
                                // today's sign-in is still open. From two upward, the tips
                                // describe the next window.
                                if (data.data.totalsTimes < 2) {
                                    if (data.data.status == 0) {
                                        // Status 0 before endTime leaves the button enabled unless
                                        // the window has not opened yet.
                                        if (nowtime < data.data.endTime) {
                                            if (nowtime < data.data.startTime) {
                                                // The disable pattern used in every closed case: the
                                                // button stops taking clicks, the background fades
                                                // to alpha 200, and the icon and text turn grey. No
                                                // branch re-enables it, so once disabled it stays so
                                                // for this activity instance.
                                                sign_in_ll.setClickable(false);
                                                sign_in_ll.getBackground().setAlpha(200);
                                                sign_in_imageview.setBackgroundResource(R.drawable.sign_in_cannot);
                                                sign_in_textview.setTextColor(Color.parseColor("#C2C2C2"));
                                                String start = Tools.signint2time(data.data.startTime);
                                                String end = Tools.signint2time(data.data.endTime);
                                                tips.setText("签到时间是 " + start + "~" + end);
                                            } else if (nowtime > data.data.startTime && nowtime < data.data.endTime) {
                                                tips.setText("今日还未签到，请及时签到~");
                                            }
                                        } else {
                                            sign_in_ll.setClickable(false);
                                            sign_in_ll.getBackground().setAlpha(200);
                                            sign_in_imageview.setBackgroundResource(R.drawable.sign_in_cannot);
                                            sign_in_textview.setTextColor(Color.parseColor("#C2C2C2"));
                                            tips.setText("今天已结束，请明天准时签到");
                                        }
                                    } else if (data.data.status == 1) {
                                        sign_in_ll.setClickable(false);
                                        sign_in_ll.getBackground().setAlpha(200);
                                        sign_in_imageview.setBackgroundResource(R.drawable.sign_in_cannot);
                                        sign_in_textview.setTextColor(Color.parseColor("#C2C2C2"));
                                        tips.setText("今天已结束，请明天准时签到");
                                    } else if (data.data.status == 3) {
                                        sign_in_ll.setClickable(false);
                                        sign_in_ll.getBackground().setAlpha(200);
                                        sign_in_imageview.setBackgroundResource(R.drawable.sign_in_cannot);
                                        sign_in_textview.setTextColor(Color.parseColor("#C2C2C2"));
                                        tips.setText("今天已结束，请明天准时签到");
                                    } else {
                                        sign_in_ll.setClickable(false);
                                        sign_in_ll.getBackground().setAlpha(200);
                                        sign_in_imageview.setBackgroundResource(R.drawable.sign_in_cannot);
                                        sign_in_textview.setTextColor(Color.parseColor("#C2C2C2"));
                                        tips.setText("今天已结束，请明天准时签到");
                                    }
                                } else {
                                    // With totalsTimes 2 or more and status 0, only the open
                                    // window keeps the button clickable; before or after it the
                                    // button is disabled with the next window shown.
                                    if (data.data.status == 0) {
                                        if (nowtime < data.data.startTime) {
                                            sign_in_ll.setClickable(false);
                                            sign_in_ll.getBackground().setAlpha(200);
                                            sign_in_imageview.setBackgroundResource(R.drawable.sign_in_cannot);
                                            sign_in_textview.setTextColor(Color.parseColor("#C2C2C2"));
                                            String start = Tools.signint2time(data.data.startTime);
                                            String end = Tools.signint2time(data.data.endTime);
                                            tips.setText("下一次签到时间是 " + start + "~" + end);
                                        } else if (nowtime > data.data.startTime && nowtime < data.data.endTime) {
                                            String start = Tools.signint2time(data.data.startTime);
                                            String end = Tools.signint2time(data.data.endTime);
                                            tips.setText("签到时间是 " + start + "~" + end);
                                        } else {
                                            sign_in_ll.setClickable(false);
                                            sign_in_ll.getBackground().setAlpha(200);
                                            sign_in_imageview.setBackgroundResource(R.drawable.sign_in_cannot);
                                            sign_in_textview.setTextColor(Color.parseColor("#C2C2C2"));
                                            String start = Tools.signint2time(data.data.startTime);
                                            String end = Tools.signint2time(data.data.endTime);
                                            tips.setText("下一次签到时间是 " + start + "~" + end);
                                        }
                                    } else if (data.data.status == 1) {
                                        sign_in_ll.setClickable(false);
                                        sign_in_ll.getBackground().setAlpha(200);
                                        sign_in_imageview.setBackgroundResource(R.drawable.sign_in_cannot);
                                        sign_in_textview.setTextColor(Color.parseColor("#C2C2C2"));
                                        String start = Tools.signint2time(data.data.startTime);
                                        String end = Tools.signint2time(data.data.endTime);
                                        tips.setText("下一次签到时间是 " + start + "~" + end);
                                    } else if (data.data.status == 3) {
                                        sign_in_ll.setClickable(false);
                                        sign_in_ll.getBackground().setAlpha(200);
                                        sign_in_imageview.setBackgroundResource(R.drawable.sign_in_cannot);
                                        sign_in_textview.setTextColor(Color.parseColor("#C2C2C2"));
                                        tips.setText("今天已结束，请明天准时签到");
                                    } else {
                                        sign_in_ll.setClickable(false);
                                        sign_in_ll.getBackground().setAlpha(200);
                                        sign_in_imageview.setBackgroundResource(R.drawable.sign_in_cannot);
                                        sign_in_textview.setTextColor(Color.parseColor("#C2C2C2"));
                                        tips.setText("今天已结束，请明天准时签到");
                                    }
                                }
                                // The history in dataList goes through the same replace-or-append
                                // and toast logic as getHistory, so this call also loads page 0.
                                if (data.data.dataList != null && data.data.dataList.size() > 0) {
                                    if (flot) {
                                        list = data.data.dataList;
                                        sihAdapter.loadData(list);
                                    } else {
                                        sihAdapter.addData(data.data.dataList);
                                    }
                                } else {
                                    if (flot) {
                                        ToastUtils.ShowToastMessage(R.string.havenull, SignInActivity.this);
                                    } else {
                                        ToastUtils.ShowToastMessage(R.string.loadall, SignInActivity.this);
                                    }
                                }
                                // Stops the pull indicator in case this status reload came from a
                                // refresh.
                                sign_in_lv.onRefreshComplete();
                            } else {
                                ToastUtils.ShowToastMessage("数据异常", SignInActivity.this);
                                Utiles.doError(SignInActivity.this, json);
                            }
                            // The dialog closes after both the success and the error branches.
                            ResponseDialog.closeLoading();
                        }

                        @Override
                        public boolean fail(SignInStatusBean data, String json) {
                            ResponseDialog.closeLoading();
                            return false;
                        }
                    }, SignInStatusBean.class);
        } else {
            // Without a token no request is made, so the dialog opened in onCreate has to be
            // closed here.
            ResponseDialog.closeLoading();
        }
    }


    /**
     * Posts a sign-in with the token and the last reverse-geocoded address. With no stored token
     * nothing is sent.
     */
    public void sign() {
        if (PreferencesUtil.getString(this, "TOKEN") != null && !PreferencesUtil.getString(this, "TOKEN").equals("")) {
            Map<String, String> map = new HashMap<>();
            map.put("t", PreferencesUtil.getString(this, "TOKEN"));
            // nowposition is null if no location fix has arrived yet, and it is put into the map
            // as is.
            map.put("position", nowposition);
            HttpManager.getDefault().post(HttpUtile.getUrl("https://api.attendance.example/api/core/attendance/save.do"), map, new IRsCallBack<SignInStatusBean>() {


                @Override
                public void successful(SignInStatusBean data, String json) {
                    // On success, paging is reset to page 0 in replace mode, and getStatus then
                    // refreshes both the button state and the history.
                    if (data != null && data.result) {
                        HsApplication.ToastMgr.builder.display(1, "", R.drawable.right, "签到成功", "");
                        flot = true;
                        number = 0;
                        getStatus();
                    } else {
                        Utiles.doError(SignInActivity.this, json);
                    }
                    // Runs after both the success and the error branches. The fail callback does
                    // not stop the indicator.
                    sign_in_lv.onRefreshComplete();
                }

                @Override
                public boolean fail(SignInStatusBean data, String json) {
                    return false;
                }
            }, SignInStatusBean.class);
        }
    }

}
