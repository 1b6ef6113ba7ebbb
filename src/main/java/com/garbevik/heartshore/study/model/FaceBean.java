package com.garbevik.heartshore.study.model;

public class FaceBean {

    /**
     * result : true
     * flg : false
     * times : 0
     * batchNo : A20161208120139
     * time : 900
     * groupBatchNo : G20161208115625
     */

    public boolean result;
    public boolean flg;
    public int times;
    public String batchNo;
    public String time;
    public String groupBatchNo;
}
