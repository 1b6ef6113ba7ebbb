// Stand-in for the small-video recorder SDK (mabeijianxi.camera); the camera is a device.
package mabeijianxi.camera.util;

/**
 * Stand-in for the small-video recorder SDK's StringUtils (mabeijianxi.camera.util).
 */
public class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
