package com.garbevik.heartshore.main;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.Trace;
import com.baidu.trace.model.OnTraceListener;
import com.baidu.trace.model.PushMessage;
import com.garbevik.heartshore.utiles.PreferencesUtil;

/**
 * Location-tracking Service: runs Baidu trace (鹰眼) for the entity "monitoredPerson" of the
 * service "serviceID", gathering at the "locationFrequency" / "packCycle" intervals (seconds) kept
 * in preferences. Started by MainActivity, stopped by SettingActivity on logout.
 */
public class TranceService extends Service {

    private static final String TAG = "TranceService";
    /** MainActivity's defaults when the server has not sent the intervals. */
    private static final int DEFAULT_GATHER = 30;
    private static final int DEFAULT_PACK = 60;

    private LBSTraceClient mTraceClient;
    private Trace mTrace;
    private boolean traceStarted = false;
    private boolean gatherStarted = false;

    private final OnTraceListener traceListener = new OnTraceListener() {
        @Override
        public void onBindServiceCallback(int status, String message) {
            Log.i(TAG, "bind service " + status + " " + message);
        }

        @Override
        public void onStartTraceCallback(int status, String message) {
            Log.i(TAG, "start trace " + status + " " + message);
            // 0: started; 10006: the service was already running for this entity.
            if ((status == 0 || status == 10006) && mTraceClient != null) {
                traceStarted = true;
                mTraceClient.startGather(traceListener);
            }
        }

        @Override
        public void onStopTraceCallback(int status, String message) {
            Log.i(TAG, "stop trace " + status + " " + message);
            traceStarted = false;
            gatherStarted = false;
        }

        @Override
        public void onStartGatherCallback(int status, String message) {
            Log.i(TAG, "start gather " + status + " " + message);
            // 12003: gathering was already on.
            if (status == 0 || status == 12003) {
                gatherStarted = true;
            }
        }

        @Override
        public void onStopGatherCallback(int status, String message) {
            Log.i(TAG, "stop gather " + status + " " + message);
            gatherStarted = false;
        }

        @Override
        public void onPushCallback(byte messageType, PushMessage pushMessage) {
            Log.i(TAG, "push " + messageType + " " + (pushMessage != null ? pushMessage.getMessage() : ""));
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String serviceID = intent != null ? intent.getStringExtra("serviceID") : null;
        String monitoredPerson = intent != null ? intent.getStringExtra("monitoredPerson") : null;
        if (TextUtils.isEmpty(serviceID)) {
            serviceID = PreferencesUtil.getString(this, "SERVICEID");
        }
        long serviceId;
        try {
            serviceId = Long.parseLong(serviceID.trim());
        } catch (Exception e) {
            Log.e(TAG, "no valid serviceID: " + serviceID);
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        if (TextUtils.isEmpty(monitoredPerson)) {
            Log.e(TAG, "no monitoredPerson");
            stopSelf(startId);
            return START_NOT_STICKY;
        }

        // Already tracking this entity: nothing to do.
        if (mTrace != null && mTrace.getServiceId() == serviceId
                && monitoredPerson.equals(mTrace.getEntityName()) && traceStarted) {
            return START_REDELIVER_INTENT;
        }
        stopTracking();

        int gather = readSeconds("locationFrequency", DEFAULT_GATHER);
        int pack = readSeconds("packCycle", DEFAULT_PACK);
        // The trace service takes a gather interval of 2..300 s and a pack interval that is a
        // whole multiple of it.
        gather = Math.max(2, Math.min(300, gather));
        if (pack < gather) {
            pack = gather;
        }
        if (pack % gather != 0) {
            pack = (pack / gather + 1) * gather;
        }

        mTraceClient = new LBSTraceClient(getApplicationContext());
        mTraceClient.setInterval(gather, pack);
        mTrace = new Trace(serviceId, monitoredPerson, false);
        Log.i(TAG, "tracking " + monitoredPerson + " on " + serviceId + " every " + gather + "s, pack " + pack + "s");
        mTraceClient.startTrace(mTrace, traceListener);
        return START_REDELIVER_INTENT;
    }

    private int readSeconds(String key, int def) {
        String value = PreferencesUtil.getString(this, key);
        if (value == null) {
            return def;
        }
        try {
            int seconds = Integer.parseInt(value.trim());
            return seconds > 0 ? seconds : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private void stopTracking() {
        if (mTraceClient != null && mTrace != null) {
            if (gatherStarted) {
                mTraceClient.stopGather(traceListener);
            }
            mTraceClient.stopTrace(mTrace, traceListener);
        }
        traceStarted = false;
        gatherStarted = false;
        mTrace = null;
    }

    @Override
    public void onDestroy() {
        stopTracking();
        mTraceClient = null;
        super.onDestroy();
    }
}
