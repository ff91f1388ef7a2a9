/*
 * Plain serializable holder for one product row: the getters and setters copy each field
 * unchanged, and every field is a String, so default Java serialization needs nothing extra.
 */
package com.brireren.lotuspond.model;

import java.io.Serializable;

/**
 * A product shown under a video (App.Video.Good). Serialized whole as TkDetailActivity's "list"
 * extra, so its keys are those of a product row.
 */
public class TaoBaoKeModel implements Serializable {

    private String item_id;
    private String title;
    private String pict_url;
    /**
     * wh and user_type are kept as opaque strings; nothing in this class reads or interprets them.
     */
    private String wh;
    private String user_type;
    private String fanli;
    private String coupon_money;
    /**
     * Prices, coupon_money, fanli and volume are stored as text exactly as set; any sum,
     * comparison or formatting needs the caller to parse them first, and text that is not a number
     * is accepted here without complaint.
     */
    private String zk_final_price;
    private String reserve_price;
    private String volume;

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPict_url() {
        return pict_url;
    }

    public void setPict_url(String pict_url) {
        this.pict_url = pict_url;
    }

    public String getWh() {
        return wh;
    }

    public void setWh(String wh) {
        this.wh = wh;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getFanli() {
        return fanli;
    }

    public void setFanli(String fanli) {
        this.fanli = fanli;
    }

    public String getCoupon_money() {
        return coupon_money;
    }

    public void setCoupon_money(String coupon_money) {
        this.coupon_money = coupon_money;
    }

    public String getZk_final_price() {
        return zk_final_price;
    }

    public void setZk_final_price(String zk_final_price) {
        this.zk_final_price = zk_final_price;
    }

    public String getReserve_price() {
        return reserve_price;
    }

    public void setReserve_price(String reserve_price) {
        this.reserve_price = reserve_price;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }
}
