/*
 * Reply with a result flag and a count per catId, the same shape as MessagetoBean.
 */
package com.garbevik.heartshore.minepage.model;

import java.util.List;

public class NoReadMsgBeans {

    public boolean result;
    public List<DataBean> data;

    public static class DataBean {

        public int catId;
        public int count;


    }
}
