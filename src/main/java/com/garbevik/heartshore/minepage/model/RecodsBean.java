/*
 * Paged record list: DataBean holds the paging values start, limit, totals and dir, plus the
 * records themselves.
 */
package com.garbevik.heartshore.minepage.model;

import java.util.List;

public class RecodsBean {

    public boolean result;
    public DataBean data;

    public static class DataBean {

        public String dir;
        public int limit;
        public int totals;
        public int start;
        public List<RecordsBean> records;

        /**
         * Same fields as SignInStatusBean.Data.SignInRecord, minus startTime and endTime.
         */
        public static class RecordsBean {

            public int status;
            public int times;
            public int totalsTimes;
            public String position;
            /**
             * postTime is a long, matching the type of SignInRecord's postTime.
             */
            public long postTime;
        }
    }
}
