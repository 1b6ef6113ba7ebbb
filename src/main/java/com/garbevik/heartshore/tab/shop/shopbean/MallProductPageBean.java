package com.garbevik.heartshore.tab.shop.shopbean;

import java.util.List;

/**
 * A page of products from /api/mall/product/page.do ({records:[...]} with paging fields).
 */
public class MallProductPageBean {

    private List<Records> records;

    public List<Records> getRecords() {
        return records;
    }

    /** One product row: id, name, price in points and image. */
    public static class Records {
        private int id;
        private String productName;
        private int exchangePoint;
        private String productImage;

        public int getId() {
            return id;
        }

        public String getProductName() {
            return productName;
        }

        public int getExchangePoint() {
            return exchangePoint;
        }

        public String getProductImage() {
            return productImage;
        }
    }
}
