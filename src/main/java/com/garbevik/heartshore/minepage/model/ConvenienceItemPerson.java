/*
 * Server reply with a result flag and five lists of people grouped by category. All five lists
 * share the single record type LawPerListBean, despite the lists' differing names.
 */
package com.garbevik.heartshore.minepage.model;

import java.util.List;

public class ConvenienceItemPerson {

    public DataBean data;

    public boolean result;


    public static class DataBean {

        public List<LawPerListBean> firmPerList;
        public List<LawPerListBean> jobPerList;
        public List<LawPerListBean> lawPerList;
        public List<LawPerListBean> lawyerPerList;
        public List<LawPerListBean> psyPerList;

        /**
         * Each record carries ids, mobile, photo, realName, a role number and two long time
         * fields; every list above uses this type.
         */
        public static class LawPerListBean {
            public int areaId;
            public long gmtCreated;
            public long gmtModified;
            public String huanxinUsername;
            public int id;
            public String mobile;
            public int number;
            public String photo;
            public String realName;
            public int role;
            public int uid;


        }
    }


}
