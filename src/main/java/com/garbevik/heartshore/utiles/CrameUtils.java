/*
 * Starts the system camera with a fresh JPEG file as its output, and turns picked image Uris into
 * file-system paths. camera() stores that file in saveFile before launching with request code 2,
 * so on that result the caller reads saveFile rather than the result intent. getPath tries a file
 * Uri first, then a documents-provider Uri on API 19+, then any other content Uri through its data
 * column. If none of these apply, it falls back to the Uri's own path.
 */
package com.garbevik.heartshore.utiles;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;

/**
 * Camera capture into a file (request code 2) and resolution of a picked image's Uri to a path.
 */
public class CrameUtils {

    /** Request code of the camera capture started by {@link #camera(Activity)}. */
    public static final int REQUEST_CAMERA = 2;

    /** The file the last capture writes to; null before the first capture. */
    public File saveFile;

    public CrameUtils() {
    }

    /** Starts the system camera writing a new JPEG into {@link #saveFile}, for result code 2. */
    public void camera(Activity activity) {
        // Prefers the app's own Pictures folder on external storage; when that call returns null
        // because storage is unavailable, an internal "pictures" folder is used instead.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(activity.getFilesDir(), "pictures");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The millisecond timestamp gives each capture its own file name, and the new file
        // replaces saveFile, so only the latest capture is remembered.
        saveFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full image to this file instead of returning a
        // thumbnail in the result data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(saveFile));
        try {
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        } catch (RuntimeException e) {
            // Android 7+ refuses file:// extras under the default VM policy; relax it and retry.
            if (Build.VERSION.SDK_INT >= 24 && "android.os.FileUriExposedException".equals(e.getClass().getName())) {
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                activity.startActivityForResult(intent, REQUEST_CAMERA);
            } else {
                // Any other failure, such as having no camera app to handle the intent, is passed
                // on to the caller.
                throw e;
            }
        }
    }

    /** The file path behind uri (file://, content:// of MediaStore or a documents provider), or null. */
    public String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Checked before the generic content case, because document Uris are also content Uris but
        // their ids need a provider-specific lookup.
        if (Build.VERSION.SDK_INT >= 19 && isDocumentUri(context, uri)) {
            return getDocumentPath(context, uri);
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return uri.getPath();
    }

    @TargetApi(19)
    private static boolean isDocumentUri(Context context, Uri uri) {
        return DocumentsContract.isDocumentUri(context, uri);
    }

    @TargetApi(19)
    private static String getDocumentPath(Context context, Uri uri) {
        String authority = uri.getAuthority();
        String docId = DocumentsContract.getDocumentId(uri);
        if ("com.android.externalstorage.documents".equals(authority)) {
            // An id like "primary:DCIM/a.jpg" gives the external storage root plus "/DCIM/a.jpg";
            // ids on other volumes return null.
            String[] split = docId.split(":");
            if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            return null;
        }
        if ("com.android.providers.downloads.documents".equals(authority)) {
            // A "raw:" id already holds the path after its four-character prefix.
            if (docId.startsWith("raw:")) {
                return docId.substring(4);
            }
            try {
                // Numeric ids are looked up in the public downloads table; any other id yields
                // null.
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                return getDataColumn(context, contentUri, null, null);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        if ("com.android.providers.media.documents".equals(authority)) {
            String[] split = docId.split(":");
            Uri contentUri;
            // An id like "image:42" queries the matching media table for _id 42; types other than
            // video and audio use the images table.
            if ("video".equals(split[0])) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(split[0])) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            } else {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            }
            return getDataColumn(context, contentUri, "_id=?", new String[]{split.length > 1 ? split[1] : ""});
        }
        return getDataColumn(context, uri, null, null);
    }

    /**
     * Returns the data column of the first matching row, or null when there is no cursor, no row
     * or no such column, or when the query throws; the finally block closes the cursor on every
     * path.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
