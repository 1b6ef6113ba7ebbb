/*
 * Summary of a test before it starts: a name, the points and count of questions, and examTime, all
 * printable through toString.
 */
package com.garbevik.heartshore.minepage.model;

public class ModleTestTitleBean {

    public String realname;
    public int quesPoints;
    public int quesCount;
    public int examTime;

    @Override
    public String toString() {
        return "ModleTestTitleBean{" +
                "realname='" + realname + '\'' +
                ", quesPoints=" + quesPoints +
                ", quesCount=" + quesCount +
                ", examTime=" + examTime +
                '}';
    }
}
