/*
 * Holds one page of the content list that ClassListActivity requests with start and limit. It has
 * a result flag and a NetDate page holding paging fields and the records. ClassListActivity shows
 * content only when result is true and data is not null. An empty or null records list is read as
 * the end of the data.
 */
package com.garbevik.heartshore.study.model;

import java.util.List;

public class StudyBean{
    /**
     * result : true
     * data : {"limit":10,"totals":27,"start":0,"dir":null,"records":[{"catId":1,"catName":"新闻","title":"小志的故事：这件小事情,却改变了他的一生","type":1,"id":11,"titleImg":"http://172.30.1.212/uploads/allimg/20160623171022_Wtwur.jpg"},{"catId":1,"catName":"新闻","title":"JavaScript---transfrom偏移","type":2,"id":12,"titleImg":"http://172.30.1.212/uploads/allimg/20160623172725_a30n7.jpg"},{"catId":1,"catName":"新闻","title":"面向对象","type":2,"id":13,"titleImg":"http://172.30.1.212/uploads/allimg/20160623172822_rCqlA.jpg"},{"catId":1,"catName":"新闻","title":"路由器的组建","type":2,"id":14,"titleImg":"http://172.30.1.212/uploads/allimg/20160623172858_2SrqF.jpg"},{"catId":2,"catName":"游戏","title":"队形","type":2,"id":21,"titleImg":"http://172.30.1.212/uploads/allimg/20160623172214_KkF4h.jpg"},{"catId":2,"catName":"游戏","title":"投壶","type":3,"id":22,"titleImg":"http://172.30.1.212/uploads/allimg/20160623172048_22lUn.jpg"},{"catId":2,"catName":"游戏","title":"闪电","type":1,"id":23,"titleImg":"http://172.30.1.212/uploads/allimg/20160623171901_6dUVI.jpg"},{"catId":2,"catName":"游戏","title":"穿越火线","type":2,"id":24,"titleImg":"http://172.30.1.212/uploads/allimg/20160623171951_GRz6a.jpg"},{"catId":2,"catName":"游戏","title":"投球","type":2,"id":25,"titleImg":"http://172.30.1.212/uploads/allimg/20160623172141_Wofgi.jpg"},{"catId":2,"catName":"游戏","title":"SPAN","type":1,"id":26,"titleImg":"http://172.30.1.212/uploads/allimg/20160623172023_KFAze.jpg"}]}
     */

    public boolean result;
    /**
     * Null here is handled like a failed result, and the raw json goes to the error handler.
     */
    public NetDate data;
    
    /**
     * Non-static inner class, so each page object holds a reference to its StudyBean.
     */
    public class NetDate {
        /**
         * limit : 10
         * totals : 27
         * start : 0
         * dir : null
         * records : [{"catId":1,"catName":"新闻","title":"小志的故事：这件小事情,却改变了他的一生","type":1,"id":11,"titleImg":"http://172.30.1.212/uploads/allimg/20160623171022_Wtwur.jpg"},{"catId":1,"catName":"新闻","title":"JavaScript---transfrom偏移","type":2,"id":12,"titleImg":"http://172.30.1.212/uploads/allimg/20160623172725_a30n7.jpg"},{"catId":1,"catName":"新闻","title":"面向对象","type":2,"id":13,"titleImg":"http://172.30.1.212/uploads/allimg/20160623172822_rCqlA.jpg"},{"catId":1,"catName":"新闻","title":"路由器的组建","type":2,"id":14,"titleImg":"http://172.30.1.212/uploads/allimg/20160623172858_2SrqF.jpg"},{"catId":2,"catName":"游戏","title":"队形","type":2,"id":21,"titleImg":"http://172.30.1.212/uploads/allimg/20160623172214_KkF4h.jpg"},{"catId":2,"catName":"游戏","title":"投壶","type":3,"id":22,"titleImg":"http://172.30.1.212/uploads/allimg/20160623172048_22lUn.jpg"},{"catId":2,"catName":"游戏","title":"闪电","type":1,"id":23,"titleImg":"http://172.30.1.212/uploads/allimg/20160623171901_6dUVI.jpg"},{"catId":2,"catName":"游戏","title":"穿越火线","type":2,"id":24,"titleImg":"http://172.30.1.212/uploads/allimg/20160623171951_GRz6a.jpg"},{"catId":2,"catName":"游戏","title":"投球","type":2,"id":25,"titleImg":"http://172.30.1.212/uploads/allimg/20160623172141_Wofgi.jpg"},{"catId":2,"catName":"游戏","title":"SPAN","type":1,"id":26,"titleImg":"http://172.30.1.212/uploads/allimg/20160623172023_KFAze.jpg"}]
         */

        public int limit;
        /**
         * ClassListActivity does not read totals; it detects the last page by an empty records
         * list.
         */
        public int totals;
        /**
         * Offset of the first record; a request built from number = 1 sends start 10.
         */
        public int start;
        public String dir;
        /**
         * Assigned directly as ClassListActivity's list on refresh, so index i matches list row i
         * + 1.
         */
        public List<StudyModel> records;
        
        /**
         * One list row. ClassListActivity routes a click by type: 1 opens video, 2 music, 3
         * cartoon, and anything else opens text detail.
         */
        public class StudyModel {
	       /**
	        * catId : 1
	        * catName : 新闻
	        * title : 小志的故事：这件小事情,却改变了他的一生
	        * type : 1
	        * id : 11
	        * titleImg : http://172.30.1.212/uploads/allimg/20160623171022_Wtwur.jpg
	        */
	
	       public int catId;
	       public String catName;
	       public String title;
	       public int type;// 1文章  2视频  3音频
	       public int id;
	       public String titleImg;
	       /**
	        * ClassListActivity flips this between 0 and 1 when the shared collection state differs
	        * on return.
	        */
	       public int isCollection;
	       public int targetType;
	       public int gettime;
	       /**
	        * Copied to Util.TIMES_NUMBER on click and overwritten from it in onResume when the two
	        * differ.
	        */
	       public int newgettime;
	       public int views;
       }
    }
}
