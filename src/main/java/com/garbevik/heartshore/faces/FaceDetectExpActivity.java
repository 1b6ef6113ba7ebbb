/*
 * Runs a face liveness check on top of the face SDK's liveness screen, then sends the captured
 * image to a remote face service. onCreate reads the launch extras into fields and configures the
 * SDK (actions, quality thresholds, timeout), and onLivenessCompletion reads those same fields
 * later, inside network callbacks. A modecode of 1 enrolls the face and then notifies the app
 * backend. Any other modecode verifies the face and picks one outcome by priority: trance_service
 * returns a result, face continues login, text reports an exam answer, and otherwise the check
 * counts as sign-in or a plain check. Failures either show a dialog that closes the screen on
 * confirm or are reported to the backend as an incorrect answer, and static Util fields carry
 * remaining-time state out of this screen.
 */
package com.garbevik.heartshore.faces;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceEnvironment;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.faces.widget.DefaultDialog;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.main.HsApplication;
import com.garbevik.heartshore.main.MainActivity;
import com.garbevik.heartshore.minepage.controller.AgainLoginActivity;
import com.garbevik.heartshore.minepage.controller.SignInActivity;
import com.garbevik.heartshore.minepage.model.MineDetialBean;
import com.garbevik.heartshore.study.model.AskBeans;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.PreferencesUtil;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.utiles.Utiles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaceDetectExpActivity extends FaceLivenessActivity {


    /**
     * Fetched from the SDK manager in onCreate, edited there and written back, so it holds the
     * action list and thresholds for this session.
     */
    private FaceConfig mFaceConfig;
    /**
     * True only when a non-zero positiontime extra arrived; in that mode mismatches and timeouts
     * show a dialog instead of being reported to the backend.
     */
    private boolean positionTag;

    /**
     * A non-null value sends a successful verification on to the main screen, and it also decides
     * whether onKeyDown passes key presses to the base class.
     */
    private String face = null;
    /**
     * A non-null value makes a verification result drive the sign-in screen: a match signs in,
     * while a mismatch or a timeout reopens that screen with the "cannot" extra.
     */
    private String fromSignIn = null;
    private boolean isContinue = true;

    private boolean isConnect = true;

    /**
     * These three values are copied unchanged into every faceAnswer request and stay null if their
     * extras were absent.
     */
    private String batchNo = null;
    private String groupBatchNo = null;
    private String times = null;
    public String realnem = "";
    /**
     * Read from preferences under "UID" in onCreate and sent as the uid of both the enrollment and
     * the verification request.
     */
    public String Uid = "";
    public boolean flot = true;
    /**
     * A non-null value selects the answer-reporting branch after verification, unless
     * trance_service or face was also supplied.
     */
    private String text = null;
    /**
     * A non-null value both raises the liveness timeout to 90 seconds and makes verification end
     * by returning an activity result.
     */
    private String trance_service=null;

    /**
     * Written only in the verification callback and only ever to true, so once any score passes on
     * this instance it stays true.
     */
    private boolean match = false;

    /**
     * Set when the modeltest extra equals "modeltest"; like positionTag, it turns failures into
     * dialogs, and on a plain match it also sets Util.TIMES to -200.
     */
    private boolean modeltestTag = false;

    private boolean takepicture = false;

    private boolean dialogIsShow = false;
    /**
     * Liveness timeout in seconds, default 30. Example: positiontime 45 gives 45000 ms, while any
     * trance_service gives 90000 ms, because that check runs later.
     */
    int time_ask = 30;


    /**
     * 1 selects enrollment, and any other value, including the default 0 when the extra is
     * missing, selects verification.
     */
    int modecode;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the null check on the intent below, and with a default of 0 a caller that
        // omits it gets verification.
        modecode=getIntent().getIntExtra("modecode", 0);
        Uid= PreferencesUtil.getString(FaceDetectExpActivity.this, "UID");

        if (getIntent() != null) {
            if (getIntent().getStringExtra("face") != null) {
                face = getIntent().getStringExtra("face");
            }
            if (getIntent().getStringExtra("fromSignIn") != null) {
                fromSignIn = getIntent().getStringExtra("fromSignIn");
            }
            if (getIntent().getStringExtra("text") != null) {
                text = getIntent().getStringExtra("text");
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
            // A positiontime of 0 cannot be told apart from an absent extra, so it leaves both the
            // 30-second default and positionTag unchanged.
            if (getIntent().getIntExtra("positiontime", 0) != 0) {
                time_ask = getIntent().getIntExtra("positiontime", 0);
                positionTag = true;
            }

            if (getIntent().getStringExtra("modeltest") != null && "modeltest".equals(getIntent().getStringExtra("modeltest"))) {
                modeltestTag = true;
            }
            if (getIntent().getStringExtra("trance_service") != null) {
                trance_service = getIntent().getStringExtra("trance_service");
            }
            // Runs after positiontime is read, so 90 seconds wins over any positiontime value.
            if(trance_service!=null){
                time_ask=90;
            }

            // 活体检测超时时间（毫秒）
            FaceEnvironment.TIME_LIVENESS_MODULE = 1000L * time_ask;

            // 根据需求添加活体动作
            mFaceConfig = FaceSDKManager.getInstance().getFaceConfig();
            // Six candidate actions; with random order and a random count of 3 set below, the SDK
            // is asked to draw three of these six.
            List<LivenessTypeEnum> livenessList = new ArrayList<>();
            livenessList.add(LivenessTypeEnum.Mouth);
            livenessList.add(LivenessTypeEnum.Eye);
            livenessList.add(LivenessTypeEnum.HeadUp);
            livenessList.add(LivenessTypeEnum.HeadDown);
            livenessList.add(LivenessTypeEnum.HeadLeft);
            livenessList.add(LivenessTypeEnum.HeadRight);
            mFaceConfig.setLivenessTypeList(livenessList);
            // Quality gates the SDK applies to each frame: blur, brightness, crop size, head
            // pitch, roll and yaw angles, minimum face size, non-face score and occlusion.
            mFaceConfig.setBlurnessValue(0.5F);
            mFaceConfig.setBrightnessValue(40.0F);
            mFaceConfig.setCropFaceValue(400);
            mFaceConfig.setHeadPitchValue(10);
            mFaceConfig.setHeadRollValue(10);
            mFaceConfig.setHeadYawValue(10);
            mFaceConfig.setMinFaceSize(200);
            mFaceConfig.setNotFaceValue(0.6F);
            mFaceConfig.setOcclusionValue(0.5F);
            mFaceConfig.setCheckFaceQuality(true);
            mFaceConfig.setLivenessRandom(true);
            mFaceConfig.setFaceDecodeNumberOfThreads(4);

            mFaceConfig.setLivenessRandomCount(3);
            // 关闭提示音
            mFaceConfig.setSound(false);
            // Writes the edited config back to the SDK singleton, so the detection session started
            // by the base screen uses these values.
            FaceSDKManager.getInstance().setFaceConfig(mFaceConfig);
        }

        // Turns off the base class's voice prompts as well, in line with setSound(false) in the
        // config.
        mIsEnableSound = false;

    }

    /**
     * Checked on every resume: when the base class's mCameraId is 0, a dialog asks the user to
     * allow camera access, and confirming it closes the screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mCameraId == 0){
            showMessageDialog("人脸面部档案建立", "请开启摄像头权限并重试");
        }
    }

    /**
     * Called by the base screen when detection ends. OK statuses upload the images, the three
     * timeout statuses are handled, and any other status only sets the tip text.
     */
    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message,
                                     HashMap<String, String> base64ImageMap) {
        // Shows the SDK's message first; a successful path overwrites it with the verifying text.
        mTipsTopView.setText(message);
        if(modecode==1){

            // mIsCompletion belongs to the base class; an OK status is acted on only while it is
            // still false.
            if (status == FaceStatusEnum.OK && mIsCompletion == false) {
                // With a null or empty access token nothing is sent, and the screen stays open
                // showing the SDK message.
                if (HsApplication.BDFaceAccessToken != null
                        && !HsApplication.BDFaceAccessToken.equals("")) {
                    // 人脸建档
                    mTipsTopView.setText("正在验证...");
                    // Only the enrollment path hands the result to the base class before
                    // uploading; the verification path never calls it on success.
                    super.onLivenessCompletion(status, message, base64ImageMap);
                    // Keeps only the last value the loop visits, in HashMap order, and an empty
                    // map leaves image as "".
                    Set<Map.Entry<String, String>> sets = base64ImageMap.entrySet();
                    String image = "";
                    for (Map.Entry<String, String> entry : sets) {
                        image = entry.getValue();
                    }

                    // Enrollment request: the access token goes in the query string and the form
                    // carries uid, group, image and a replace action.
                    String url = "https://aip.baidubce.com/rest/2.0/face/v2/faceset/user/add?" +
                            "access_token=" + HsApplication.BDFaceAccessToken;
                    Map<String, String> map = new HashMap<>();
                    map.put("uid", Uid);
                    map.put("user_info", "");
                    map.put("group_id", "xinAnGroup_01");
                    map.put("image", image);
                    // "replace" overwrites any face already stored for this uid in the same group
                    // that verification later searches.
                    map.put("action_type", "replace");

                    // The parsed bean is ignored; the outcome is read from the raw JSON text.
                    HttpManager.getDefault().post(url, map, new IRsCallBack<MineDetialBean>() {
                        @Override
                        public void successful(MineDetialBean data, String json) {
                            try {
                                if (json != null) {
                                    JSONObject obj = new JSONObject(json);
                                    // Success is judged only by the absence of an error_code key
                                    // in the response.
                                    if (!obj.has("error_code")) {
                                        Map<String, String> map = new HashMap<>();
                                        map.put("t", PreferencesUtil.getString(FaceDetectExpActivity.this, "TOKEN"));
                                        // The backend notice is sent with the stored TOKEN, and
                                        // its reply is only printed; the toast and navigation
                                        // below do not wait for it.
                                        HttpManager.getDefault().post("https://api.app.example/api/user/regFaceInfo.do", map, new IRsCallBack() {
                                            @Override
                                            public void successful(Object data, String json) {
                                                System.out.println("&&&&&&&&&222" + json);
                                            }

                                            @Override
                                            public boolean fail(Object data, String json) {
                                                return false;
                                            }
                                        });

                                        ToastUtils.showCustomToast(FaceDetectExpActivity.this, "", R.drawable.yanzzok, "人脸面部档案建立成功", "");
                                        // Stores "10" under HAVE_FACEED as the marker that
                                        // enrollment succeeded.
                                        PreferencesUtil.putString(FaceDetectExpActivity.this, "HAVE_FACEED", "10");
                                        startActivity(new Intent(FaceDetectExpActivity.this, MainActivity.class));
                                        finish();

                                    } else {
                                        // Any error_code shows a dialog, and confirming it closes
                                        // the screen.
                                        showMessageDialog("人脸面部档案建立", "账号信息异常，请联系管理员");
                                    }
                                } else {
                                    showMessageDialog("人脸面部档案建立", "建档失败，请重试");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public boolean fail(MineDetialBean data, String json) {
                            return false;
                        }
                    }, MineDetialBean.class);
                }
            } else if (status == FaceStatusEnum.Error_DetectTimeout ||
                    status == FaceStatusEnum.Error_LivenessTimeout ||
                    status == FaceStatusEnum.Error_Timeout) {
                super.onLivenessCompletion(status, message, base64ImageMap);
                showMessageDialog("人脸面部档案建立", "图像采集超时");
            }
        } else{
            if (status == FaceStatusEnum.OK && mIsCompletion == false) {
                if (HsApplication.BDFaceAccessToken != null
                        && !HsApplication.BDFaceAccessToken.equals("")){
                    mTipsTopView.setText("正在验证...");
                    Set<Map.Entry<String, String>> sets = base64ImageMap.entrySet();
                    String image = "";
                    for (Map.Entry<String, String> entry : sets) {
                        image = entry.getValue();
                    }
                    // Verification request: the same uid and group as enrollment, answered with a
                    // "result" array of similarity scores.
                    String url = "https://aip.baidubce.com/rest/2.0/face/v2/verify?" +
                            "access_token=" + HsApplication.BDFaceAccessToken;
                    Map<String, String> map = new HashMap<>();
                    map.put("uid", Uid);
                    map.put("group_id", "xinAnGroup_01");
                    map.put("image", image);
                    HttpManager.getDefault().post(url, map, new IRsCallBack<MineDetialBean>() {
                        @Override
                        public void successful(MineDetialBean data, String json) {
                            try {
                                // A missing or non-array "result" throws here and ends in the
                                // retry dialog of the catch block.
                                JSONObject jsonObject=new JSONObject(json);
                                JSONArray ja=jsonObject.getJSONArray("result");
                                // 相似度超过80视为本人
                                for (int i=0;i<ja.length();i++){
                                    if(ja.getDouble(i)>80){
                                        match=true;
                                    }
                                }
                                // Branch priority is trance_service, then face, then text, then
                                // the default sign-in or plain-check branch.
                                if(trance_service!=null){
                                    if(match){
                                        // RESULT_OK is set only on a match; the non-match finish
                                        // leaves the platform default RESULT_CANCELED for the
                                        // caller.
                                        setResult(RESULT_OK);
                                        finish();
                                    }else{
                                        finish();
                                    }

                                }
                                else if(face!= null){
                                    if (match) {
                                        Intent intent = new Intent(FaceDetectExpActivity.this, MainActivity.class);
                                        startActivity(intent);
                                        // Also closes the login screen through its static
                                        // reference, so that it is not left behind the main
                                        // screen.
                                        if (AgainLoginActivity.againLoginActivity != null) {
                                            AgainLoginActivity.againLoginActivity.finish();
                                        }
                                    }else {
                                        ToastUtils.ShowToastMessage("扫脸未通过请重新验证",FaceDetectExpActivity.this);
                                    }
                                    // Runs for both outcomes; on a mismatch the user retries from
                                    // the calling screen.
                                    finish();
                                }
                                else if(text!=null){
                                    if(match){
                                        Map<String,String> map=new HashMap<>();
                                        map.put("batchNo",batchNo);
                                        map.put("groupBatchNo", groupBatchNo);
                                        map.put("isCorrect", "1");
                                        map.put("times", times);
                                        // Reports a correct answer (isCorrect 1) with the batch
                                        // and times values.
                                        HttpManager.getDefault().post(HttpUtile.getUrl("http://api.app.example/api/core/validate/faceAnswer.do"), map, new IRsCallBack<AskBeans>() {
                                            @Override
                                            public void successful(AskBeans data, String json) {
                                                if(data!=null && data.result){
                                                    // A remainingTime of 0 shows the passed toast and
                                                    // writes -200 to Util.TIMES; any other value is
                                                    // stored as is.
                                                    if(data.remainingTime==0){
                                                        ToastUtils.showCustomToast(FaceDetectExpActivity.this, "", R.drawable.perok, "身份验证已通过", "");
                                                        Util.TIMES=-200;
                                                    }else{
                                                        Util.TIMES=data.remainingTime;
                                                    }
                                                    System.out.println("&&&&&&&&&&99999");
                                                    finish();
                                                }else{
                                                    // When data is null or result is false, the error is
                                                    // passed to Utiles.doError and this screen is not
                                                    // finished.
                                                    Utiles.doError(FaceDetectExpActivity.this,json);
                                                }
                                            }
                                            @Override
                                            public boolean fail(AskBeans data, String json) {
                                                return false;
                                            }
                                        }, AskBeans.class);
                                    }else{
                                        // Test and position modes only show a dialog and report
                                        // nothing to the backend.
                                        if(modeltestTag||positionTag){
                                            showMessageDialog("人脸验证", "不是本人，验证失败");
                                        }else{
                                            // Offline, a network toast is shown, nothing is
                                            // reported and the screen stays open.
                                            if(Util.isNetAvailable(FaceDetectExpActivity.this)) {

                                                Map<String, String> map = new HashMap<>();
                                                map.put("batchNo", batchNo);
                                                map.put("groupBatchNo", groupBatchNo);
                                                // isCorrect 0 records the face mismatch as a wrong
                                                // answer.
                                                map.put("isCorrect", "0");
                                                map.put("times", times);
                                                HttpManager.getDefault().post(HttpUtile.getUrl("http://api.app.example/api/core/validate/faceAnswer.do"), map, new IRsCallBack<AskBeans>() {
                                                    @Override
                                                    public void successful(AskBeans data, String json) {
                                                        if (data != null && data.result) {
                                                            // On an accepted report this resets the timeout
                                                            // seconds, stores the server's remaining time and
                                                            // clears Util.FACE_MISMATCH.
                                                            time_ask = 30;
                                                            System.out.println(json + "77777");
                                                            Util.TIMES = data.remainingTime;
                                                            Util.FACE_MISMATCH = false;
                                                            ToastUtils.ShowToastMessage("不是本人，验证失败", FaceDetectExpActivity.this);

                                                        } else {
                                                            Utiles.doError(FaceDetectExpActivity.this, json);
                                                            if (!positionTag) {}
                                                        }
                                                        // Finishes whether or not the server accepted the
                                                        // report.
                                                        finish();

                                                    }

                                                    @Override
                                                    public boolean fail(AskBeans data, String json) {
                                                        return false;
                                                    }
                                                }, AskBeans.class);
                                            }else {
                                                ToastUtils.ShowToastMessage(R.string.intent, FaceDetectExpActivity.this);
                                            }
                                        }
                                    }
                                } else{
                                    // Reached when none of trance_service, face or text was
                                    // supplied.
                                    if (match) {
                                        if(modeltestTag){
                                            Util.TIMES=-200;
                                        }
                                        // Signs in through the sign-in screen's static reference,
                                        // and only if that screen still exists.
                                        if (fromSignIn!=null){
                                            //签到
                                            if (SignInActivity.signInActivity!=null) {
                                                SignInActivity.signInActivity.sign();
                                            }
                                        }
                                        finish();
                                    }else{
                                        // A sign-in mismatch closes any existing sign-in screen,
                                        // opens a new one with the "cannot" extra and returns
                                        // before the reporting logic.
                                        if(fromSignIn!=null){
                                            ToastUtils.ShowToastMessage("不是本人，验证失败，请重试",FaceDetectExpActivity.this);
                                            if (SignInActivity.signInActivity!=null) {
                                                SignInActivity.signInActivity.finish();
                                            }
                                            startActivity(new Intent(FaceDetectExpActivity.this,SignInActivity.class).putExtra("cannot","cannot"));
                                            finish();
                                            return;
                                        }
                                        if(modeltestTag||positionTag){
                                            showMessageDialog("人脸验证", "不是本人，验证失败");
                                        }else{
                                            if(Util.isNetAvailable(FaceDetectExpActivity.this)) {

                                                // Same mismatch report as in the text branch, so a
                                                // change to one usually belongs in both.
                                                Map<String, String> map = new HashMap<>();
                                                map.put("batchNo", batchNo);
                                                map.put("groupBatchNo", groupBatchNo);
                                                map.put("isCorrect", "0");
                                                map.put("times", times);
                                                HttpManager.getDefault().post(HttpUtile.getUrl("http://api.app.example/api/core/validate/faceAnswer.do"), map, new IRsCallBack<AskBeans>() {
                                                    @Override
                                                    public void successful(AskBeans data, String json) {
                                                        if (data != null && data.result) {
                                                            time_ask = 30;
                                                            System.out.println(json + "77777");
                                                            Util.TIMES = data.remainingTime;
                                                            Util.FACE_MISMATCH = false;
                                                            ToastUtils.ShowToastMessage("不是本人，验证失败", FaceDetectExpActivity.this);


                                                        } else {
                                                            Utiles.doError(FaceDetectExpActivity.this, json);
                                                            if (!positionTag) {}
                                                        }

                                                        finish();

                                                    }

                                                    @Override
                                                    public boolean fail(AskBeans data, String json) {
                                                        return false;
                                                    }
                                                }, AskBeans.class);
                                            }else {
                                                ToastUtils.ShowToastMessage(R.string.intent, FaceDetectExpActivity.this);
                                            }
                                        }
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                showMessageDialog("人脸验证", "验证失败，请重试");
                            }
                        }

                        @Override
                        public boolean fail(MineDetialBean data, String json) {
                            return false;
                        }
                    }, MineDetialBean.class);
                }
            } else if (status == FaceStatusEnum.Error_DetectTimeout ||
                    status == FaceStatusEnum.Error_LivenessTimeout ||
                    status == FaceStatusEnum.Error_Timeout) {
                // A sign-in timeout is handled like a sign-in mismatch: the sign-in screen is
                // reopened with "cannot".
                if(fromSignIn!=null) {
                    ToastUtils.ShowToastMessage("身份验证未通过，请重试", FaceDetectExpActivity.this);
                    if (SignInActivity.signInActivity != null) {
                        SignInActivity.signInActivity.finish();
                    }
                    startActivity(new Intent(FaceDetectExpActivity.this, SignInActivity.class).putExtra("cannot", "cannot"));
                    finish();
                    return;
                }
                if(modeltestTag||positionTag){
                    showMessageDialog("人脸验证", "验证超时");
                }else{
                    if(Util.isNetAvailable(this)) {
                        Map<String, String> map = new HashMap<>();
                        map.put("batchNo", batchNo);
                        map.put("groupBatchNo", groupBatchNo);
                        map.put("isCorrect", "0");
                        map.put("times", times);
                        // Reports the timeout as an incorrect answer in the same way a mismatch is
                        // reported, but shows no toast afterwards.
                        HttpManager.getDefault().post(HttpUtile.getUrl("http://api.app.example/api/core/validate/faceAnswer.do"), map, new IRsCallBack<AskBeans>() {
                            @Override
                            public void successful(AskBeans data, String json) {
                                if (data != null && data.result) {
                                    time_ask = 30;
                                    System.out.println(json + "77777");
                                    Util.TIMES = data.remainingTime;
                                    Util.FACE_MISMATCH = false;
                                } else {
                                    Utiles.doError(FaceDetectExpActivity.this, json);
                                    if (!positionTag) {}
                                }

                                // Finishes after the reply whatever the server returned; the
                                // offline branch below keeps the screen open instead.
                                finish();

                            }

                            @Override
                            public boolean fail(AskBeans data, String json) {
                                return false;
                            }
                        }, AskBeans.class);
                    }else {
                        ToastUtils.ShowToastMessage(R.string.intent, FaceDetectExpActivity.this);
                    }
                }
            }
        }




    }

    /**
     * Without the face extra this returns false and never calls the base implementation, so the
     * base screen's key handling is skipped for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 仅在带 face 参数启动时响应按键
        if (face != null) {
            return super.onKeyDown(keyCode, event);
        } else {
            return false;
        }
    }

    /**
     * Holds at most one dialog; each showMessageDialog call replaces the previous one.
     */
    private DefaultDialog mDefaultDialog;

    /**
     * 弹出消息框
     *
     * @param message 提示
     */
    private void showMessageDialog(String titleCopy, String message) {
            // Any dialog still showing is dismissed and dropped first, so the null check below
            // always builds a fresh dialog with the new title and message.
            if (mDefaultDialog != null) {
                mDefaultDialog.dismiss();
                mDefaultDialog = null;
            }
            if (mDefaultDialog == null) {
                DefaultDialog.Builder builder = new DefaultDialog.Builder(FaceDetectExpActivity.this);
                builder.setTitle(titleCopy)
                        .setMessage(message)
                        .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming closes both the dialog and the activity; since the
                                // dialog is cancelable, back or an outside tap closes only the
                                // dialog.
                                mDefaultDialog.dismiss();
                                finish();
                            }
                        });
                mDefaultDialog = builder.create();
                mDefaultDialog.setCancelable(true);
            }
            mDefaultDialog.dismiss();
            mDefaultDialog.show();
    }

    /**
     * Delegates to the base class unchanged; every exit path in this class ends here.
     */
    @Override
    public void finish() {

        super.finish();

    }

}
