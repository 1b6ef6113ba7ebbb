package com.garbevik.heartshore.minepage.model;

import java.util.List;

public class SignInStatusBean {

    public Data data;
    public boolean result;


    /**
     * startTime and endTime are longs here but Strings inside Zt. dataList and records share Zt.
     */
    public class Data {

        public int status;
        public int times;
        public int totalsTimes;
        public long startTime;
        public long endTime;

        public List<Zt> dataList;
        public List<Zt> records;

        public class Zt {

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
