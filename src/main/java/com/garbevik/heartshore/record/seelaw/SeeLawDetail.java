package com.garbevik.heartshore.record.seelaw;

/**
 * One short law video from /api/study/svideo/detail.do (a flat object; id 0 means no video).
 */
public class SeeLawDetail {

    private int id;
    private String title;
    /** Publisher's real name. */
    private String realName;
    /** Publish time in milliseconds (or date text). */
    private String postTime;
    private int watchCount;
    /** 1 when the user has it among favourites. */
    private int isCollection;
    private String snapshot;
    private String videoUrl;
    /** Length in seconds. */
    private int seconds;
    /** Points given for watching it. */
    private int credit;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getRealName() {
        return realName;
    }

    public String getPostTime() {
        return postTime;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public int getIsCollection() {
        return isCollection;
    }

    public String getSnapshot() {
        return snapshot;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getSeconds() {
        return seconds;
    }

    public int getCredit() {
        return credit;
    }
}
