/*
 * Same shape as PositionQueryBean, a result flag and a data string, without toString.
 */
package com.garbevik.heartshore.minepage.model;

public class PositionUploadBean {

    public boolean result;
    public String data;
}
