/*
 * Carries one immutable String message, set at construction.
 */
package com.garbevik.heartshore.study.model;

public class MsgEvent {

    private String mMsg;

    public MsgEvent(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
