package com.example.newbiechen.ireader.model.bean;

/**
 * The signed-in user's reading account (JSON balance: 书币 as a number, is_vip "1" for VIP).
 */
public class UserInfoBean {
    private String balance;
    private String isVip;

    public String getBalance() {
        return balance;
    }

    public String getIsVip() {
        return isVip;
    }
}
