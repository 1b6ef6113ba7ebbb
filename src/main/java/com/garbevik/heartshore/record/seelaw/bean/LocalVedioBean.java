package com.garbevik.heartshore.record.seelaw.bean;

/**
 * A recorded video kept on the device: its folder, snapshot, mp4 and length in seconds.
 */
public class LocalVedioBean {

    private int time;
    private String filepath;
    private String picpath;
    private String vediopath;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public String getVediopath() {
        return vediopath;
    }

    public void setVediopath(String vediopath) {
        this.vediopath = vediopath;
    }
}
