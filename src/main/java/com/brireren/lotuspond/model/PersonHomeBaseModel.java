/*
 * Plain holder for one author profile: every field is copied in and out unchanged by its getter
 * and setter, and nothing here formats counts or checks values.
 */
package com.brireren.lotuspond.model;

/**
 * Author profile (App.Video.User).
 */
public class PersonHomeBaseModel {

    private String head_url;
    private String avatar;
    /**
     * An int rather than a boolean, so the stored number comes back as is; turning it into
     * followed or not is left to the caller, and a value never set reads 0.
     */
    private int is_follow;
    private String nickname;
    private String signature;
    /**
     * The two totals are long while aweme_count is an int, so only these two can hold counts above
     * 2147483647.
     */
    private long mplatform_followers_count;
    private long total_favorited;
    private int aweme_count;

    public String getHead_url() {
        return head_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public long getMplatform_followers_count() {
        return mplatform_followers_count;
    }

    public void setMplatform_followers_count(long mplatform_followers_count) {
        this.mplatform_followers_count = mplatform_followers_count;
    }

    public long getTotal_favorited() {
        return total_favorited;
    }

    public void setTotal_favorited(long total_favorited) {
        this.total_favorited = total_favorited;
    }

    public int getAweme_count() {
        return aweme_count;
    }

    public void setAweme_count(int aweme_count) {
        this.aweme_count = aweme_count;
    }
}
