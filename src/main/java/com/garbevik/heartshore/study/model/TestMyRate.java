/*
 * Holds a result flag and an untyped data payload; the sample shows average and own scores.
 */
package com.garbevik.heartshore.study.model;

public class TestMyRate {


    /**
     * result : true
     * data : {"avgScore":80,"myScore":80}
     */

    public boolean result;
    /**
     * Typed as Object, so the data holds whatever shape the JSON mapper produces for it.
     */
    public Object data;

    @Override
    public String toString() {
        return "TestMyRate{" +
                "result=" + result +
                ", data=" + data +
                '}';
    }
}
