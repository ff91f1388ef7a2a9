package com.example.newbiechen.ireader.widget.page;

/**
 * One entry of the reader's chapter list: the book and chapter ids the text is asked for by, the
 * title shown, and is_vip ("1" for a paid chapter).
 */
public class TxtChapter {
    private String bookId;
    private String chapteId;
    private String title;
    private String isVip;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getChapteId() {
        return chapteId;
    }

    public void setChapteId(String chapteId) {
        this.chapteId = chapteId;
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
