package com.garbevik.heartshore.minepage.model;

import java.util.List;

/**
 * A page of chat contacts from /api/user/contact.do ({records:[...]} with the paging fields).
 */
public class ContactsBean {

    private List<Records> records;

    public List<Records> getRecords() {
        return records;
    }

    @Override
    public String toString() {
        return "ContactsBean{records=" + records + '}';
    }

    /** One contact: chat user name, real name, avatar, user id and gender (1 male). */
    public static class Records {
        private int id;
        private String huanxinUserName;
        private String realname;
        private String userImg;
        private Integer gender;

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

        @Override
        public String toString() {
            return "Records{id=" + id + ", huanxinUserName='" + huanxinUserName + "', realname='"
                    + realname + "'}";
        }
    }
}
