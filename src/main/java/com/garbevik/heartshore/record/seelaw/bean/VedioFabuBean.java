package com.garbevik.heartshore.record.seelaw.bean;

/**
 * Answer of /api/study/svideo/publish.do: result, and data (any JSON value) on success.
 */
public class VedioFabuBean {

    private boolean result;
    private Object data;

    public boolean getResult() {
        return result;
    }

    public Object getData() {
        return data;
    }
}
