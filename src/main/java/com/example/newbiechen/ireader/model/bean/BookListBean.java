package com.example.newbiechen.ireader.model.bean;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

/**
 * The book record of the lists (JSON book_id, book_name, author, description, book_url, tags).
 * SdBookBean and SortBookBean add their own fields, so none of theirs may be declared here.
 * As a banner item the cover is the image.
 */
public class BookListBean extends SimpleBannerInfo {
    private String bookId;
    private String bookName;
    private String author;
    private String description;
    /**
     * 封面
     */
    private String bookUrl;
    private String tags;

    public BookListBean() {
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBookUrl() {
        return bookUrl;
    }

    public void setBookUrl(String bookUrl) {
        this.bookUrl = bookUrl;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    @Override
    public Object getXBannerUrl() {
        return bookUrl;
    }
}
