/*
 * Plain holder for one recommended book. Its property names match the JSON keys exactly, so
 * fastjson can fill it through the setters with no name mapping. book_id, words and book_status
 * are ints, so a missing key reads as 0.
 */
package com.example.newbiechen.ireader.model.bean;

/**
 * A "guess you like" book, parsed with fastjson from App.Book.GuessLike (keys book_id, book_url,
 * book_name, author, description, tags, words, book_status 0 = still being written).
 */
public class GuessLikeModel {
    /**
     * An int here, while BookListBean keeps its book id as a String, so code moving between the
     * two must convert it.
     */
    private int book_id;
    private String book_url;
    private String book_name;
    private String author;
    private String description;
    private String tags;
    private int words;
    /**
     * A missing key gives 0, which reads the same as a book that is still being written.
     */
    private int book_status;

    public int getBook_id() {
        return book_id;
    }

    public void setBook_id(int book_id) {
        this.book_id = book_id;
    }

    public String getBook_url() {
        return book_url;
    }

    public void setBook_url(String book_url) {
        this.book_url = book_url;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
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

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public int getWords() {
        return words;
    }

    public void setWords(int words) {
        this.words = words;
    }

    public int getBook_status() {
        return book_status;
    }

    public void setBook_status(int book_status) {
        this.book_status = book_status;
    }
}
