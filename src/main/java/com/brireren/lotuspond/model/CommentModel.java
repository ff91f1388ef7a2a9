/*
 * Plain data holder for one comment: each private field is read and written unchanged through its
 * getter and setter, with no checks or conversion, so String fields never set stay null.
 */
package com.brireren.lotuspond.model;

/**
 * One comment of a video (App.Video.Comment).
 */
public class CommentModel {

    /**
     * A long, unlike the int digg_count, so ids above Integer.MAX_VALUE (2147483647) fit.
     */
    private long id;
    private String avatar;
    private String nickname;
    private String text;
    private String label_text;
    private int digg_count;
    private boolean is_digg;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLabel_text() {
        return label_text;
    }

    public void setLabel_text(String label_text) {
        this.label_text = label_text;
    }

    public int getDigg_count() {
        return digg_count;
    }

    public void setDigg_count(int digg_count) {
        this.digg_count = digg_count;
    }

    /**
     * Named by adding the is prefix to the field name as it stands; bean introspection still
     * reports the property as is_digg, and a flag never set reads false.
     */
    public boolean isIs_digg() {
        return is_digg;
    }

    public void setIs_digg(boolean is_digg) {
        this.is_digg = is_digg;
    }
}
