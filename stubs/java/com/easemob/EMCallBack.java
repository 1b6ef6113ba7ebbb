// Stand-in for the Easemob IM SDK v2 (com.easemob), an outside service; in-memory IM.
package com.easemob;

/**
 * Stand-in for the Easemob IM SDK's EMCallBack (com.easemob): outcome of an asynchronous IM call.
 */
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
