package com.example.newbiechen.ireader.model.bean;

/**
 * A book's detail (JSON book_id, book_name, author, book_url, isbookshelf "1" when on the user's
 * shelf). Also carried between screens as Gson text.
 */
public class BookDetailBean {
    private String bookId;
    private String bookName;
    private String author;
    private String bookUrl;
    private String isbookshelf;

    public BookDetailBean() {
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

    public String getBookUrl() {
        return bookUrl;
    }

    public void setBookUrl(String bookUrl) {
        this.bookUrl = bookUrl;
    }

    public String getIsbookshelf() {
        return isbookshelf;
    }
}
