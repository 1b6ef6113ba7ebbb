// Stand-in for the small-video recorder SDK (mabeijianxi.camera); the camera is a device.
package mabeijianxi.camera.util;

import java.io.File;

/**
 * Stand-in for the small-video recorder SDK's FileUtils (mabeijianxi.camera.util).
 */
public class FileUtils {

    private FileUtils() {
    }

    /** Deletes the file or folder at {@code path} with everything in it; true when it is gone. */
    public static boolean deleteDir(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return true;
        }
        return delete(file);
    }

    private static boolean delete(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }
}
