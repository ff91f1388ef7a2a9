/*
 * Holds one win's gold amount and time as text; nothing here parses either value, and fields never
 * set stay null.
 */
package com.brireren.lotuspond.model;

/**
 * One lottery win from App.Gift.LotteryRecord (fastjson).
 */
public class ZhongJiangModel {

    private String gold;
    private String time;

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
