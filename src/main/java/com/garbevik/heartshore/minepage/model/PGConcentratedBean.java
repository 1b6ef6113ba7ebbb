/*
 * Reply with msg, code, isPage and isSignUp, plus a list of Data entries. Each entry describes a
 * dated task with times, places, a star rating and a state, and nests its own LaborTask list.
 */
package com.garbevik.heartshore.minepage.model;

import java.util.List;

public class PGConcentratedBean {

  public   String msg;
 public   int code;
 public   boolean isPage;
  public  int isSignUp;
  public  List<Data> data;

/**
 * Data and LaborTask are non-static inner classes, so creating one in code needs an enclosing
 * instance.
 */
public  class Data {

    public String laborContent;
    public String realname;
    public String monthName;
    public String guid;
    public String laborGuid;
    public String areaName;
    public String laborDate;
    public String stopTime;
    public String startTime;
    public String laborAddress;
    public String laborTitle;
    public String studyName;
    public int commentStar;
    public String studyDate;
    public int state;
    public String planAddress;
    public String signOutTime;
    public String uuid;
    public String userImgs;
    public String signStartTime;
    public List<LaborTask> laborTask;

  public  class LaborTask {

       public String guid;
      public String laborTitle;
      public int state;
      public String laborDate;
       public String planAddress;
       public String labrAddress;
       public String laborType;



    }
}


}
