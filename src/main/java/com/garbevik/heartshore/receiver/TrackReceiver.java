package com.garbevik.heartshore.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

/**
 * Keeps the CPU awake for location tracking while the screen is off: it holds the given wake lock
 * from SCREEN_OFF until SCREEN_ON / USER_PRESENT, and logs the trace service's GPS status
 * broadcasts. Registered at runtime (MainActivity), not in the manifest.
 */
public class TrackReceiver extends BroadcastReceiver {

    private static final String GPS_STATUS_ACTION = "com.baidu.trace.action.GPS_STATUS";

    private final PowerManager.WakeLock wakeLock;

    public TrackReceiver(PowerManager.WakeLock wakeLock) {
        this.wakeLock = wakeLock;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            // Tracking keeps running while the screen is off, so the CPU must stay awake.
            if (wakeLock != null && !wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        } else if (GPS_STATUS_ACTION.equals(action)) {
            int statusCode = intent.getIntExtra("statusCode", 0);
            String statusMessage = intent.getStringExtra("statusMessage");
            Log.i("TrackReceiver", "GPS status " + statusCode + ": " + statusMessage);
        }
    }
}
