package com.garbevik.heartshore.faces;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.faces.util.FaceToken;
import com.garbevik.heartshore.main.HsApplication;
import com.garbevik.heartshore.main.MainActivity;
import com.garbevik.heartshore.main.TitleActivity;
import com.garbevik.heartshore.utiles.PreferencesUtil;
import com.garbevik.heartshore.utiles.ResponseDialog;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Util;

/**
 * Face-enrolment intro (extras IDNumber = uid, name): explains the capture and starts
 * FaceDetectExpActivity with modecode=1, after making sure the face service token is there.
 */
public class HintToRegisterActivity extends TitleActivity {

    private String IDNumber;
    private String name;
    private Button bt_start;
    private boolean enrolStarted = false;
    private Application.ActivityLifecycleCallbacks mainWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hint_register);
        settitle("人脸面部档案", "", null);

        if (getIntent() != null) {
            IDNumber = getIntent().getStringExtra("IDNumber");
            name = getIntent().getStringExtra("name");
        }
        // The enrolment screens read the uid from preferences.
        if (!TextUtils.isEmpty(IDNumber) && TextUtils.isEmpty(PreferencesUtil.getString(this, "UID"))) {
            PreferencesUtil.putString(this, "UID", IDNumber);
        }

        TextView tv_name = (TextView) findViewById(R.id.hint_register_name);
        if (!TextUtils.isEmpty(name)) {
            tv_name.setText("您好，" + name);
        } else {
            tv_name.setText("您好");
        }

        bt_start = (Button) findViewById(R.id.hint_register_start);
        bt_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(HsApplication.BDFaceAccessToken)) {
                    fetchFaceToken();
                } else {
                    startEnrolment();
                }
            }
        });

        // A successful enrolment opens MainActivity; this intro then closes so back does not
        // return to it.
        mainWatcher = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (enrolStarted && activity instanceof MainActivity) {
                    finish();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
        getApplication().registerActivityLifecycleCallbacks(mainWatcher);
    }

    /**
     * Gets the face service's access token (client credentials), then starts the capture.
     */
    private void fetchFaceToken() {
        if (!Util.isNetAvailable(this)) {
            ToastUtils.ShowToastMessage(R.string.intent, this);
            return;
        }
        bt_start.setEnabled(false);
        ResponseDialog.showLoading(this);
        FaceToken.fetch(new FaceToken.Callback() {
            @Override
            public void done(boolean ok) {
                ResponseDialog.closeLoading();
                bt_start.setEnabled(true);
                if (ok) {
                    startEnrolment();
                } else {
                    ToastUtils.ShowToastMessage("人脸服务连接失败，请重试", HintToRegisterActivity.this);
                }
            }
        });
    }

    private void startEnrolment() {
        enrolStarted = true;
        // The archive is not established until the capture succeeds (which stores "10").
        PreferencesUtil.putString(this, "HAVE_FACEED", "0");
        Intent intent = new Intent(this, FaceDetectExpActivity.class);
        intent.putExtra("modecode", 1);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        if (mainWatcher != null) {
            getApplication().unregisterActivityLifecycleCallbacks(mainWatcher);
            mainWatcher = null;
        }
        super.onDestroy();
    }
}
