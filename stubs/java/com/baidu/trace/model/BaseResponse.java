// Stand-in for the Baidu trace SDK (com.baidu.trace), an outside tracking service.
package com.baidu.trace.model;

/**
 * Stand-in for the Baidu trace SDK's BaseResponse (com.baidu.trace.model): request tag, status (0 is
 * success) and message of an answer of the tracking server.
 */
public class BaseResponse {

    private final int tag;
    private final int status;
    private final String message;

    public BaseResponse(int tag, int status, String message) {
        this.tag = tag;
        this.status = status;
        this.message = message;
    }

    public int getTag() {
        return tag;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
