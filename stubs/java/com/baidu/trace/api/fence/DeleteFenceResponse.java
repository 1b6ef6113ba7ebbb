// Stand-in for the Baidu trace SDK (com.baidu.trace), an outside tracking service.
package com.baidu.trace.api.fence;

import com.baidu.trace.model.BaseResponse;

/**
 * Stand-in for the Baidu trace SDK's DeleteFenceResponse (com.baidu.trace.api.fence): a fence answer of the tracking server.
 */
public class DeleteFenceResponse extends BaseResponse {

    public DeleteFenceResponse(int tag, int status, String message) {
        super(tag, status, message);
    }
}
