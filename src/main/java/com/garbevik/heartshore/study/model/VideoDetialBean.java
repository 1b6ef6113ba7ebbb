package com.garbevik.heartshore.study.model;

import java.util.List;

/**
 * Function:  视频详情
 */

public class VideoDetialBean {

    /**
     * needRegenerate : false
     * questionCount : 1
     * questions : [{"attr":"","catHierarchy":"/support/advisory","id":1,"qtime":0,"qtype":1,"title":"11"}]
     * attr : {}
     * catId : 2
     * channelId : 42
     * comments : 0
     * downloads : 0
     * downs : 0
     * gettime : 1469003731000
     * hasTitleImg : false
     * id : 42
     * isRecommend : true
     * mediaPath : /u/cms/www/201607/201635140653.mp4
     * modelId : 42
     * newgettime : 1469003733000
     * period : 0
     * rectifyStatus : 0
     * rectifyType : 0
     * releaseDate : 1470139087000
     * siteId : 2
     * sortDate : 1470139087000
     * status : 5
     * title : 视频（1）
     * topLevel : 0
     * typeId : 1
     * ups : 0
     * userId : 1
     * viewsDay : 39
     * viewsMonth : 39
     * viewsWeek : 39
     */

    public boolean needRegenerate;
    public int questionCount;
    public Object attr;
    public int catId;
    public int channelId;
    public int comments;
    public int downloads;
    public int downs;
    public int gettime;
    public boolean hasTitleImg;
    public int id;
    public boolean isRecommend;
    public String mediaPath;
    public int modelId;
    public int newgettime;
    public int period;
    public int rectifyStatus;
    public int rectifyType;
    public long releaseDate;
    public int siteId;
    public long sortDate;
    public int status;
    public String title;
    public int topLevel;
    public int typeId;
    public int ups;
    public int userId;
    public int viewsDay;
    public int viewsMonth;
    public int viewsWeek;
    public List<Question> questions;
    //文章信息
    public int isCollection;
    public int views;
    public int score;
    public int viewCount;
    public String txt;
    public String titleImg;
    /** 纠错不准确 */
    public String rectifyTargetRate;

    public int commentCount;	/** 评论数量 */
    public int commentsDay;		/** 评论数量 */
    public int commentsMonth;	/** 评论数量 */
    public int commentsWeek;	/** 评论数量 */
    public int downloadsDay;	/** 下载数量 */
    public int downloadsMonth;	/** 下载数量 */
    public int downloadsWeek;	/** 下载数量 */
    public int upsDay;			/** 顶 数量 */
    public int upsMonth;		/** 顶 数量 */
    public int upsWeek;			/** 顶 数量 */
    public String 	description;
    public boolean	isBold;

    public class Question {
        /**
         * attr : {"option10":"acno","option11":"","option1":"test","option12":"","option13":"","option14":"","option2":"","option3":"","option4":"","option5":"","option6":"","option7":"","option8":"","option9":""}
         * catHierarchy : /support/advisory
         * id : 1
         * qtime : 0
         * qtype : 1
         * title : 11
         */

        public int displayPage;
        public int displayTime;
        public int id;
        public int qpoints;
        public int qtime;
        public int qtype;
        public String title;
        public List<Asks> options;

        public class Asks {
            /**
             * content : test
             * key : A
             * optionId : 3
             * priority : 1
             * questionId : 2
             */

            public String content;
            public String key;
            public int optionId;
            public int priority;
            public int questionId;
        }
    }
}
