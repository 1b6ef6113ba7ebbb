package com.garbevik.heartshore.record.seelaw.bean;

/**
 * Plain {result, data} answer of the short-video changes (e.g. remove.do).
 */
public class SeeLawResponseBean {

    private boolean result;

    public boolean isResult() {
        return result;
    }
}
