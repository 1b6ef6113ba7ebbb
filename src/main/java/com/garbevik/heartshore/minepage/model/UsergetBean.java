package com.garbevik.heartshore.minepage.model;

/**
 * The current user from /api/user/myDetail.do (a flat object), with the role flags that unlock
 * staff features; HsApplication stores it as JSON.
 */
public class UsergetBean {

    private int id;
    private String realname;
    /** Role flags. */
    private boolean isLawer;
    private boolean isLawyer;
    private boolean isPsyCounse;
    private boolean isEmploGuid;
    private boolean isJuofficer;

    public UsergetBean() {
    }

    public int getId() {
        return id;
    }

    public String getRealname() {
        return realname;
    }

    public boolean isLawer() {
        return isLawer;
    }

    public boolean isLawyer() {
        return isLawyer;
    }

    public boolean isPsyCounse() {
        return isPsyCounse;
    }

    public boolean isEmploGuid() {
        return isEmploGuid;
    }

    public boolean isJuofficer() {
        return isJuofficer;
    }
}
