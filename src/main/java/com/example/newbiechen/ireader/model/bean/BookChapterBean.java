package com.example.newbiechen.ireader.model.bean;

/**
 * One entry of a book's chapter list (JSON id, title, is_vip "1"/"0"), in reading order.
 */
public class BookChapterBean {
    private String id;
    private String title;
    private String isVip;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }
}
