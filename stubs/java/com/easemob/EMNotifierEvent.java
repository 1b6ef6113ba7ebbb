// Stand-in for the Easemob IM SDK v2 (com.easemob), an outside service; in-memory IM.
package com.easemob;

/**
 * Stand-in for the Easemob IM SDK's EMNotifierEvent (com.easemob): one IM event and its data (for
 * EventNewMessage the received com.easemob.chat.EMMessage).
 */
public class EMNotifierEvent {

    public enum Event {
        EventNewMessage,
        EventOfflineMessage,
        EventConversationListChanged
    }

    private final Event event;
    private final Object data;

    public EMNotifierEvent(Event event, Object data) {
        this.event = event;
        this.data = data;
    }

    public Event getEvent() {
        return event;
    }

    public Object getData() {
        return data;
    }
}
