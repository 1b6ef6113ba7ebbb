// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform); the face camera is a device.
package com.baidu.idl.face.platform;

/**
 * Stand-in for the Baidu face SDK's FaceStatusEnum (com.baidu.idl.face.platform): outcome of a face
 * detection or liveness run.
 */
public enum FaceStatusEnum {
    OK,
    Error_DetectTimeout,
    Error_LivenessTimeout,
    Error_Timeout
}
