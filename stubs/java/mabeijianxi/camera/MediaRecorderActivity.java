// Stand-in for the small-video recorder SDK (mabeijianxi.camera); the camera is a device.
package mabeijianxi.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Locale;

/**
 * Stand-in for the small-video recorder SDK's recording screen (mabeijianxi.camera.MediaRecorderActivity).
 * The camera is a device: the "recording" is the video file named by the system property
 * heartshore.recorder.video (default stubs/camera/video.mp4, relative to the working directory). The screen
 * copies it into a new folder under {@link VCamera#getVideoCachePath()} as {@code <key>.mp4}, with a
 * screenshot {@code <key>_<SS>.jpg} (SS = length in seconds, two digits), then starts the activity named by
 * the caller with the extras video_uri, video_screenshot, output_directory (paths) and video_time (int
 * seconds), and finishes. Declare it in the manifest.
 */
public class MediaRecorderActivity extends Activity {

    public static final String OVER_ACTIVITY_NAME = "over_activity_name";
    public static final String MEDIA_RECORDER_MAX_TIME_KEY = "media_recorder_max_time_key";
    public static final String MEDIA_RECORDER_MIN_TIME_KEY = "media_recorder_min_time_key";
    public static final String VIDEO_URI = "video_uri";
    public static final String VIDEO_SCREENSHOT = "video_screenshot";
    public static final String OUTPUT_DIRECTORY = "output_directory";
    public static final String VIDEO_TIME = "video_time";

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** Opens the recorder; when the recording is done it starts {@code overActivityName}. */
    public static void goSmallVideoRecorder(Activity activity, String overActivityName, int maxTimeMs, int minTimeMs) {
        activity.startActivity(new Intent(activity, MediaRecorderActivity.class)
                .putExtra(OVER_ACTIVITY_NAME, overActivityName)
                .putExtra(MEDIA_RECORDER_MAX_TIME_KEY, maxTimeMs)
                .putExtra(MEDIA_RECORDER_MIN_TIME_KEY, minTimeMs));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setText("正在录制...");
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundColor(Color.BLACK);
        tv.setGravity(Gravity.CENTER);
        setContentView(tv);
        if (savedInstanceState == null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        record();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void record() {
        Intent in = getIntent();
        String overName = in.getStringExtra(OVER_ACTIVITY_NAME);
        int maxMs = in.getIntExtra(MEDIA_RECORDER_MAX_TIME_KEY, 10 * 1000);

        File source = new File(System.getProperty("heartshore.recorder.video", "stubs/camera/video.mp4"));
        if (!source.isFile()) {
            Toast.makeText(this, "无法打开摄像头", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        String cachePath = VCamera.getVideoCachePath();
        File cacheDir = cachePath != null ? new File(cachePath) : new File(getCacheDir(), "VCamera");
        long stamp = System.currentTimeMillis();
        File folder = new File(cacheDir, String.valueOf(stamp));
        while (folder.exists()) {
            stamp++;
            folder = new File(cacheDir, String.valueOf(stamp));
        }
        String key = String.valueOf(stamp);
        File video = new File(folder, key + ".mp4");
        try {
            if (!folder.mkdirs()) {
                throw new IOException("cannot create " + folder);
            }
            copy(source, video);
        } catch (IOException e) {
            Toast.makeText(this, "视频保存失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        long durationMs = durationMs(video);
        long maxSeconds = Math.max(1, maxMs / 1000);
        int seconds = (int) Math.min(Math.min(maxSeconds, 99), Math.max(0, (durationMs + 500) / 1000));
        File shot = new File(folder, key + "_" + String.format(Locale.US, "%02d", seconds) + ".jpg");
        if (!writeScreenshot(video, shot)) {
            Toast.makeText(this, "视频保存失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        if (overName != null && overName.length() > 0) {
            Intent next = new Intent();
            next.setClassName(this, overName);
            next.putExtra(VIDEO_URI, video.getAbsolutePath());
            next.putExtra(VIDEO_SCREENSHOT, shot.getAbsolutePath());
            next.putExtra(OUTPUT_DIRECTORY, folder.getAbsolutePath());
            next.putExtra(VIDEO_TIME, seconds);
            startActivity(next);
        }
        finish();
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buf = new byte[64 * 1024];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /** The length of the video in ms: from MediaMetadataRetriever, else from the MP4 movie header; 0 if unknown. */
    private static long durationMs(File video) {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(video.getAbsolutePath());
            String d = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (d != null) {
                return Long.parseLong(d.trim());
            }
        } catch (RuntimeException ignored) {
            // Not decodable here; fall back to the container header.
        } finally {
            releaseQuietly(r);
        }
        return mp4HeaderDurationMs(video);
    }

    /** Reads timescale and duration of the 'mvhd' box inside the top-level 'moov' box. */
    private static long mp4HeaderDurationMs(File video) {
        RandomAccessFile f = null;
        try {
            f = new RandomAccessFile(video, "r");
            long moov = findBox(f, 0, f.length(), "moov");
            if (moov < 0) {
                return 0;
            }
            f.seek(moov);
            long moovSize = boxSize(f, moov);
            long mvhd = findBox(f, moov + 8, moov + moovSize, "mvhd");
            if (mvhd < 0) {
                return 0;
            }
            f.seek(mvhd + 8);
            int version = f.readUnsignedByte();
            f.skipBytes(3);
            long timescale;
            long duration;
            if (version == 1) {
                f.skipBytes(16);
                timescale = f.readInt() & 0xffffffffL;
                duration = f.readLong();
            } else {
                f.skipBytes(8);
                timescale = f.readInt() & 0xffffffffL;
                duration = f.readInt() & 0xffffffffL;
            }
            return timescale == 0 ? 0 : duration * 1000 / timescale;
        } catch (IOException e) {
            return 0;
        } finally {
            if (f != null) {
                try {
                    f.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static long findBox(RandomAccessFile f, long start, long end, String type) throws IOException {
        long pos = start;
        while (pos + 8 <= end) {
            long size = boxSize(f, pos);
            f.seek(pos + 4);
            byte[] t = new byte[4];
            f.readFully(t);
            if (type.equals(new String(t, "ISO-8859-1"))) {
                return pos;
            }
            if (size < 8) {
                return -1;
            }
            pos += size;
        }
        return -1;
    }

    private static long boxSize(RandomAccessFile f, long pos) throws IOException {
        f.seek(pos);
        long size = f.readInt() & 0xffffffffL;
        if (size == 1) {
            f.seek(pos + 8);
            size = f.readLong();
        } else if (size == 0) {
            size = f.length() - pos;
        }
        return size;
    }

    /** A frame of the video as JPEG; a plain dark picture when no frame can be decoded. */
    private static boolean writeScreenshot(File video, File shot) {
        Bitmap frame = null;
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(video.getAbsolutePath());
            frame = r.getFrameAtTime();
        } catch (RuntimeException ignored) {
            frame = null;
        } finally {
            releaseQuietly(r);
        }
        if (frame == null) {
            frame = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.DKGRAY);
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(shot);
            return frame.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static void releaseQuietly(MediaMetadataRetriever r) {
        try {
            r.release();
        } catch (Exception ignored) {
            // release() declares IOException from API 29 on.
        }
    }
}
