/*
 * Reply with a list of entries, each pairing a day string with a gettime string.
 */
package com.garbevik.heartshore.minepage.model;

import java.util.List;

public class StudyDayBean {

    public boolean result;
    public List<DayBean> data;


    public   class DayBean{

      public   String gettime;
      public   String day;

    }
}
