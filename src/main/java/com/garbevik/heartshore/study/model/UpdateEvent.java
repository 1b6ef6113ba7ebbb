/*
 * Carries one immutable int message, set at construction.
 */
package com.garbevik.heartshore.study.model;

public class UpdateEvent {
    private int mMsg;

    public UpdateEvent(int msg) {
        mMsg = msg;
    }

    public int getMsg() {
        return mMsg;
    }
}
