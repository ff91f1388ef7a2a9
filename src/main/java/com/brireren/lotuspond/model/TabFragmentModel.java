package com.brireren.lotuspond.model;

/**
 * A book of a ranking on the book-city tab, parsed with fastjson from App.Book.BookExtra
 * list.ranking[].data (keys book_id, book_name, book_url, description, author, words: a count as
 * digits, book_status 0 = still being written).
 */
public class TabFragmentModel {
    private String book_id;
    private String book_name;
    private String book_url;
    private String description;
    private String author;
    private String words;
    private int book_status;

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public int getBook_status() {
        return book_status;
    }

    public void setBook_status(int book_status) {
        this.book_status = book_status;
    }
}
