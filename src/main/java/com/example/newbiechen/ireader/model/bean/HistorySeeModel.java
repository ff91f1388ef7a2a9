/*
 * greenDAO entity for the reading history kept on the device. Because book_id is the primary key,
 * there is one row per book. The full constructor sets every column; the empty one leaves the
 * strings null and the time 0. toString lists every column.
 */
package com.example.newbiechen.ireader.model.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A book the user has read on this device, keyed by book_id (table HISTORY_SEE_MODEL, see
 * HistorySeeModelDao). book_chapter_pos and book_page_pos are 0-based; book_create_time is when it
 * was last read, in milliseconds.
 */
@Entity
public class HistorySeeModel {
    @Id
    public String book_id;
    public String book_title;
    public String book_img;
    /**
     * Positions are strings, so they must be parsed before any ordering or arithmetic. For
     * example, chapter "2" is the third chapter, because counting starts at 0.
     */
    public String book_page_pos;
    public String book_chapter_pos;
    public String book_last_chapter_name;
    /**
     * Millisecond clock values are far above Integer.MAX_VALUE (about 2.1e9), so this is a long; 0
     * means it was never set.
     */
    public long book_create_time;

    /**
     * Arguments follow the field order. The two positions are both Strings, so swapping them would
     * still compile without any error.
     */
    public HistorySeeModel(String book_id, String book_title, String book_img, String book_page_pos, String book_chapter_pos, String book_last_chapter_name, long book_create_time) {
        this.book_id = book_id;
        this.book_title = book_title;
        this.book_img = book_img;
        this.book_page_pos = book_page_pos;
        this.book_chapter_pos = book_chapter_pos;
        this.book_last_chapter_name = book_last_chapter_name;
        this.book_create_time = book_create_time;
    }

    public HistorySeeModel() {
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getBook_title() {
        return book_title;
    }

    public void setBook_title(String book_title) {
        this.book_title = book_title;
    }

    public String getBook_img() {
        return book_img;
    }

    public void setBook_img(String book_img) {
        this.book_img = book_img;
    }

    public String getBook_page_pos() {
        return book_page_pos;
    }

    public void setBook_page_pos(String book_page_pos) {
        this.book_page_pos = book_page_pos;
    }

    public String getBook_chapter_pos() {
        return book_chapter_pos;
    }

    public void setBook_chapter_pos(String book_chapter_pos) {
        this.book_chapter_pos = book_chapter_pos;
    }

    public String getBook_last_chapter_name() {
        return book_last_chapter_name;
    }

    public void setBook_last_chapter_name(String book_last_chapter_name) {
        this.book_last_chapter_name = book_last_chapter_name;
    }

    public long getBook_create_time() {
        return book_create_time;
    }

    public void setBook_create_time(long book_create_time) {
        this.book_create_time = book_create_time;
    }

    @Override
    public String toString() {
        // String concatenation prints "null" for unset columns instead of throwing.
        return "HistorySeeModel{book_id=" + book_id + ", book_title=" + book_title
                + ", book_img=" + book_img + ", book_page_pos=" + book_page_pos
                + ", book_chapter_pos=" + book_chapter_pos
                + ", book_last_chapter_name=" + book_last_chapter_name
                + ", book_create_time=" + book_create_time + "}";
    }
}
