/*
 * Runs a liveness face scan on the inherited detection screen. Depending on intent extras, it
 * either enrols the captured face with the Baidu face API or checks it against the face already
 * enrolled for the stored user id. onCreate reads the extras into fields that pick the mode and
 * the scan length. onDetectCompletion takes the captured image, posts it, and routes the reply by
 * those fields to a result code, another activity, a static sign method, a faceAnswer report to
 * the app server, or a dialog. onResume handles the case where the inherited mCameraId is 0, and
 * most paths end by calling finish, with some outcomes also left in the static Util.TIMES and
 * Util.FACE_MISMATCH fields.
 */
package com.garbevik.heartshore.faces;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.baidu.idl.face.platform.FaceEnvironment;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceDetectActivity;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.faces.widget.DefaultDialog;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.main.HsApplication;
import com.garbevik.heartshore.main.MainActivity;
import com.garbevik.heartshore.minepage.controller.AgainLoginActivity;
import com.garbevik.heartshore.minepage.controller.PGWorkDetailActivity;
import com.garbevik.heartshore.minepage.controller.SignInActivity;
import com.garbevik.heartshore.minepage.controller.StudyTogetherDetailActivity;
import com.garbevik.heartshore.minepage.model.MineDetialBean;
import com.garbevik.heartshore.study.model.AskBeans;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.PreferencesUtil;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.utiles.Utiles;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds on the face SDK's FaceDetectActivity and uses its protected state: mCameraId,
 * mIsEnableSound, mIsCompletion and mTipsTopView.
 */
public class FaceDetectCheckActivity extends FaceDetectActivity {

    /**
     * Non-null selects face-login mode, where a match opens MainActivity. It is also the only case
     * in which onKeyDown hands key events to the superclass.
     */
    private String face = null;
    /**
     * Non-null selects sign-in mode. A match asks the static SignInActivity instance to sign, and
     * a mismatch or timeout ends with a toast and finish.
     */
    private String fromSignIn = null;
    private boolean isContinue = true;
    private boolean isConnect = true;
    /**
     * batchNo, groupBatchNo and times are copied into every faceAnswer report unchanged. Each
     * stays null when its extra was absent, and is then put into the request map as null.
     */
    private String batchNo = null;
    private String groupBatchNo = null;
    private String times = null;
    public String realnem = "";
    public String Uid = "";
    /**
     * The value 2 means this mode is off. onCreate copies the extra only when it differs from 2,
     * so an extra of 3 turns the mode on and is later passed to StudyTogetherDetailActivity's
     * sign, while an explicit 2 acts like no extra.
     */
    private int STType = 2;
    /**
     * The value 9 plays the same off role for the mode that the code comments mark as a
     * labour-post check-in. Any other extra value is passed to PGWorkDetailActivity.signUI on a
     * match.
     */
    private int ldqdType = 9;
    public boolean flot = true;
    /**
     * Non-null selects answer mode, where a match is reported with isCorrect 1 and a mismatch with
     * isCorrect 0.
     */
    private String text = null;
    /**
     * Non-null forces a 90 second scan. On verification it is checked before every other mode and
     * yields RESULT_OK only on a match.
     */
    private String trance_service = null;
    /**
     * Set inside the verify callback when any returned score is above 80. It is a field so the
     * anonymous callback can write it.
     */
    private boolean match = false;
    /**
     * Becomes true only when the modeltest extra is exactly "modeltest". In that mode mismatches
     * and timeouts show a dialog instead of sending a report, and a match in check-in mode stores
     * -200 in Util.TIMES.
     */
    private boolean modeltestTag = false;
    private boolean takepicture = false;

    private boolean dialogIsShow = false;

    //时间默认30s
    int time_ask = 30;
    /**
     * Set when a non-zero positiontime extra replaced the default scan time. It is treated like
     * modeltestTag wherever a mismatch or timeout picks between a dialog and a report.
     */
    private boolean positionTag;
    /**
     * The value 1 selects enrolment; any other value, including the default 0, selects
     * verification.
     */
    int modecode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        modecode = getIntent().getIntExtra("modecode", 0);
        // The same stored UID is sent by enrolment and by verification, so both calls address one
        // user entry in the shared group.
        Uid = PreferencesUtil.getString(this, "UID");
        //获取传过来的数据
        if (getIntent() != null) {
            // Each extra is copied only when present, so the field initialisers above act as
            // defaults.
            if (getIntent().getStringExtra("face") != null) {
                face = getIntent().getStringExtra("face");
            }
            if (getIntent().getStringExtra("fromSignIn") != null) {
                fromSignIn = getIntent().getStringExtra("fromSignIn");
            }
            // Example: STType extra 5 gives STType 5 and the square check-in branch; a missing
            // extra returns the default 2 and the field stays 2.
            if (getIntent().getIntExtra("STType", 2) != 2) {
                STType = getIntent().getIntExtra("STType", 2);
            }
            if (getIntent().getStringExtra("text") != null) {
                text = getIntent().getStringExtra("text");
            }
            if (getIntent().getIntExtra("ldqdType", 9) != 9) {
                ldqdType = getIntent().getIntExtra("ldqdType", 9);
            }
            if (getIntent().getStringExtra("batchNo") != null) {
                batchNo = getIntent().getStringExtra("batchNo");
            }
            if (getIntent().getStringExtra("groupBatchNo") != null) {
                groupBatchNo = getIntent().getStringExtra("groupBatchNo");
            }
            if (getIntent().getStringExtra("times") != null) {
                times = getIntent().getStringExtra("times");
            }
            //传入的验证时间覆盖默认时间
            if (getIntent().getIntExtra("positiontime", 0) != 0) {
                // Example: positiontime 45 gives time_ask 45 and positionTag true; 0 or no extra
                // keeps 30 with positionTag false.
                time_ask = getIntent().getIntExtra("positiontime", 0);
                positionTag = true;
            }

            if (getIntent().getStringExtra("modeltest") != null) {
                // Any other string, or none, leaves the tag false.
                if ("modeltest".equals(getIntent().getStringExtra("modeltest"))) {
                    modeltestTag = true;
                }
            }

            if (getIntent().getStringExtra("trance_service") != null) {
                trance_service = getIntent().getStringExtra("trance_service");
            }
            // Runs after the positiontime check, so trance_service wins. With positiontime 45 and
            // trance_service both set, time_ask ends at 90 while positionTag stays true. The value
            // is then turned into milliseconds for the SDK, for example 90 becomes 90000. All of
            // this happens only inside the getIntent() null check.
            if (trance_service != null) {
                time_ask = 90;
            }
            //设置人脸识别sdk视频活体检测响应扫描时间
            FaceEnvironment.TIME_DETECT_MODULE = 1000L * time_ask;

            //设置扫描音效为false
            mIsEnableSound = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first one. When the inherited mCameraId is 0, the
        // mode fields pick an outcome at once instead of waiting for a scan result; any other
        // camera id adds nothing here.
        if (mCameraId == 0) {
            // Sign-in, square and labour modes are checked in that order. Each one shows a toast
            // and closes the activity.
            if (fromSignIn != null) {
                ToastUtils.ShowToastMessage("请开启摄像头权限并重试", this);
                finish();
            } else if (STType != 2) {
                ToastUtils.ShowToastMessage("请开启摄像头权限并重试", this);
                finish();
            } else if (ldqdType != 9) {
                ToastUtils.ShowToastMessage("请开启摄像头权限并重试", this);
                finish();
            } else if (modeltestTag || positionTag) {
                // In modeltest or position mode a timeout dialog appears, and its confirm button
                // closes the activity.
                showMessageDialog("人脸验证", "验证超时");
            } else {
                // In every other case the attempt is reported to the server as incorrect with
                // isCorrect 0. Without a network only a toast is shown and the activity stays
                // open.
                if (Util.isNetAvailable(FaceDetectCheckActivity.this)) {
                    Map<String, String> infoMap = new HashMap<String, String>();
                    infoMap.put("batchNo", batchNo);
                    infoMap.put("groupBatchNo", groupBatchNo);
                    infoMap.put("isCorrect", "0");
                    infoMap.put("times", times);
                    HttpManager.getDefault().post(HttpUtile.getUrl("http://api.service.example/api/core/validate/faceAnswer.do"), infoMap, new IRsCallBack<AskBeans>() {

                        @Override
                        public boolean fail(AskBeans data, String json) {
                            // Does nothing except return false.
                            return false;
                        }

                        @Override
                        public void successful(AskBeans data, String s) {
                            // An accepted report copies the server's remainingTime into the shared
                            // Util.TIMES and sets Util.FACE_MISMATCH to true. Otherwise
                            // Utiles.doError receives the raw reply. The activity closes in both
                            // cases.
                            if (data != null && data.result == true) {
                                time_ask = 30;
                                System.out.println(s + "77777");
                                Util.TIMES = data.remainingTime;
                                Util.FACE_MISMATCH = true;
                            } else {
                                Utiles.doError(FaceDetectCheckActivity.this, s);
                            }
                            ToastUtils.ShowToastMessage("请开启摄像头权限并重试", FaceDetectCheckActivity.this);
                            finish();
                            finish();
                        }
                    }, AskBeans.class);
                } else {
                    // With no network there is no report and no finish, so the screen stays.
                    ToastUtils.ShowToastMessage(R.string.intent, FaceDetectCheckActivity.this);
                }
            }
        }
    }

    @Override
    public void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {

        // The first branch enrols a face and the else branch verifies one. Each branch also
        // handles the three timeout statuses on its own.
        if (modecode == 1) {
            // Acts only when the capture succeeded, the inherited mIsCompletion flag is still
            // false, HsApplication holds a non-empty access token, and exactly one image came
            // back. If any of these fails, nothing is shown and the scan screen stays.
            if (status == FaceStatusEnum.OK && mIsCompletion == false) {
                if (HsApplication.BDFaceAccessToken != null && !HsApplication.BDFaceAccessToken.equals("")) {
                    if (base64ImageMap.size() == 1) {
                        mTipsTopView.setText("正在验证...");
                        // During enrolment the superclass completion handler runs before the
                        // upload, while the verify success path below never calls it.
                        super.onDetectCompletion(status, message, base64ImageMap);
                        //获取人脸图片
                        Set<Map.Entry<String, String>> sets = base64ImageMap.entrySet();
                        String image = "";
                        // Keeps the first value. Because of the size-1 check above it is the only
                        // image; for example, a single entry that maps a key to a base64 string
                        // leaves image equal to that string.
                        for (Map.Entry<String, String> entry : sets) {
                            if (image.equals("")) {
                                image = entry.getValue();
                            }
                        }

                        // Sends the image with the stored UID, user_info empty, action_type
                        // replace and the fixed group xinAnGroup_01. That group is the same one
                        // the verify request below uses.
                        String face_url = "https://aip.baidubce.com/rest/2.0/face/v2/faceset/user/add?access_token=" + HsApplication.BDFaceAccessToken;
                        Map<String, String> infoMap = new HashMap<String, String>();
                        infoMap.put("uid", Uid);
                        infoMap.put("user_info", "");
                        infoMap.put("group_id", "xinAnGroup_01");
                        infoMap.put("image", image);
                        infoMap.put("action_type", "replace");
                        HttpManager.getDefault().post(face_url, infoMap, new IRsCallBack<MineDetialBean>() {
                            @Override
                            public boolean fail(MineDetialBean data, String s) {
                                // Does nothing except return false, so no dialog appears and the
                                // activity stays open.
                                return false;
                            }

                            @Override
                            public void successful(MineDetialBean data, String s) {
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    // Success is judged only by whether the JSON reply lacks an
                                    // error_code key; the bean is not used. A reply that is not
                                    // JSON throws JSONException, which is only printed, so no
                                    // dialog appears and the activity stays open.
                                    if (!jsonObject.has("error_code")) {
                                        //添加成功后通知自己的服务器
                                        Map<String, String> infoMap1 = new HashMap<String, String>();
                                        // Tells the app server about the enrolment, sending the
                                        // saved TOKEN under key t. That reply is only printed, and
                                        // the success dialog below appears without waiting for it.
                                        infoMap1.put("t", PreferencesUtil.getString(FaceDetectCheckActivity.this, "TOKEN"));
                                        HttpManager.getDefault().post("https://api.service.example/api/user/regFaceInfo.do", infoMap1, new IRsCallBack() {

                                            @Override
                                            public boolean fail(Object data, String json) {
                                                return false;
                                            }

                                            @Override
                                            public void successful(Object data, String json) {
                                                System.out.println("&&&&&&&&&222" + json);
                                            }
                                        });
                                        showMessageDialog("人脸面部档案建立", "建立成功");
                                    } else {
                                        showMessageDialog("人脸面部档案建立", "建立失败");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, MineDetialBean.class);
                    }
                }

            } else if (status == FaceStatusEnum.Error_DetectTimeout ||
                    status == FaceStatusEnum.Error_LivenessTimeout ||
                    status == FaceStatusEnum.Error_Timeout) {
                // On an enrolment timeout the superclass handler runs first, then a dialog appears
                // whose confirm button closes the activity. Other failure statuses reach neither
                // branch and change nothing here.
                super.onDetectCompletion(status, message, base64ImageMap);
                showMessageDialog("人脸面部档案建立", "图像采集超时");
            }
        } else {
            // Same gate as in enrolment: a successful, not yet completed capture, a non-empty
            // token and exactly one image. Otherwise nothing happens.
            if (status == FaceStatusEnum.OK && mIsCompletion == false) {
                if (HsApplication.BDFaceAccessToken != null && !HsApplication.BDFaceAccessToken.equals("")) {
                    if (base64ImageMap.size() == 1) {
                        mTipsTopView.setText("正在验证...");
                        Set<Map.Entry<String, String>> sets = base64ImageMap.entrySet();
                        String image = "";
                        for (Map.Entry<String, String> entry : sets) {
                            if (image.equals("")) {
                                image = entry.getValue();
                            }
                        }
                        //baidu比较
                        String face_url = "https://aip.baidubce.com/rest/2.0/face/v2/verify?access_token=" + HsApplication.BDFaceAccessToken;
                        // Sends the image with the same uid and group that enrolment used. The
                        // reply's result array carries the similarity scores checked below.
                        Map<String, String> infoMap = new HashMap<String, String>();
                        infoMap.put("uid", Uid);
                        infoMap.put("group_id", "xinAnGroup_01");
                        infoMap.put("image", image);
                        HttpManager.getDefault().post(face_url, infoMap, new IRsCallBack<MineDetialBean>() {

                            @Override
                            public boolean fail(MineDetialBean data, String json) {
                                return false;
                            }

                            @Override
                            public void successful(MineDetialBean data, String s) {
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    // getJSONArray throws when the reply has no result array, as
                                    // with an error reply. The catch at the end then shows the
                                    // verification-failed dialog.
                                    JSONArray ja = jsonObject.getJSONArray("result");
                                    // Any score strictly above 80 counts as a match. For example,
                                    // result [76.5, 83.1] sets match, but [80.0] does not.
                                    for (int i = 0; i < ja.length(); i++) {
                                        if (ja.getDouble(i) > 80) {
                                            match = true;
                                        }
                                    }
                                    //TRANCE_SERVICE ---------------------------------------------
                                    if (trance_service != null) {
                                        // The mode is chosen by the first non-null of
                                        // trance_service, face and text, and otherwise by the
                                        // check-in flags. With trance_service, only a match sets
                                        // RESULT_OK. A mismatch just finishes, leaving an
                                        // Activity's default result, RESULT_CANCELED.
                                        if (match) {
                                            setResult(RESULT_OK);
                                            finish();
                                        } else {
                                            finish();
                                        }
                                    } else if (face != null) {
                                        //match为true，表示匹配成功
                                        if (match) {
                                            // On a face-login match MainActivity is opened, and
                                            // the static AgainLoginActivity instance is closed if
                                            // one is held. A mismatch only shows a toast, and the
                                            // activity closes either way.
                                            Intent intent = new Intent(FaceDetectCheckActivity.this, MainActivity.class);
                                            startActivity(intent);
                                            if (AgainLoginActivity.againLoginActivity != null) {
                                                AgainLoginActivity.againLoginActivity.finish();
                                            }
                                        } else {
                                            ToastUtils.ShowToastMessage("扫脸未通过请重新验证", FaceDetectCheckActivity.this);
                                        }
                                        finish();
                                    } else if (text != null) {
                                        if (match) {
                                            // In answer mode a match is reported with isCorrect 1,
                                            // together with the batch and times extras.
                                            Map<String, String> infoMap = new HashMap<String, String>();
                                            infoMap.put("batchNo", batchNo);
                                            infoMap.put("groupBatchNo", groupBatchNo);
                                            infoMap.put("isCorrect", "1");
                                            infoMap.put("times", times);
                                            HttpManager.getDefault().post(HttpUtile.getUrl("http://api.service.example/api/core/validate/faceAnswer.do"), infoMap, new IRsCallBack<AskBeans>() {
                                                @Override
                                                public boolean fail(AskBeans data, String json) {
                                                    return false;
                                                }

                                                @Override
                                                public void successful(AskBeans data, String s) {
                                                    if (data != null && data.result == true) {
                                                        // If remainingTime is 0, the passed toast appears
                                                        // and Util.TIMES becomes -200; any other value is
                                                        // stored as it is. The activity closes only when the
                                                        // report is accepted; otherwise Utiles.doError gets
                                                        // the raw reply and the scan screen stays.
                                                        if (data.remainingTime == 0) {
                                                            ToastUtils.showCustomToast(FaceDetectCheckActivity.this, "", R.drawable.perok, "身份验证已通过", "");
                                                            Util.TIMES = -200;
                                                        } else {
                                                            Util.TIMES = data.remainingTime;
                                                        }
                                                        System.out.println("&&&&&&&&&&99999");
                                                        finish();

                                                    } else {
                                                        Utiles.doError(FaceDetectCheckActivity.this, s);
                                                    }
                                                }
                                            }, AskBeans.class);
                                        } else {
                                            // In modeltest or position mode a mismatch shows a
                                            // dialog and sends no report.
                                            if (modeltestTag) {
                                                showMessageDialog("人脸验证", "不是本人，验证失败");

                                            } else if (positionTag) {
                                                showMessageDialog("人脸验证", "不是本人，验证失败");

                                            } else {
                                                // Other mismatches are reported with isCorrect 0
                                                // when a network is up. After the reply the activity
                                                // closes whatever the server answered, but it stays
                                                // open when offline.
                                                if (Util.isNetAvailable(FaceDetectCheckActivity.this)) {
                                                    Map<String, String> infoMap2 = new HashMap<String, String>();
                                                    infoMap2.put("batchNo", batchNo);
                                                    infoMap2.put("groupBatchNo", groupBatchNo);
                                                    infoMap2.put("isCorrect", "0");
                                                    infoMap2.put("times", times);
                                                    HttpManager.getDefault().post(HttpUtile.getUrl("http://api.service.example/api/core/validate/faceAnswer.do"), infoMap2, new IRsCallBack<AskBeans>() {

                                                        @Override
                                                        public boolean fail(AskBeans data, String json) {
                                                            return false;
                                                        }

                                                        @Override
                                                        public void successful(AskBeans data, String s) {
                                                            // An accepted report stores remainingTime in
                                                            // Util.TIMES, sets Util.FACE_MISMATCH to true and
                                                            // shows the mismatch toast.
                                                            if (data != null && data.result == true) {
                                                                time_ask = 30;
                                                                System.out.println(s + "77777");
                                                                Util.TIMES = data.remainingTime;
                                                                Util.FACE_MISMATCH = true;
                                                                ToastUtils.ShowToastMessage("不是本人，验证失败", FaceDetectCheckActivity.this);
                                                            } else {
                                                                Utiles.doError(FaceDetectCheckActivity.this, s);
                                                            }
                                                            finish();
                                                        }
                                                    }, AskBeans.class);
                                                } else {
                                                    ToastUtils.ShowToastMessage(R.string.intent, FaceDetectCheckActivity.this);
                                                }
                                            }

                                        }
                                    } else {
                                        // With no trance_service, face or text, the check-in flags
                                        // decide. On a match each set flag runs its own action in
                                        // turn, so more than one can run, and then the activity
                                        // closes.
                                        if (match) {
                                            if (modeltestTag) {
                                                // A modeltest match stores -200 in Util.TIMES, the
                                                // same value a finished answer check stores.
                                                Util.TIMES = -200;
                                            }
                                            if (fromSignIn != null) {
                                                //签到，
                                                if (SignInActivity.signInActivity != null) {
                                                    // The static SignInActivity.signInActivity reference
                                                    // is used only when it is non-null.
                                                    SignInActivity.signInActivity.sign();
                                                }
                                            }
                                            // A STType other than 2 is passed to the sign method
                                            // of the static StudyTogetherDetailActivity instance.
                                            if (STType != 2) {
                                                //学友广场打卡
                                                StudyTogetherDetailActivity.studyTogetherDetailActivity.sign(STType);
                                            }
                                            // A ldqdType other than 9 is passed to the static
                                            // PGWorkDetailActivity.signUI.
                                            if (ldqdType != 9) {
                                                //劳动岗打卡
                                                PGWorkDetailActivity.signUI(ldqdType);
                                            }
                                            finish();
                                        } else {
                                            // On a mismatch only the first set flag among
                                            // fromSignIn, STType and ldqdType acts. It shows its
                                            // own toast, closes the activity and returns before
                                            // any later check.
                                            if (fromSignIn != null) {
                                                //签到，
                                                ToastUtils.ShowToastMessage("不是本人，签到失败，请重试", FaceDetectCheckActivity.this);
                                                finish();
                                                return;
                                            }
                                            if (STType != 2) {
                                                //学友广场打卡
                                                ToastUtils.ShowToastMessage("身份验证未通过，请重试", FaceDetectCheckActivity.this);

                                                finish();
                                                return;
                                            }
                                            if (ldqdType != 9) {
                                                //劳动岗打卡
                                                ToastUtils.ShowToastMessage("验证失败，请重试", FaceDetectCheckActivity.this);
                                                finish();
                                                return;
                                            }
                                            // Without those flags, modeltest or position mode
                                            // shows a dialog and sends no report.
                                            if (modeltestTag) {
                                                showMessageDialog("人脸验证", "不是本人，验证失败");
                                            } else if (positionTag) {
                                                showMessageDialog("人脸验证", "不是本人，验证失败");
                                            } else {
                                                // The remaining case reports a wrong face with
                                                // isCorrect 0. Offline, only a toast appears and the
                                                // activity stays open.
                                                if (Util.isNetAvailable(FaceDetectCheckActivity.this)) {
                                                    //扫脸失败 接口
                                                    Map<String, String> infoMap3 = new HashMap<String, String>();
                                                    infoMap3.put("batchNo", batchNo);
                                                    infoMap3.put("groupBatchNo", groupBatchNo);
                                                    infoMap3.put("isCorrect", "0");
                                                    infoMap3.put("times", times);
                                                    HttpManager.getDefault().post(HttpUtile.getUrl("http://api.service.example/api/core/validate/faceAnswer.do"), infoMap3, new IRsCallBack<AskBeans>() {
                                                        @Override
                                                        public boolean fail(AskBeans data, String json) {
                                                            return false;
                                                        }

                                                        @Override
                                                        public void successful(AskBeans data, String s) {
                                                            // Handles the reply the same way as the answer-mode
                                                            // mismatch report: Util.TIMES and Util.FACE_MISMATCH
                                                            // are set, a toast appears, and the activity closes
                                                            // either way.
                                                            if (data != null && data.result == true) {
                                                                time_ask = 30;
                                                                System.out.println(s + "77777");
                                                                Util.TIMES = data.remainingTime;
                                                                Util.FACE_MISMATCH = true;
                                                                ToastUtils.ShowToastMessage("不是本人，验证失败", FaceDetectCheckActivity.this);
                                                            } else {
                                                                Utiles.doError(FaceDetectCheckActivity.this, s);
                                                            }
                                                            finish();

                                                        }
                                                    }, AskBeans.class);
                                                } else {
                                                    ToastUtils.ShowToastMessage(R.string.intent, FaceDetectCheckActivity.this);
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    // Catches the JSON errors from reading the reply, including a
                                    // missing result array, and shows a dialog whose confirm
                                    // button closes the activity.
                                    e.printStackTrace();
                                    showMessageDialog("人脸验证", "验证失败");
                                }
                            }
                        }, MineDetialBean.class);
                    }
                }
            } else if (status == FaceStatusEnum.Error_DetectTimeout ||
                    status == FaceStatusEnum.Error_LivenessTimeout ||
                    status == FaceStatusEnum.Error_Timeout) {
                // Verify-mode timeouts ignore trance_service, face and text. The order is
                // fromSignIn, then STType, then ldqdType, then modeltest or position, then a
                // report.
                if (fromSignIn != null) {
                    ToastUtils.ShowToastMessage("验证超时，签到失败，请重试", this);
                    finish();
                    return;
                }
                if (STType != 2) {
                    ToastUtils.ShowToastMessage("身份验证未通过，请重试", this);
                    finish();
                    return;
                }
                if (ldqdType != 9) {
                    ToastUtils.ShowToastMessage("验证失败，请重试", this);
                    finish();
                    return;
                }
                // In modeltest or position mode a timeout shows a dialog and sends no report.
                if (modeltestTag || positionTag) {
                    showMessageDialog("人脸验证", "验证超时");
                } else {
                    if (Util.isNetAvailable(this)) {
                        //扫脸失败 接口
                        Map<String, String> infoMap3 = new HashMap<String, String>();
                        infoMap3.put("batchNo", batchNo);
                        infoMap3.put("groupBatchNo", groupBatchNo);
                        infoMap3.put("isCorrect", "0");
                        infoMap3.put("times", times);
                        HttpManager.getDefault().post(HttpUtile.getUrl("http://api.service.example/api/core/validate/faceAnswer.do"), infoMap3, new IRsCallBack<AskBeans>() {
                            @Override
                            public boolean fail(AskBeans data, String json) {
                                return false;
                            }

                            @Override
                            public void successful(AskBeans data, String s) {
                                // Unlike the mismatch reports, an accepted timeout report sets
                                // Util.FACE_MISMATCH to false, so a timeout and a wrong face leave
                                // different values.
                                if (data != null && data.result == true) {
                                    time_ask = 30;
                                    System.out.println(s + "77777");
                                    Util.TIMES = data.remainingTime;
                                    Util.FACE_MISMATCH = false;
                                } else {
                                    Utiles.doError(FaceDetectCheckActivity.this, s);
                                }
                                // The activity closes once the server has answered, whatever its
                                // answer.
                                finish();
                            }
                        }, AskBeans.class);
                    } else {
                        // With no network the timeout is not reported and the activity stays open.
                        ToastUtils.ShowToastMessage(R.string.intent, this);
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events reach the superclass handling only in face-login mode. In every other mode
        // they are reported as unhandled without running it.
        if (face != null) {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public void finish() {
        // Only passes the call on; every exit path above ends here.
        super.finish();
    }

    /**
     * Holds the one message dialog currently in use. The confirm listener reads it back to dismiss
     * it.
     */
    private DefaultDialog mDefaultDialog;

    private void showMessageDialog(String title, String message) {
        // Any dialog still held is dismissed and dropped first. The null check below therefore
        // always builds a new one, and only one is up at a time.
        if (mDefaultDialog != null) {
            mDefaultDialog.dismiss();
            mDefaultDialog = null;
        }
        if (mDefaultDialog == null) {
            DefaultDialog.Builder builder = new DefaultDialog.Builder(this);
            builder.setTitle(title)
                    .setMessage(message)
                    .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirm dismisses the dialog and then closes the activity. The
                            // timeout, mismatch and result dialogs depend on this to leave the
                            // screen.
                            mDefaultDialog.dismiss();
                            FaceDetectCheckActivity.this.finish();
                        }
                    });
            mDefaultDialog = builder.create();
            // The dialog is cancelable. Closing it that way skips the confirm listener above,
            // which is the only place here where the dialog finishes the activity.
            mDefaultDialog.setCancelable(true);
        }
        mDefaultDialog.dismiss();
        mDefaultDialog.show();
    }

}
