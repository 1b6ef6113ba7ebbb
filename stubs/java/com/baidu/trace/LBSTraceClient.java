// Stand-in for the Baidu trace SDK (com.baidu.trace), an outside tracking service.
package com.baidu.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.trace.api.fence.CreateFenceRequest;
import com.baidu.trace.api.fence.CreateFenceResponse;
import com.baidu.trace.api.fence.OnFenceListener;
import com.baidu.trace.model.OnTraceListener;

/**
 * Stand-in for the Baidu trace SDK's LBSTraceClient (com.baidu.trace). The tracking server is an outside
 * service: this client keeps the trace/gather state and intervals and answers every call on the main thread
 * with the success status (0), as the server does when it accepts a request.
 */
public class LBSTraceClient {

    private static final int SUCCESS = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean serviceBound;
    private Trace trace;
    private boolean gathering;
    private int gatherInterval = 5;
    private int packInterval = 30;

    public LBSTraceClient(Context context) {
        // The context is only needed by the real SDK to bind its tracking service.
    }

    /** Sets the gather and pack intervals in seconds. */
    public void setInterval(int gatherInterval, int packInterval) {
        this.gatherInterval = gatherInterval;
        this.packInterval = packInterval;
    }

    public void startTrace(final Trace trace, final OnTraceListener listener) {
        this.trace = trace;
        final boolean bind = !serviceBound;
        serviceBound = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (bind) {
                    listener.onBindServiceCallback(SUCCESS, "成功");
                }
                listener.onStartTraceCallback(SUCCESS, "成功");
            }
        });
    }

    public void stopTrace(Trace trace, final OnTraceListener listener) {
        this.trace = null;
        gathering = false;
        serviceBound = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStopTraceCallback(SUCCESS, "成功");
                }
            }
        });
    }

    public void startGather(final OnTraceListener listener) {
        gathering = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStartGatherCallback(SUCCESS, "成功");
                }
            }
        });
    }

    public void stopGather(final OnTraceListener listener) {
        gathering = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStopGatherCallback(SUCCESS, "成功");
                }
            }
        });
    }

    public void createFence(final CreateFenceRequest request, final OnFenceListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCreateFenceCallback(new CreateFenceResponse(request.getTag(), SUCCESS, "成功"));
                }
            }
        });
    }
}
