// Stand-in for the Baidu trace SDK (com.baidu.trace), an outside tracking service.
package com.baidu.trace.api.fence;

/**
 * Stand-in for the Baidu trace SDK's OnFenceListener (com.baidu.trace.api.fence): answers of the fence
 * calls of {@link com.baidu.trace.LBSTraceClient}.
 */
public interface OnFenceListener {

    void onCreateFenceCallback(CreateFenceResponse response);

    void onUpdateFenceCallback(UpdateFenceResponse response);

    void onDeleteFenceCallback(DeleteFenceResponse response);

    void onFenceListCallback(FenceListResponse response);

    void onMonitoredStatusCallback(MonitoredStatusResponse response);

    void onMonitoredStatusByLocationCallback(MonitoredStatusByLocationResponse response);

    void onHistoryAlarmCallback(HistoryAlarmResponse response);
}
