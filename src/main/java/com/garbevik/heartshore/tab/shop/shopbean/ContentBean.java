package com.garbevik.heartshore.tab.shop.shopbean;

import java.util.List;

/**
 * A page of content items ({records:[...]}); the short-video tab only declares fields of it.
 */
public class ContentBean {

    public List<Content> records;

    /** One content item. */
    public static class Content {
        public int id;
        public String title;
    }
}
