// Stand-in for the Baidu trace SDK (com.baidu.trace), an outside tracking service.
package com.baidu.trace.api.fence;

import com.baidu.trace.model.BaseResponse;

/**
 * Stand-in for the Baidu trace SDK's UpdateFenceResponse (com.baidu.trace.api.fence): a fence answer of the tracking server.
 */
public class UpdateFenceResponse extends BaseResponse {

    public UpdateFenceResponse(int tag, int status, String message) {
        super(tag, status, message);
    }
}
