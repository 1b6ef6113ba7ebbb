// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform); the face camera is a device.
package com.baidu.idl.face.platform;

/**
 * Stand-in for the Baidu face SDK's LivenessTypeEnum (com.baidu.idl.face.platform): liveness actions.
 */
public enum LivenessTypeEnum {
    Eye, Mouth, HeadUp, HeadDown, HeadLeft, HeadRight
}
