// Stand-in for the Baidu trace SDK (com.baidu.trace), an outside tracking service.
package com.baidu.trace.api.fence;

import com.baidu.trace.model.BaseResponse;

/**
 * Stand-in for the Baidu trace SDK's MonitoredStatusByLocationResponse (com.baidu.trace.api.fence): a fence answer of the tracking server.
 */
public class MonitoredStatusByLocationResponse extends BaseResponse {

    public MonitoredStatusByLocationResponse(int tag, int status, String message) {
        super(tag, status, message);
    }
}
