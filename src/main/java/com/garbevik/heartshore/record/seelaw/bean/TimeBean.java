/*
 * Holds a result flag and an integer data value as public fields, with no logic.
 */
package com.garbevik.heartshore.record.seelaw.bean;

public class TimeBean {

    public boolean result;
    public int data;

}
