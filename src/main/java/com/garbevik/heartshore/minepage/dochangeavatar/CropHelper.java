/*
 * Takes a picture from the gallery or camera to the file at params.uri, optionally through the
 * system crop screen, and reports to a CropHandler. The caller starts an intent from
 * buildGalleryIntent or buildCameraIntent and passes every activity result to handleResult. There,
 * a camera file is moved and a picked uri is copied into a cache source file. useSource then
 * either starts the crop (which writes params.uri) or copies the source there, and deliver
 * rotates, reports and optionally compresses. The crop's own result must come back through
 * handleResult as request 127 to finish. Static cropPending and fileCounter are shared by all
 * callers, and clearCacheDir empties the folder the temporary files go to.
 */
package com.garbevik.heartshore.minepage.dochangeavatar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.garbevik.heartshore.main.HsApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Builds the gallery and camera intents of the avatar change and turns their results (requests
 * 127 gallery-then-crop, 128 camera, 129 gallery as is) into CropHandler callbacks, cropping with
 * the system's crop activity when CropParams.enable asks for it and one exists.
 */
public class CropHelper {

    /** A gallery pick that is to be cropped; also the request of the crop activity itself. */
    public static final int REQUEST_CROP = 127;
    /**
     * A camera picture started with buildCameraIntent.
     */
    public static final int REQUEST_CAMERA = 128;
    /** A gallery pick used without cropping. */
    public static final int REQUEST_PICK = 129;

    /**
     * Used only after resolveActivity confirms some app handles it.
     */
    private static final String CROP_ACTION = "com.android.camera.action.CROP";

    /** True while the crop activity started by this helper has not answered. */
    private static boolean cropPending;
    /**
     * Appended to file names so two files made in the same millisecond still differ.
     */
    private static int fileCounter;

    /** A new, not yet existing jpg file in the crop cache folder. */
    public static synchronized Uri generateUri() {
        // Each call names a fresh file; nothing is created on disk until something writes it.
        return Uri.fromFile(newCacheFile("crop_"));
    }

    public static Intent buildGalleryIntent(CropParams params) {
        // CATEGORY_OPENABLE asks for uris that can be opened as streams, which copyUri needs.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(params.type);
        return intent;
    }

    /** The camera writes the picture to params.uri. */
    public static Intent buildCameraIntent(CropParams params) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When the camera ignores EXTRA_OUTPUT, handleResult falls back to what the result intent
        // carries.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
        return intent;
    }

    /**
     * Handles the result of requests 127, 128 and 129 (others are ignored):
     * <ul>
     * <li>cancelled: onCancel;</li>
     * <li>a gallery pick or a camera picture: when params.enable and the system has a crop
     * activity, it is cropped to params.uri (via handler.handleIntent with request 127);
     * otherwise the picture is put at params.uri as it is;</li>
     * <li>once the picture is at params.uri: onPhotoCropped(params.uri) and, when params.compress,
     * onCompressed(uri of the compressed copy);</li>
     * <li>anything missing or unreadable: onFailed.</li>
     * </ul>
     */
    public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
        // A null handler or a foreign request code returns with no callback at all.
        if (handler == null
                || (requestCode != REQUEST_CROP && requestCode != REQUEST_CAMERA && requestCode != REQUEST_PICK)) {
            return;
        }
        // Read before the flag is cleared; it tells the crop's answer apart from a caller's
        // gallery pick that also used 127.
        boolean cropAnswer = requestCode == REQUEST_CROP && cropPending;
        if (requestCode == REQUEST_CROP) {
            // Cleared on every 127 result, cancel included, so a later gallery pick is not taken
            // for a crop answer.
            cropPending = false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            handler.onCancel();
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            handler.onFailed("Unexpected result " + resultCode);
            return;
        }
        CropParams params = handler.getCropParams();
        if (params == null || params.uri == null || params.context == null) {
            handler.onFailed("No crop params");
            return;
        }
        // params.uri is used as a plain file path from here on.
        File target = new File(params.uri.getPath());

        switch (requestCode) {
            case REQUEST_CROP:
                // useSource deletes the target before starting the crop, so a filled target here
                // counts as crop output even without the flag.
                if (cropAnswer || isFilled(target)) {
                    // The crop activity's answer: normally it wrote params.uri itself.
                    if (!isFilled(target) && !takeReturnedPicture(params.context, data, target)) {
                        handler.onFailed("The crop returned no picture");
                        return;
                    }
                    deliver(handler, params);
                    return;
                }
                // A caller's 127 gallery pick: copied, then cropped, which starts the crop again
                // with 127.
                usePicked(handler, params, data);
                return;
            case REQUEST_PICK:
                usePicked(handler, params, data);
                return;
            case REQUEST_CAMERA:
            default:
                if (!isFilled(target) && !takeReturnedPicture(params.context, data, target)) {
                    handler.onFailed("The camera returned no picture");
                    return;
                }
                File source = newCacheFile("src_");
                // The picture is moved off params.uri because that file becomes the crop output;
                // rename is tried first, then copy plus delete.
                if (!target.renameTo(source) && !(copyFile(target, source) && target.delete())) {
                    handler.onFailed("Could not keep the picture");
                    return;
                }
                useSource(handler, params, source);
        }
    }

    /** Deletes every file of the crop cache folder. */
    public static void clearCacheDir() {
        // listFiles gives null when the folder does not exist.
        File[] files = cacheDir().listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    private static void usePicked(CropHandler handler, CropParams params, Intent data) {
        // A result with no data uri fails rather than cancels.
        Uri picked = data == null ? null : data.getData();
        if (picked == null) {
            handler.onFailed("No picture was picked");
            return;
        }
        // The crop gets a file uri of this cache copy, never the provider's uri.
        File source = newCacheFile("src_");
        if (!copyUri(params.context, picked, source)) {
            handler.onFailed("Could not read the picked picture");
            return;
        }
        useSource(handler, params, source);
    }

    /** Crops source to params.uri when wanted and possible; otherwise passes it on as it is. */
    private static void useSource(CropHandler handler, CropParams params, File source) {
        File target = new File(params.uri.getPath());
        if (params.enable) {
            Intent crop = buildCropIntent(params, Uri.fromFile(source));
            if (crop.resolveActivity(params.context.getPackageManager()) != null) {
                // The target is emptied so the isFilled check in handleResult sees only what the
                // crop writes.
                target.delete();
                // Set before the handler starts the intent; the result handling reads it to know
                // the crop answered.
                cropPending = true;
                handler.handleIntent(crop, REQUEST_CROP);
                return;
            }
        }
        // Without crop the source is copied, so params.uri holds a copy and the cache source stays
        // behind.
        if (!copyFile(source, target)) {
            handler.onFailed("Could not store the picture");
            return;
        }
        deliver(handler, params);
    }

    private static Intent buildCropIntent(CropParams params, Uri source) {
        Intent intent = new Intent(CROP_ACTION);
        intent.setDataAndType(source, params.type);
        intent.putExtra("crop", params.crop);
        intent.putExtra("scale", params.scale);
        intent.putExtra("aspectX", params.aspectX);
        intent.putExtra("aspectY", params.aspectY);
        intent.putExtra("outputX", params.outputX);
        intent.putExtra("outputY", params.outputY);
        intent.putExtra("return-data", params.returnData);
        intent.putExtra("outputFormat", params.outputFormat);
        intent.putExtra("noFaceDetection", params.noFaceDetection);
        intent.putExtra("scaleUpIfNeeded", params.scaleUpIfNeeded);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
        // Grants the crop app read and write access to the source and output uris.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    private static void deliver(CropHandler handler, CropParams params) {
        File picture = new File(params.uri.getPath());
        // Rotation comes first so onPhotoCropped already sees the upright file.
        if (params.rotateToCorrectDirection) {
            rotateUpright(picture, params.compressQuality);
        }
        handler.onPhotoCropped(params.uri);
        if (params.compress) {
            // The compressed copy goes to a new cache file; if it fails, the handler gets onFailed
            // after onPhotoCropped.
            Uri out = generateUri();
            if (compress(params, picture, new File(out.getPath()))) {
                handler.onCompressed(out);
            } else {
                handler.onFailed("Could not compress the picture");
            }
        }
    }

    /** Writes a JPEG of source no larger than compressWidth x compressHeight, at compressQuality. */
    private static boolean compress(CropParams params, File source, File out) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // This pass only reads the size; no pixels are decoded.
        BitmapFactory.decodeFile(source.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return false;
        }
        int maxW = params.compressWidth > 0 ? params.compressWidth : CropParams.DEFAULT_COMPRESS_WIDTH;
        int maxH = params.compressHeight > 0 ? params.compressHeight : CropParams.DEFAULT_COMPRESS_HEIGHT;
        int sample = 1;
        // Halves while both sides stay at least the limit: 4000x3000 with a 1000x1000 limit stops
        // at sample 2, since 3000/4 is 750, so it decodes 2000x1500.
        while (bounds.outWidth / (sample * 2) >= maxW && bounds.outHeight / (sample * 2) >= maxH) {
            sample *= 2;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), opts);
        if (bitmap == null) {
            return false;
        }
        // Capped at 1, so small pictures are never enlarged; the 2000x1500 example gets 0.5 and
        // ends as 1000x750.
        float scale = Math.min(1f, Math.min(maxW / (float) bitmap.getWidth(), maxH / (float) bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // createScaledBitmap may return its input, which must not be recycled then.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        int quality = params.compressQuality > 0 ? params.compressQuality : CropParams.DEFAULT_COMPRESS_QUALITY;
        boolean ok = writeJpeg(bitmap, out, quality);
        bitmap.recycle();
        return ok;
    }

    /** Turns the picture upright according to its EXIF orientation, if it has one. */
    private static void rotateUpright(File picture, int quality) {
        int degrees;
        try {
            // A missing tag reads as normal; flips and unknown values also leave the file
            // untouched.
            int orientation = new ExifInterface(picture.getPath()).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            } else {
                return;
            }
        } catch (IOException e) {
            return;
        }
        // The file is overwritten with the rotated pixels at the given quality, or the default
        // when it is not positive.
        Bitmap bitmap = BitmapFactory.decodeFile(picture.getPath());
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        writeJpeg(rotated, picture, quality > 0 ? quality : CropParams.DEFAULT_COMPRESS_QUALITY);
        if (rotated != bitmap) {
            rotated.recycle();
        }
        bitmap.recycle();
    }

    /**
     * Some camera and crop activities answer with the picture in the intent instead of writing
     * the output file: a small bitmap in "data", or a uri.
     */
    private static boolean takeReturnedPicture(Context context, Intent data, File target) {
        if (data == null) {
            return false;
        }
        Object extra = data.getExtras() == null ? null : data.getExtras().get("data");
        // A bitmap extra is written as JPEG at the default quality; otherwise the intent's data
        // uri is copied.
        if (extra instanceof Bitmap) {
            return writeJpeg((Bitmap) extra, target, CropParams.DEFAULT_COMPRESS_QUALITY);
        }
        return data.getData() != null && copyUri(context, data.getData(), target);
    }

    private static boolean writeJpeg(Bitmap bitmap, File out, int quality) {
        OutputStream os = null;
        try {
            os = new FileOutputStream(out);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(os);
        }
    }

    private static boolean copyUri(Context context, Uri from, File to) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(from);
            return in != null && copyStream(in, to);
        } catch (IOException e) {
            return false;
        } catch (SecurityException e) {
            return false;
        } finally {
            closeQuietly(in);
        }
    }

    private static boolean copyFile(File from, File to) {
        // Copying a file onto itself would truncate it; it succeeds only if the file already has
        // content.
        if (from.equals(to)) {
            return isFilled(to);
        }
        InputStream in = null;
        try {
            in = new FileInputStream(from);
            return copyStream(in, to);
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(in);
        }
    }

    private static boolean copyStream(InputStream in, File to) throws IOException {
        OutputStream out = new FileOutputStream(to);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
        }
        // An empty destination counts as failure even when the stream copied without error.
        return isFilled(to);
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }

    private static boolean isFilled(File file) {
        return file.isFile() && file.length() > 0;
    }

    private static synchronized File newCacheFile(String prefix) {
        File dir = cacheDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Names look like crop_<millis>_<counter>.jpg; synchronized keeps the counter distinct
        // across threads.
        return new File(dir, prefix + System.currentTimeMillis() + "_" + (fileCounter++) + ".jpg");
    }

    /** The "crop" folder in the app's external cache (its internal cache when there is none). */
    private static File cacheDir() {
        Context app = HsApplication.getInstance();
        File base = null;
        if (app != null) {
            base = app.getExternalCacheDir();
            if (base == null) {
                base = app.getCacheDir();
            }
        }
        if (base == null) {
            // Used only when the application instance is missing.
            base = new File(Environment.getExternalStorageDirectory(), "heartshore");
        }
        return new File(base, "crop");
    }
}
