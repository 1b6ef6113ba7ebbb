// Stand-in for the Baidu trace SDK (com.baidu.trace), an outside tracking service.
package com.baidu.trace.model;

/**
 * Stand-in for the Baidu trace SDK's OnTraceListener (com.baidu.trace.model): outcomes of the trace
 * service and gathering calls of {@link com.baidu.trace.LBSTraceClient}; status 0 is success.
 */
public interface OnTraceListener {

    void onBindServiceCallback(int status, String message);

    void onStartTraceCallback(int status, String message);

    void onStopTraceCallback(int status, String message);

    void onStartGatherCallback(int status, String message);

    void onStopGatherCallback(int status, String message);

    void onPushCallback(byte messageType, PushMessage pushMessage);
}
