// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform); the face camera is a device.
package com.baidu.idl.face.platform;

/**
 * Stand-in for the Baidu face SDK's FaceEnvironment (com.baidu.idl.face.platform): the time limits, in ms,
 * of a detection run and of a liveness run. The base activities report a timeout after them.
 */
public class FaceEnvironment {

    public static long TIME_DETECT_MODULE = 15000L;
    public static long TIME_LIVENESS_MODULE = 15000L;

    private FaceEnvironment() {
    }
}
