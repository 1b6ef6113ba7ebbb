/*
 * Holds one user's fields as read from a flat JSON object, exposed only through getters with no
 * setters or constructor. Any field the JSON leaves out keeps its Java default: 0 for the ids,
 * false for the two flags, and null for the strings and gender.
 */
package com.garbevik.heartshore.minepage.model;

/**
 * A user looked up by chat user name from /api/user/byHuanxin.do (a flat object).
 */
public class UserInfoBYhuanxinBean {

    private int id;
    private String huanxinUserName;
    private String realname;
    private String userImg;
    /** 1 male, other values female; null when unknown. */
    private Integer gender;
    private String areaName;
    /**
     * The area, town and county ids are plain ints, so an absent id reads as 0 rather than null,
     * unlike gender.
     */
    private int areaId;
    private int townId;
    private int countyId;
    private boolean isVillageAdmin;
    private boolean isLawer;

    public int getId() {
        return id;
    }

    public String getHuanxinUserName() {
        return huanxinUserName;
    }

    public String getRealname() {
        return realname;
    }

    public String getUserImg() {
        return userImg;
    }

    public Integer getGender() {
        return gender;
    }

    public String getAreaName() {
        return areaName;
    }

    public int getAreaId() {
        return areaId;
    }

    public int getTownId() {
        return townId;
    }

    public int getCountyId() {
        return countyId;
    }

    public boolean isVillageAdmin() {
        return isVillageAdmin;
    }

    public boolean isLawer() {
        return isLawer;
    }
}
