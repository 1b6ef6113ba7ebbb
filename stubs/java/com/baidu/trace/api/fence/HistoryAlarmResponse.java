// Stand-in for the Baidu trace SDK (com.baidu.trace), an outside tracking service.
package com.baidu.trace.api.fence;

import com.baidu.trace.model.BaseResponse;

/**
 * Stand-in for the Baidu trace SDK's HistoryAlarmResponse (com.baidu.trace.api.fence): a fence answer of the tracking server.
 */
public class HistoryAlarmResponse extends BaseResponse {

    public HistoryAlarmResponse(int tag, int status, String message) {
        super(tag, status, message);
    }
}
