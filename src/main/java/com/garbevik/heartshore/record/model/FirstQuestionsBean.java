/*
 * Plain data holder that doask fills from the prepare response.
 */
package com.garbevik.heartshore.record.model;

//type:0：文章，1：视频 2：音频
public class FirstQuestionsBean {
    public boolean result;
    public int contentId;
    public int type;
    public String groupBatchNo;
    public int times;
    public int time;
}
