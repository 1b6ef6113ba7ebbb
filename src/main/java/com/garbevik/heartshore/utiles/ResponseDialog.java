/*
 * Keeps at most one progress dialog in a static field: showLoading creates and shows it only when
 * none is held, closeLoading cancels and clears it, and isshowing reports whether the held one is
 * visible. A delayed task dismisses a dialog after 60 seconds if it is still the held one.
 */
package com.garbevik.heartshore.utiles;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

/**
 * 加载提示框
 */
public class ResponseDialog {

    /**
     * 加载框
     */
    private static CustomProgress progressDialog;

    /**
     * Delegates with the fixed message 请稍候.
     */
    public static void showLoading(Activity context) {
        if (null != context) {
            showLoading(context, "请稍候");
        }
    }

    /**
     * A call while a dialog is already held does nothing, so the earlier message stays and no
     * second dialog stacks up.
     */
    public static void showLoading(Context context, String msg) {
        if (null != context && progressDialog == null) {
            progressDialog = CustomProgress.createDialog(context);
            progressDialog.setMessage(msg);
            progressDialog.show();
            progressDialog.setCancelable(false);
            // Captured so the timeout can tell whether the held dialog is still this one; the
            // no-argument Handler binds to the calling thread's Looper, so this method must run on
            // a thread that has one.
            final CustomProgress dialog = progressDialog;
            // 超时后自动关闭加载框
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If closeLoading ran and a newer dialog was shown within the 60000 ms, the
                    // field holds that newer dialog, and this check keeps the old timeout from
                    // closing it.
                    if (progressDialog == dialog) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        progressDialog = null;
                    }
                }
            }, 60000);
        }

    }

    /**
     * Clearing the field lets the next showLoading create a fresh dialog.
     */
    public static void closeLoading() {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    public static boolean isshowing() {
        if (progressDialog != null && progressDialog.isShowing()) {
            return true;
        }
        return false;
    }
}
