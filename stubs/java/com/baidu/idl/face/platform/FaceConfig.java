// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform); the face camera is a device.
package com.baidu.idl.face.platform;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu face SDK's FaceConfig (com.baidu.idl.face.platform): quality thresholds and
 * liveness settings of the face camera. The stand-in camera keeps them but takes its picture from a file.
 */
public class FaceConfig {

    private List<LivenessTypeEnum> livenessTypeList = new ArrayList<LivenessTypeEnum>();
    private float blurnessValue = 0.5f;
    private float brightnessValue = 40f;
    private float notFaceValue = 0.6f;
    private float occlusionValue = 0.5f;
    private int cropFaceValue = 400;
    private int headPitchValue = 10;
    private int headRollValue = 10;
    private int headYawValue = 10;
    private int minFaceSize = 200;
    private boolean checkFaceQuality = true;
    private boolean livenessRandom;
    private boolean sound = true;
    private int faceDecodeNumberOfThreads = 1;
    private int livenessRandomCount = 3;

    public void setLivenessTypeList(List<LivenessTypeEnum> list) {
        this.livenessTypeList = list == null ? new ArrayList<LivenessTypeEnum>() : new ArrayList<LivenessTypeEnum>(list);
    }

    public void setBlurnessValue(float value) {
        this.blurnessValue = value;
    }

    public void setBrightnessValue(float value) {
        this.brightnessValue = value;
    }

    public void setNotFaceValue(float value) {
        this.notFaceValue = value;
    }

    public void setOcclusionValue(float value) {
        this.occlusionValue = value;
    }

    public void setCropFaceValue(int value) {
        this.cropFaceValue = value;
    }

    public void setHeadPitchValue(int value) {
        this.headPitchValue = value;
    }

    public void setHeadRollValue(int value) {
        this.headRollValue = value;
    }

    public void setHeadYawValue(int value) {
        this.headYawValue = value;
    }

    public void setMinFaceSize(int value) {
        this.minFaceSize = value;
    }

    public void setCheckFaceQuality(boolean value) {
        this.checkFaceQuality = value;
    }

    public void setLivenessRandom(boolean value) {
        this.livenessRandom = value;
    }

    public void setSound(boolean value) {
        this.sound = value;
    }

    public void setFaceDecodeNumberOfThreads(int value) {
        this.faceDecodeNumberOfThreads = value;
    }

    public void setLivenessRandomCount(int value) {
        this.livenessRandomCount = value;
    }
}
