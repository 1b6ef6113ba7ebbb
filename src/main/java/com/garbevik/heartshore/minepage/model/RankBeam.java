/*
 * Paged ranking reply. NDate carries start, limit, totals and dir, and records hold each entry's
 * uid, names, image, phone, gender and gettime.
 */
package com.garbevik.heartshore.minepage.model;

import java.util.List;

public class RankBeam {

    public boolean result;
    public NDate data;


public     class NDate {

  public      String dir;
    public      int start;
  public      int limit;
    public      int totals;
    public      List<Reconds> records;

   public class Reconds {

       public int gender;
          public int gettime;
      public  int uid;
      public  String nick;
     public   String realname;
      public  String userImg;
       public  String mobile;

}
}
}
