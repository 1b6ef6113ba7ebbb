/*
 * Reply with a result flag and a list of people that have the same eleven fields and types as
 * ConvenienceItemPerson's LawPerListBean. Both levels override toString to print every field.
 */
package com.garbevik.heartshore.minepage.model;

import java.util.List;

public class ServicePersonBean {

    public boolean result;
    public List<DataBean> data;

    @Override
    public String toString() {
        // The data list prints through each DataBean's toString, and a null list prints as null.
        return "ServicePersonBean{" +
                "result=" + result +
                ", data=" + data +
                '}';
    }

    public static class DataBean {

        public int uid;
        public String mobile;
        public int areaId;
        public String photo;
        public String realName;
        public String huanxinUsername;
        public int number;
        public int role;
        public long gmtModified;
        public long gmtCreated;
        public int id;

        @Override
        public String toString() {
            // Strings are wrapped in single quotes and numbers are printed bare, so a missing
            // photo shows as photo='null'.
            return "DataBean{" +
                    "uid=" + uid +
                    ", mobile='" + mobile + '\'' +
                    ", areaId=" + areaId +
                    ", photo='" + photo + '\'' +
                    ", realName='" + realName + '\'' +
                    ", huanxinUsername='" + huanxinUsername + '\'' +
                    ", number=" + number +
                    ", role=" + role +
                    ", gmtModified=" + gmtModified +
                    ", gmtCreated=" + gmtCreated +
                    ", id=" + id +
                    '}';
        }
    }
}
