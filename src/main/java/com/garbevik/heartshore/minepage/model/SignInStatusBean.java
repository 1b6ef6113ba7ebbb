/*
 * Sign-in status reply. Data holds the current status, times and totalsTimes with a start and end
 * time, plus two lists of per-entry records.
 */
package com.garbevik.heartshore.minepage.model;

import java.util.List;

public class SignInStatusBean {

    public Data data;
    public boolean result;


    /**
     * startTime and endTime are longs here but Strings inside SignInRecord. dataList and records share SignInRecord.
     */
    public class Data {

        public int status;
        public int times;
        public int totalsTimes;
        public long startTime;
        public long endTime;

        public List<SignInRecord> dataList;
        public List<SignInRecord> records;

        /**
         * Each record adds postTime and position to the status and count fields that Data also
         * has.
         */
        public class SignInRecord {

            public int times;
            public int status;
            public long postTime;
            public String position;
            public String endTime;
            public String startTime;
            public int totalsTimes;
        }
    }
}
