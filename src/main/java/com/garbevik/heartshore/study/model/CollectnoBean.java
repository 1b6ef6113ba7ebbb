package com.garbevik.heartshore.study.model;

public class CollectnoBean {

    /**
     * result : "ERROR"支持Object/Array/String/Int/Date/Long，谢谢
     * data : object Object
     */

    public boolean result;
    public String datea;
}
