package com.garbevik.heartshore.study.model;

/**
 * EventBus event with the unread chat count for the Me tab: a number, "99+" or "GONE".
 */
public class FirstEvent {

    private String mMsg;

    public FirstEvent(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
