/*
 * Holds one weekly recommended book as parsed from JSON, with a getter and setter per field. The
 * field names copy the JSON keys, so renaming a property breaks the mapping.
 */
package com.brireren.lotuspond.model;

/**
 * One weekly recommended book (fastjson, from App.Book.BookExtra list.Weekly.data).
 */
public class BookTuiJianBean {
    /**
     * Key absent from the JSON leaves this at 0, as with isbookshelf; a missing string field stays
     * null.
     */
    private int book_id;
    private String book_name;
    private String book_url;
    private String author;
    private String book_type;
    private String description;
    /** 1 = already on the user's shelf. */
    private int isbookshelf;

    /**
     * Getter names follow the underscore field names so the property names match the JSON keys.
     */
    public int getBook_id() {
        return book_id;
    }

    /**
     * Setters are how the parser fills each field, so every property keeps one.
     */
    public void setBook_id(int book_id) {
        this.book_id = book_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public String getBook_url() {
        return book_url;
    }

    public void setBook_url(String book_url) {
        this.book_url = book_url;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getBook_type() {
        return book_type;
    }

    public void setBook_type(String book_type) {
        this.book_type = book_type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIsbookshelf() {
        return isbookshelf;
    }

    public void setIsbookshelf(int isbookshelf) {
        this.isbookshelf = isbookshelf;
    }
}
