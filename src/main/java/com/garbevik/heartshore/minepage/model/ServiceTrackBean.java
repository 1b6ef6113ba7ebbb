/*
 * Reply consumed by SBaseFragment.dojson: a result flag and a list of ServiceData entries that the
 * adapter loads or appends.
 */
package com.garbevik.heartshore.minepage.model;

import java.util.List;

public class ServiceTrackBean {

    public boolean result;
    public List<ServiceData> data;


    public class ServiceData {
        public String monthGetTime;
        public String realname;
        public String mobile;
        /**
         * todayGetTime is a long, while monthGetTime is a String.
         */
        public long todayGetTime;
        public int uid;
        public String userImg;
        public boolean isWarn;
        public boolean isGqNoQd;
        public boolean isNoQd;
        public String hxUsername;


    }
}
