/*
 * Paged test history. sort, dir, start, limit and totals describe the page, and records lists each
 * past test with its examId, total points and a creation time kept as a string.
 */
package com.garbevik.heartshore.minepage.model;

import java.util.List;

public class ModleTestRecordBean {

    public String sort;
    public String dir;
    public int totals;
    public int limit;
    public int start;
    public List<RecordsBean> records;

    @Override
    public String toString() {
        // A null records list prints as null, otherwise each entry's toString is used.
        return "ModleTestRecordBean{" +
                "sort='" + sort + '\'' +
                ", dir='" + dir + '\'' +
                ", totals=" + totals +
                ", limit=" + limit +
                ", start=" + start +
                ", records=" + records +
                '}';
    }

    public static class RecordsBean {

        public String gmtCreated;
        public String examId;
        public int totalPoints;

        @Override
        public String toString() {
            return "RecordsBean{" +
                    "gmtCreated='" + gmtCreated + '\'' +
                    ", examId='" + examId + '\'' +
                    ", totalPoints=" + totalPoints +
                    '}';
        }
    }
}
