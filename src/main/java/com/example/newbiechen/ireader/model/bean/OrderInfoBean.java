/*
 * Holds one recharge order as the server returns it, together with the payment route the app picks
 * for it. The fields for both routes live in this one class: orderinfo carries the order string,
 * and appid through sign form the other request. payType is not read from JSON; it stays null
 * until setPayType is called.
 */
package com.example.newbiechen.ireader.model.bean;

/**
 * A recharge order to pay (JSON orderid, orderinfo: Alipay's order string; appid, partnerid,
 * prepayid, noncestr, timestamp, sign: WeChat Pay's request). payType is set by the app to say
 * which SDK pays it.
 */
public class OrderInfoBean {
    private String orderid;
    private String orderinfo;
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * Kept as text so it is passed on exactly as the server sent it, with no number conversion.
     */
    private String timestamp;
    private String sign;
    private PayType payType;

    /**
     * Only two routes exist. A null payType matches neither constant, so code that reads
     * getPayType must handle the case where setPayType was never called.
     */
    public enum PayType {
        ALIPAY, WEIXINPAY
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getOrderinfo() {
        return orderinfo;
    }

    public void setOrderinfo(String orderinfo) {
        this.orderinfo = orderinfo;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public PayType getPayType() {
        return payType;
    }

    public void setPayType(PayType payType) {
        this.payType = payType;
    }
}
