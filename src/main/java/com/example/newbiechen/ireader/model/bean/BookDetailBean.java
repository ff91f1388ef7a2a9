/*
 * Plain data holder for one book's details, filled by a JSON parser and read by screens. Only the
 * first five fields have setters, so the rest can be filled only by a parser that writes fields
 * directly, such as Gson.
 */
package com.example.newbiechen.ireader.model.bean;

/**
 * A book's detail (JSON book_id, book_name, author, book_url, isbookshelf "1" when on the user's
 * shelf). Also carried between screens as Gson text. The detail screen also shows description,
 * book_type, words, is_vip "1" for VIP books, status_text, updatetime, new_chapte, comment_count
 * and shelf_count.
 */
public class BookDetailBean {
    private String bookId;
    private String bookName;
    private String author;
    private String bookUrl;
    /**
     * Kept as text, so callers compare it with "1" instead of testing a boolean; it is null when
     * the key is absent.
     */
    private String isbookshelf;
    private String description;
    private String bookType;
    /**
     * words, commentCount and shelfCount are ints, so a missing key reads as 0 rather than null.
     */
    private int words;
    /**
     * Like isbookshelf, this is a "1"/"0" string, not a boolean.
     */
    private String isVip;
    private String statusText;
    private String updatetime;
    private String newChapte;
    private int commentCount;
    private int shelfCount;

    /**
     * The empty constructor lets a parser create the object first and fill the fields afterwards.
     */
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

    public void setIsbookshelf(String isbookshelf) {
        this.isbookshelf = isbookshelf;
    }

    public String getDescription() {
        return description;
    }

    public String getBookType() {
        return bookType;
    }

    public int getWords() {
        return words;
    }

    public String getIsVip() {
        return isVip;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public String getNewChapte() {
        return newChapte;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getShelfCount() {
        return shelfCount;
    }
}
