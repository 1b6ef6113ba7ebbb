package com.garbevik.heartshore.study.model;

import java.util.List;

/**
 * Function:火用心理自测实体
 */

public class QuestionsBean {


    /**
     * result : true
     * questionIds : 0
     * groupBatchNo : G20161208173807
     * list : [{"id":1114,"batchNo":"G20161208173807","qname":"我喜欢热闹、多姿多彩的生活：","qrule":"C","optionNum":2,"qsource":"S2","flag":"1","gmtModified":1481110687000,"optionText":[{"key":"A","content":"是"},{"key":"B","content":"否"}]}]
     * times : 22
     */

    public boolean result;
    public String questionIds;
    public String groupBatchNo;
    public int times;
    public int time;
    public List<Questions> list;


    public class Questions {
        /**
         * id : 1114
         * batchNo : G20161208173807
         * qname : 我喜欢热闹、多姿多彩的生活：
         * qrule : C
         * optionNum : 2
         * qsource : S2
         * flag : 1
         * gmtModified : 1481110687000
         * optionText : [{"key":"A","content":"是"},{"key":"B","content":"否"}]
         */

        public int id;
        public String batchNo;
        public String qname;
        public String qrule;
        public int optionNum;
        public String qsource;
        public String flag;
        public long gmtModified;
        public List<Opks> optionText;

        public class Opks {
            /**
             * key : A
             * content : 是
             */

            public String key;
            public String content;
        }
    }

}
