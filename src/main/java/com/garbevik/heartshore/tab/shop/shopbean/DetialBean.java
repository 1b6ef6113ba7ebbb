package com.garbevik.heartshore.tab.shop.shopbean;

import java.util.List;

/**
 * The shop's banner adverts from /api/cms/advertising/list.do ({result, data:[...]}).
 */
public class DetialBean {

    public boolean result;
    public List<DetaDe> data;

    /** One advert; only its image is shown. */
    public static class DetaDe {
        private String img;

        public String getImg() {
            return img;
        }
    }
}
