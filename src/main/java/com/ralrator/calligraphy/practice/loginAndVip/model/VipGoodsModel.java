/*
 * Mutable bean describing one membership product. It holds the owning app name, two keys, a
 * display name, prices and a state, all as strings, plus three name constants for the yearly,
 * monthly and permanent tiers.
 */
package com.ralrator.calligraphy.practice.loginAndVip.model;

public class VipGoodsModel {
    /**
     * Tier labels for yearly, monthly and permanent membership. Nothing in this class compares
     * productName or any other field with them.
     */
    public static final String YEAR_VIP = "年度会员";
    public static final String MONTH_VIP = "月度会员";
    public static final String FOREVER_VIP = "永久会员";
    private String appName;//产品所属的app名称
    private String key;
    private String productKey;
    private String productName;
    /**
     * Both prices stay strings, so a caller must parse them before comparing the original price
     * with the unit price or doing any arithmetic.
     */
    private String productOriginalPrice;//产品原价
    private String productPrice;//产品单价
    private String productState;//产品状态


    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductOriginalPrice() {
        return productOriginalPrice;
    }

    public void setProductOriginalPrice(String productOriginalPrice) {
        this.productOriginalPrice = productOriginalPrice;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductState() {
        return productState;
    }

    public void setProductState(String productState) {
        this.productState = productState;
    }
}
