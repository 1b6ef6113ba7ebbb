/*
 * Holds a categorized content response: a result flag and a list of categories, each with an id, a
 * name and its content items. ListData and Contents are non-static inner classes. Each instance
 * therefore holds a reference to its enclosing object and is normally created through one. Unlike
 * StudyBean, which holds one flat page of records, this groups items under their category.
 */
package com.garbevik.heartshore.study.model;

import java.util.List;

public class NewStudyBean {

    /**
     * result : true
     * data : [{"catId":1,"catName":"生活","list":[{"catId":1,"catName":"新闻","title":"小志的故事：这件小事情,却改变了他的一生","shortTitle":"小志的故事：这件小事情,却改变了他的一生","type":1,"id":11,"titleImg":"http://172.30.1.212/uploads/allimg/20160623171022_Wtwur.jpg"},{"catId":1,"catName":"新闻","title":"JavaScript---transfrom偏移","shortTitle":"JavaScript---transfrom偏移","type":2,"id":12,"titleImg":"http://172.30.1.212/uploads/allimg/20160623172725_a30n7.jpg"}]},{"catId":2,"catName":"游戏","list":[{"attr":{},"catId":5,"catName":"游戏","comments":0,"downloads":0,"downs":0,"hasTitleImg":true,"id":41,"isRecommend":true,"modelId":1,"rectifyStatus":0,"rectifyType":0,"releaseDate":1466659265000,"siteId":1,"sortDate":1466659265000,"status":2,"title":"王者","topLevel":0,"txt":"<h3></h3><h5></h5><p><\u2026","typeId":1,"ups":0,"userId":1,"viewsDay":0,"viewsMonth":0,"viewsWeek":0,"type":1},{"attr":{},"catId":5,"catName":"游戏","comments":0,"downloads":0,"downs":0,"hasTitleImg":true,"id":42,"isRecommend":true,"modelId":1,"rectifyStatus":0,"rectifyType":0,"releaseDate":1466921025000,"siteId":1,"sortDate":1466921025000,"status":2,"title":"LOL","topLevel":0,"txt":"<h3></h3><h5></h5><p><\u2026","typeId":2,"ups":0,"userId":1,"viewsDay":0,"viewsMonth":0,"viewsWeek":0,"type":1}]}]
     */

    public boolean result;
    public List<ListData> data;

    public class ListData {
        /**
         * catId : 1
         * catName : 生活
         * list : [{"catId":1,"catName":"新闻","title":"小志的故事：这件小事情,却改变了他的一生","shortTitle":"小志的故事：这件小事情,却改变了他的一生","type":1,"id":11,"titleImg":"http://172.30.1.212/uploads/allimg/20160623171022_Wtwur.jpg"},{"catId":1,"catName":"新闻","title":"JavaScript---transfrom偏移","shortTitle":"JavaScript---transfrom偏移","type":2,"id":12,"titleImg":"http://172.30.1.212/uploads/allimg/20160623172725_a30n7.jpg"}]
         */

        public int catId;
        public String catName;
        /**
         * Items belonging to this category; each one repeats catId and catName.
         */
        public List<Contents> contentList;

        public class Contents {
            /**
             * catId : 1
             * catName : 新闻
             * title : 小志的故事：这件小事情,却改变了他的一生
             * shortTitle : 小志的故事：这件小事情,却改变了他的一生
             * type : 1
             * id : 11
             * titleImg : http://172.30.1.212/uploads/allimg/20160623171022_Wtwur.jpg
             */

            public int catId;
            public String catName;
            public String title;
            public String shortTitle;
            public int views;
            public int type;//  1文章  2视频  3音频
            public int id;
            /**
             * A 0/1 collected flag, matching the toggle logic used on StudyBean rows.
             */
            public int isCollection;
            public String titleImg;
            /**
             * gettime and newgettime are long here but int in StudyBean and VideoDetialBean, so
             * the same JSON value can land in different ranges.
             */
            public long gettime;
            public long newgettime;
        }
    }
}
