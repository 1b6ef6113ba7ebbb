package com.garbevik.heartshore.tab.shop.integration.model;

import java.util.List;

/**
 * A page of the user's points changes from /api/core/points/page.do ({records:[...]} with paging
 * fields).
 */
public class IntegBeans {

    public List<Intages> records;

    /** One points change: what it was for, the points (negative when spent) and when (ms). */
    public static class Intages {
        public int id;
        public String remark;
        public int points;
        public long gmtCreated;
    }
}
