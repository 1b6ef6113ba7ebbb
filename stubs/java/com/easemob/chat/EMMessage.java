// Stand-in for the Easemob IM SDK v2 (com.easemob), an outside service; in-memory IM.
package com.easemob.chat;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the Easemob IM SDK's EMMessage (com.easemob.chat): one text message between two users
 * of the in-memory IM.
 */
public class EMMessage {

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        CREATE, INPROGRESS, SUCCESS, FAIL
    }

    private static final AtomicLong SEQ = new AtomicLong();

    private final String msgId;
    private final String from;
    private final String to;
    private final long msgTime;
    private final TextMessageBody body;
    public final Direct direct;
    public volatile Status status = Status.CREATE;
    private volatile boolean unread;

    private EMMessage(Direct direct, String from, String to, String text) {
        this.direct = direct;
        this.from = from;
        this.to = to;
        this.body = new TextMessageBody(text);
        this.msgTime = System.currentTimeMillis();
        this.msgId = msgTime + "-" + SEQ.incrementAndGet();
        this.unread = direct == Direct.RECEIVE;
    }

    /** A text message from the logged-in user to {@code to}; send it with EMChatManager.sendMessage. */
    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(Direct.SEND, EMChatManager.getInstance().getCurrentUser(), to, content);
    }

    /** A text message from {@code from} to the logged-in user; deliver it with EMChatManager.receiveMessage. */
    public static EMMessage createTxtReceiveMessage(String content, String from) {
        return new EMMessage(Direct.RECEIVE, from, EMChatManager.getInstance().getCurrentUser(), content);
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public TextMessageBody getBody() {
        return body;
    }

    public boolean isUnread() {
        return unread;
    }

    void setUnread(boolean unread) {
        this.unread = unread;
    }
}
