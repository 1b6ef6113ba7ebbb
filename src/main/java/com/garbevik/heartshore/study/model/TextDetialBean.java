package com.garbevik.heartshore.study.model;

import java.util.List;

public class TextDetialBean {

    /**
     * attr : {}
     * catId : 2
     * catName : 游戏
     * channelId : 1
     * comments : 0
     * downloads : 0
     * downs : 0
     * hasTitleImg : true
     * id : 42
     * isRecommend : true
     * modelId : 1
     * rectifyStatus : 0
     * rectifyType : 0
     * releaseDate : 1466921025000
     * siteId : 1
     * sortDate : 1466921025000
     * status : 2
     * title : LOL
     * topLevel : 0
     * typeId : 1
     * ups : 0
     * userId : 1
     * viewsDay : 0
     * viewsMonth : 0
     * viewsWeek : 0
     */

    public Object attr;
    public int catId;
    public String catName;
    public int comments;
    public int downloads;
    public int downs;
    public boolean hasTitleImg;
    public int id;
    public boolean isRecommend;
    public int modelId;
    public int rectifyStatus;
    public int rectifyType;
    public long releaseDate;
    public long sortDate;
    public String title;
    public int topLevel;
    public String txt;
    public int ups;

    //题目选择
    public boolean				needRegenerate;//需要重新生成
    public List<Question>		questions;
    public int 					questionCount;//问题数量
    public int score;	//分数
    public int	viewCount;		//浏览数量
    //文章信息
    public String titleImg;
    public int isCollection;
    public int views;
    public int period;
    public int gettime;
    public int newgettime;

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
    public int viewsDay;		/** 浏览数量 */
    public int viewsMonth;		/** 浏览数量 */
    public int viewsWeek;		/** 浏览数量 */
    public int rectifyTarget;	/** 纠错不准确分数 */
    public String rectifyTargetRate;/** 纠错标准 */
    public int 	typeId;
    public boolean	isBold;
    public int  channelId;
    public int	siteId;
    public	int userId;
    public int	status;


    public class Question {
        /**
         * attr : {"option10":"acno","option11":"","option1":"test","option12":"","option13":"","option14":"","option2":"","option3":"","option4":"","option5":"","option6":"","option7":"","option8":"","option9":""}
         * catHierarchy : /support/advisory
         * id : 7
         * qtime : 0
         * qtype : 4
         * title : CC
         */

        public int displayPage;
        public int displayTime;
        public int id;
        public int qtime;
        public	  int qpoints;
        public int qtype;
        public String title;
        public List<Options> options;

        public class Options {
            /**
             * content : test
             * key : A
             * optionId : 39
             * priority : 1
             * questionId : 7
             */

            public String content;
            public String key;
            public int optionId;
            public int priority;
            public int questionId;

            @Override
            public String
            toString() {
                return "Options{" +
                        "content='" + content + '\'' +
                        ", key='" + key + '\'' +
                        ", optionId=" + optionId +
                        ", priority=" + priority +
                        ", questionId=" + questionId +
                        '}';
            }
        }
    }

}
