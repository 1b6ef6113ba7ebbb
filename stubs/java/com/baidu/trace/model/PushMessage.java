// Stand-in for the Baidu trace SDK (com.baidu.trace), an outside tracking service.
package com.baidu.trace.model;

/**
 * Stand-in for the Baidu trace SDK's PushMessage (com.baidu.trace.model): a message pushed by the
 * tracking server. The stand-in server pushes nothing.
 */
public class PushMessage {

    private final String message;

    public PushMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
