// Stand-in for the small-video recorder SDK (mabeijianxi.camera); the camera is a device.
package mabeijianxi.camera.util;

import android.os.Build;

/**
 * Stand-in for the small-video recorder SDK's DeviceUtils (mabeijianxi.camera.util).
 */
public class DeviceUtils {

    private DeviceUtils() {
    }

    /** True from Android 4.1 (API 16) on. */
    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
