package com.brireren.lotuspond.model;

/**
 * The user profile from App.User.UserInfo (Gson).
 */
public class UserInfo {
    public String uid;
    public String gold;
    public String money;
    public String balance;
    public String avatar;
    /** 1 = male. */
    public int gender;
    /** 1 = a paying user (no ads). */
    public int is_pay;
    public int is_vip;

    public int getIs_pay() {
        return is_pay;
    }
}
