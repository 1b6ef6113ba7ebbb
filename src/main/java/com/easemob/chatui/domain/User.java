package com.easemob.chatui.domain;

/**
 * A chat contact as the app keeps it in memory: chat user name, display name, avatar and profile.
 */
public class User {

    private String username;
    private String nick;
    private String avatar;
    private int userId;
    /** 1 male, other values female; null when unknown. */
    private Integer gender;
    private String areaName;
    private int areaId;
    private int townId;
    private int countyId;
    private boolean lawer;
    private boolean villageAdmin;

    public User() {
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setTownId(int townId) {
        this.townId = townId;
    }

    public void setCountyId(int countyId) {
        this.countyId = countyId;
    }

    public void setLawer(boolean lawer) {
        this.lawer = lawer;
    }

    public void setVillageAdmin(boolean villageAdmin) {
        this.villageAdmin = villageAdmin;
    }

    @Override
    public String toString() {
        return "User{username='" + username + "', nick='" + nick + "', userId=" + userId + '}';
    }
}
