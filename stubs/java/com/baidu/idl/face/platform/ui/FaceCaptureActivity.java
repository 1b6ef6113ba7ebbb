// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform); the face camera is a device.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceEnvironment;
import com.baidu.idl.face.platform.FaceStatusEnum;

import java.util.HashMap;

/**
 * The part that the stand-ins of the Baidu face SDK's detection and liveness screens share.
 * The camera is a device: on the first onResume the screen opens the front camera (mCameraId) and takes
 * its picture from the image file (see {@link FaceCamera}). If the file exists it completes with
 * {@link FaceStatusEnum#OK} and the Base64 picture; otherwise, after the module's time, with its timeout status.
 * Calls are posted to the main looper, so they come after the subclass's onCreate/onResume.
 */
abstract class FaceCaptureActivity extends Activity {

    protected boolean mIsEnableSound = true;
    protected int mCameraId;
    protected volatile boolean mIsCompletion = false;
    protected TextView mTipsTopView;

    private final Handler mCaptureHandler = new Handler(Looper.getMainLooper());
    private ImageView mPreview;
    private boolean mCaptureStarted;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView[] preview = new ImageView[1];
        mTipsTopView = FaceCamera.buildScreen(this, preview);
        mPreview = preview[0];
    }

    @Override
    public void onResume() {
        super.onResume();
        mCameraId = FaceCamera.FRONT_CAMERA_ID;
        if (mCaptureStarted) {
            return;
        }
        mCaptureStarted = true;
        final byte[] image = FaceCamera.capture();
        if (image != null) {
            mCaptureHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    FaceCamera.showPicture(mPreview, image);
                    complete(FaceStatusEnum.OK, "ok", FaceCamera.imageMap(image));
                }
            });
        } else {
            mCaptureHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    complete(timeoutStatus(), "timeout", new HashMap<String, String>());
                }
            }, Math.max(0L, timeoutMillis()));
        }
    }

    abstract void complete(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap);

    abstract FaceStatusEnum timeoutStatus();

    abstract long timeoutMillis();

    /** What the SDK's own completion does: shows the message, and marks the capture complete on OK. */
    void showCompletion(FaceStatusEnum status, String message) {
        if (mTipsTopView != null) {
            mTipsTopView.setText(message);
        }
        if (status == FaceStatusEnum.OK) {
            mIsCompletion = true;
        }
    }

    @Override
    protected void onDestroy() {
        mCaptureHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
