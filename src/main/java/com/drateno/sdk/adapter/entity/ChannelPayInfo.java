/*
 * A plain mutable holder with a getter and setter for each field and no checks, so every field
 * stays null, zero or false until it is set. The same type carries an order from the SDK to a
 * channel and carries query results back, so which fields are filled depends on the direction.
 */
package com.drateno.sdk.adapter.entity;

/**
 * A product as a channel sees it: what the SDK hands to a payment and what a channel hands back
 * from its product queries.
 */
public class ChannelPayInfo {
    private String orderId;
    private String extra;
    /**
     * Holds the product's type as the SkuType number, where 1 is a consumable. It is an int read
     * through isRepeated, not a boolean.
     */
    private int isRepeated;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * A double, so an amount such as 0.1 is held in binary floating point; priceDisplay is a
     * separate text field.
     */
    private double productPrice;
    private String currency;
    private int coin;
    private double discount;
    private String channelFid;
    // The order server's answer to the new order.
    private String response;
    private long paytime;
    private long expiresTime;
    private boolean autoRenewing;
    private String priceDisplay;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Named like a boolean getter, but it returns the int type code.
     */
    public int isRepeated() {
        return isRepeated;
    }

    public void setIsRepeated(int isRepeated) {
        this.isRepeated = isRepeated;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getChannelFid() {
        return channelFid;
    }

    public void setChannelFid(String channelFid) {
        this.channelFid = channelFid;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public long getPaytime() {
        return paytime;
    }

    public void setPaytime(long paytime) {
        this.paytime = paytime;
    }

    /**
     * The accessors are spelled getexpiresTime and setexpiresTime, with a lower-case e, and
     * callers must use that exact spelling.
     */
    public long getexpiresTime() {
        return expiresTime;
    }

    public void setexpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    public void setAutoRenewing(boolean autoRenewing) {
        this.autoRenewing = autoRenewing;
    }

    public String getPriceDisplay() {
        return priceDisplay;
    }

    public void setPriceDisplay(String priceDisplay) {
        this.priceDisplay = priceDisplay;
    }
}
