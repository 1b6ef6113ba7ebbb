// Stand-in for the small-video recorder SDK (mabeijianxi.camera); the camera is a device.
package mabeijianxi.camera;

import android.content.Context;

/**
 * Stand-in for the small-video recorder SDK's VCamera (mabeijianxi.camera, built on VCamera): holds the
 * folder under which {@link MediaRecorderActivity} puts each recording.
 */
public class VCamera {

    private static String sVideoCachePath;
    private static boolean sDebugMode;

    private VCamera() {
    }

    public static void setVideoCachePath(String path) {
        sVideoCachePath = path;
    }

    public static String getVideoCachePath() {
        return sVideoCachePath;
    }

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    /** Starts the SDK; the stand-in recorder needs no set-up. */
    public static void initialize(Context context) {
    }
}
