/*
 * Same shape as StudyDayBean, except that each entry names its string date instead of day.
 */
package com.garbevik.heartshore.minepage.model;

import java.util.List;

public class StudySurveyBean {

    public boolean result;
    public List<SurveyBean> data;


    public class SurveyBean{

       public String gettime;
      public  String date;

    }
}
