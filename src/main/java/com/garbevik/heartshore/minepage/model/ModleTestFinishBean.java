/*
 * Reply sent when a test is finished: a result flag plus data with start and end times as strings,
 * points gained and a name.
 */
package com.garbevik.heartshore.minepage.model;

import java.io.Serializable;

public class ModleTestFinishBean {

    public boolean result;
    public DataBean data;

    @Override
    public String toString() {
        return "ModleTestFinishBean{" +
                "result=" + result +
                ", data=" + data +
                '}';
    }

    /**
     * Only DataBean implements Serializable; the outer bean does not, so only data can be passed
     * where Serializable is required.
     */
    public static class DataBean implements Serializable {

        public String startTime;
        public int getPoints;
        public String realname;
        public String endTime;

        @Override
        public String toString() {
            return "DataBean{" +
                    "startTime='" + startTime + '\'' +
                    ", getPoints=" + getPoints +
                    ", realname='" + realname + '\'' +
                    ", endTime='" + endTime + '\'' +
                    '}';
        }
    }
}
