package com.example.newbiechen.ireader.model.bean;

/**
 * One way to share a book (JSON title, content, pic: thumbnail URL, url: the shared page).
 */
public class ShareBean {
    private String title;
    private String content;
    private String pic;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }
}
