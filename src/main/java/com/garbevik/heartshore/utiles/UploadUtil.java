package com.garbevik.heartshore.utiles;

/**
 * Upload progress reporting; only the listener interface is used (by the profile screen).
 */
public class UploadUtil {

    /** Receives the progress of a file upload. */
    public interface OnUploadProcessListener {

        /** The upload finished with the server's response code and message. */
        void onUploadDone(int responseCode, String message);

        /** uploadSize bytes have been sent so far. */
        void onUploadProcess(int uploadSize);

        /** The upload of fileSize bytes starts. */
        void initUpload(int fileSize);
    }
}
