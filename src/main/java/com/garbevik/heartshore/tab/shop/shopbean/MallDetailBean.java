/*
 * Carries the details of one points-mall product: name, points price, descriptive texts, link,
 * seller and service contact, image, stock and sale status. It has only getters, so its values
 * must be written straight into the private fields, and nothing here checks or converts them.
 */
package com.garbevik.heartshore.tab.shop.shopbean;

/**
 * One product from /api/mall/product/detail.do (a flat object; id 0 means no product).
 */
public class MallDetailBean {

    private int id;
    private String productName;
    /** Price in points. */
    private int exchangePoint;
    private String detail;
    private String rule;
    private String url;
    private String sellerInfo;
    private String customItem;
    private String serviceTel;
    private String productImage;
    private int stock;
    /** 0 not yet on sale, 1 on sale, 2 withdrawn. */
    private int status;

    public int getId() {
        return id;
    }

    public String getProductName() {
        return productName;
    }

    public int getExchangePoint() {
        return exchangePoint;
    }

    public String getDetail() {
        return detail;
    }

    public String getRule() {
        return rule;
    }

    public String getUrl() {
        return url;
    }

    public String getSellerInfo() {
        return sellerInfo;
    }

    public String getCustomItem() {
        return customItem;
    }

    public String getServiceTel() {
        return serviceTel;
    }

    public String getProductImage() {
        return productImage;
    }

    public int getStock() {
        return stock;
    }

    /**
     * Returns the raw code; values other than 0, 1 or 2 pass through unchanged.
     */
    public int getStatus() {
        return status;
    }
}
