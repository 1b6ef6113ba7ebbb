/*
 * Runs a countdown that starts from the seconds passed in the launching intent and starts location
 * updates at the same time. The upload button is enabled once a fix brings a non-empty address,
 * and pressing it posts that address together with the device id. A successful post closes the
 * screen with a toast. Running out of time shows a dialog instead, and dismissing that dialog
 * closes the screen.
 */
package com.garbevik.heartshore.minepage.mservice;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.main.TitleActivity;
import com.garbevik.heartshore.minepage.model.PositionUploadBean;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.ResponseDialog;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.utiles.Utiles;
import com.garbevik.heartshore.wediget.LocationUploadDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * The pending position report (int extra "time" = seconds left): locates the phone and posts the
 * address to /api/core/position/report.do before the countdown runs out.
 */
public class UploadLocationActivity extends TitleActivity {

    private TextView tv_time;
    private TextView tv_address;
    private Button bt_upload;

    /**
     * timeLeft drops by one on each tick. address holds the latest non-empty address and stays set
     * even when later fixes fail.
     */
    private int timeLeft;
    private String address;
    /**
     * Set on success, on timeout and in onDestroy. Each callback checks this flag first, so a late
     * tick, location fix or response does nothing once the screen is done.
     */
    private boolean finished = false;
    private LocationClient locationClient;
    private LocationUploadDialog resultDialog;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so tick
     * runs on the UI thread and may touch views.
     */
    private final Handler handler = new Handler();

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (finished) {
                return;
            }
            // The count is decremented before the check. Starting from 3, the screen shows 2 and
            // then 1, and the third tick reaches 0 and calls timeOut instead of rescheduling.
            timeLeft--;
            if (timeLeft <= 0) {
                timeOut();
            } else {
                showTime();
                // The tick reschedules itself only while time remains, so the loop ends on its own
                // at zero.
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_location);
        settitle("位置上报", "规则", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UploadLocationActivity.this, LocationRuleActivity.class));
            }
        });
        tv_time = (TextView) findViewById(R.id.upload_location_time);
        tv_address = (TextView) findViewById(R.id.upload_location_address);
        bt_upload = (Button) findViewById(R.id.upload_location_button);
        // Stays disabled until the first fix with a non-empty address arrives.
        bt_upload.setEnabled(false);
        bt_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report();
            }
        });

        // A missing or non-positive extra times out at once, before locate() runs, so no
        // LocationClient is created. This is why stopLocation checks for null.
        timeLeft = getIntent() != null ? getIntent().getIntExtra("time", 0) : 0;
        if (timeLeft <= 0) {
            timeOut();
            return;
        }
        showTime();
        handler.postDelayed(tick, 1000);
        locate();
    }

    private void showTime() {
        // Example: 125 seconds gives 2 minutes and 5 seconds, and the seconds are padded to two
        // digits as 05.
        int min = timeLeft / 60;
        int sec = timeLeft % 60;
        tv_time.setText(min + "分" + (sec < 10 ? "0" : "") + sec + "秒");
    }

    private void locate() {
        tv_address.setText("正在定位…");
        locationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // Asks for a fix every 3000 ms, so the address keeps refreshing and report() sends the
        // latest one.
        option.setScanSpan(3000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(false);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (finished) {
                    return;
                }
                if (location != null && !TextUtils.isEmpty(location.getAddrStr())) {
                    address = location.getAddrStr();
                    tv_address.setText(address);
                    bt_upload.setEnabled(true);
                } else if (address == null) {
                    tv_address.setText("定位失败，请开启GPS后重试");
                }
            }
        });
        locationClient.start();
    }

    private void report() {
        if (TextUtils.isEmpty(address)) {
            ToastUtils.ShowToastMessage("无法定位，请重试！", this);
            return;
        }
        if (!Util.isNetAvailable(this)) {
            ToastUtils.ShowToastMessage(R.string.intent, this);
            return;
        }
        // Disabled while the request is in flight so a second report can't be started. Both the
        // failure branch below and fail() turn it back on.
        bt_upload.setEnabled(false);
        Map<String, String> map = new HashMap<String, String>();
        map.put("areaName", address);
        map.put("uniqueNo", Util.getAndroidID(this));
        ResponseDialog.showLoading(this);
        HttpManager.getDefault().post(HttpUtile.getUrl("http://api.app.example/api/core/position/report.do"), map, new IRsCallBack<PositionUploadBean>() {
            @Override
            public void successful(PositionUploadBean data, String json) {
                ResponseDialog.closeLoading();
                if (finished) {
                    return;
                }
                // Only a result of true counts as success. The countdown and location updates are
                // stopped before finish() so nothing fires on the closing screen.
                if (data != null && data.result) {
                    finished = true;
                    handler.removeCallbacks(tick);
                    stopLocation();
                    ToastUtils.showCustomToast(UploadLocationActivity.this, "", R.drawable.perok,
                            TextUtils.isEmpty(data.data) ? "位置上报成功" : data.data, "");
                    finish();
                } else {
                    bt_upload.setEnabled(true);
                    Utiles.doError(UploadLocationActivity.this, json);
                    // Uses the server's data text as the message unless it is empty or the token
                    // marker; in those cases a generic retry text is shown.
                    ToastUtils.ShowToastMessage(data != null && !TextUtils.isEmpty(data.data)
                            && !"TOKEN_INVALID".equals(data.data) ? data.data : "上报失败，请重试", UploadLocationActivity.this);
                }
            }

            @Override
            public boolean fail(PositionUploadBean data, String json) {
                ResponseDialog.closeLoading();
                bt_upload.setEnabled(true);
                ToastUtils.ShowToastMessage(R.string.outofweb, UploadLocationActivity.this);
                return false;
            }
        }, PositionUploadBean.class);
    }

    /**
     * Time is up: the report can no longer be made. The dialog files the timeout report and goes
     * back to the home screen.
     */
    private void timeOut() {
        // finished is set first, so a pending tick or location callback ignores anything after
        // this point.
        finished = true;
        handler.removeCallbacks(tick);
        stopLocation();
        tv_time.setText("0分00秒");
        bt_upload.setEnabled(false);
        resultDialog = new LocationUploadDialog(this, R.drawable.locationuploadfalse, "您已超时，位置上报失败！");
        // Dismissing the dialog, in any way, closes the activity.
        resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        resultDialog.show();
    }

    private void stopLocation() {
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown and location updates even when the screen is left early, so neither
        // outlives the activity.
        finished = true;
        handler.removeCallbacks(tick);
        stopLocation();
        if (resultDialog != null && resultDialog.isShowing()) {
            // The listener is cleared before dismissing, so tearing down the activity doesn't call
            // finish() again through onDismiss.
            resultDialog.setOnDismissListener(null);
            resultDialog.dismiss();
        }
        super.onDestroy();
    }
}
