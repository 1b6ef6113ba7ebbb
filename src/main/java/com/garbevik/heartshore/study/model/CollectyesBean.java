package com.garbevik.heartshore.study.model;

public class CollectyesBean {

    /**
     * result : true
     * data : object
     */

    public boolean result;
    public String data;
}
