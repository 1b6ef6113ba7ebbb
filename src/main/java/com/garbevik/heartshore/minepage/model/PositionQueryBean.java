/*
 * Reply with a result flag and a single data string, printable through toString.
 */
package com.garbevik.heartshore.minepage.model;

public class PositionQueryBean {

    public boolean result;
    public String data;

    @Override
    public String toString() {
        return "PositionQueryBean{" +
                "result=" + result +
                ", data='" + data + '\'' +
                '}';
    }
}
