/*
 * Parsed reply carrying a result flag and a list of per-area firm entries with user counts.
 */
package com.garbevik.heartshore.minepage.model;

import java.util.List;

public class JuickBean {

   public
    boolean result;


    public class JUData {

     public    int areaId;
        public   String firmName;
     public    int userCount;


    }

    public   List<JUData> data;


}
