/*
 * Holds one recharge option as plain string fields, each with a getter and setter that store and
 * return the value unchanged, with no validation or conversion. Price, giving and the hot and vip
 * flags are all strings, so callers that need numbers or booleans must parse them and handle null,
 * because every field starts null until set.
 */
package com.example.newbiechen.ireader.model.bean;

/**
 * 充值类型
 */
public class RechargeTypeBean {

    /**
     * 主键
     */
    private String id;

    /**
     * 价格
     */
    private String price;

    /**
     * 赠送
     */
    private String giving;

    /**
     * 是否是热门
     */
    private String isHot;

    /**
     * 是否是vip
     */
    private String isVip;

    /**
     * 阅读币
     */
    private String yuedubi;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGiving() {
        return giving;
    }

    public void setGiving(String giving) {
        this.giving = giving;
    }

    /**
     * Returns the flag exactly as stored; no default is applied, so an unset value comes back as
     * null rather than false.
     */
    public String getIsHot() {
        return isHot;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public String getYuedubi() {
        return yuedubi;
    }

    public void setYuedubi(String yuedubi) {
        this.yuedubi = yuedubi;
    }
}
