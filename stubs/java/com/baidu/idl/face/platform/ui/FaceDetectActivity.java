// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform); the face camera is a device.
package com.baidu.idl.face.platform.ui;

import com.baidu.idl.face.platform.FaceEnvironment;
import com.baidu.idl.face.platform.FaceStatusEnum;

import java.util.HashMap;

/**
 * Stand-in for the Baidu face SDK's detection screen (com.baidu.idl.face.platform.ui.FaceDetectActivity): see
 * {@link FaceCaptureActivity}; it completes through {@link #onDetectCompletion}.
 */
public class FaceDetectActivity extends FaceCaptureActivity {

    public void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        if (mIsCompletion) {
            return;
        }
        showCompletion(status, message);
    }

    @Override
    void complete(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        onDetectCompletion(status, message, base64ImageMap);
    }

    @Override
    FaceStatusEnum timeoutStatus() {
        return FaceStatusEnum.Error_DetectTimeout;
    }

    @Override
    long timeoutMillis() {
        return FaceEnvironment.TIME_DETECT_MODULE;
    }
}
