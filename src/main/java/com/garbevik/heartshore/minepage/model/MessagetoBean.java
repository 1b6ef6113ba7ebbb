/*
 * Reply pairing each catId with a count; NoReadMsgBeans holds the same two fields.
 */
package com.garbevik.heartshore.minepage.model;

import java.util.List;

public class MessagetoBean {

 public   boolean result;

  public   List<Lnumber> data;

    public class Lnumber{
        public int catId;
        public int count;


    }

}
