/*
 * Data holder for shelf and history rows. toCollBook turns a row into the CollBookBean the reader
 * opens, choosing between the two sets of name and cover fields a row may carry. Only the book,
 * chapter-name and position fields have setters, so id, title, titlepic, author and sortId come
 * only from the parser.
 */
package com.example.newbiechen.ireader.model.bean;

import android.text.TextUtils;

/**
 * A shelf or history row. From the server (JSON id, book_id, book_name, book_url, title,
 * titlepic, author, chapte_name, sort_id, chapter_pos, page_pos) id is the row id used for paging
 * and deleting; guests' rows are built from HistorySeeModel with the book fields only.
 */
public class HistoryBook {
    private String id;
    private String bookId;
    private String bookName;
    private String bookUrl;
    private String title;
    private String titlepic;
    private String author;
    private String chapteName;
    private String sortId;
    /**
     * Positions are kept as strings, as in HistorySeeModel, so an absent value is null rather than
     * 0.
     */
    private String chapterPos;
    private String pagePos;

    public HistoryBook() {
    }

    /**
     * Uses bookName and bookUrl, and falls back to title and titlepic only when those are null or
     * empty. For example, a row with bookName "" and title "X" gives a book named "X". The chapter
     * name and the positions are not copied.
     */
    public static CollBookBean toCollBook(HistoryBook book) {
        CollBookBean collBook = new CollBookBean();
        collBook.set_id(book.getBookId());
        collBook.setBookName(TextUtils.isEmpty(book.getBookName()) ? book.getTitle() : book.getBookName());
        collBook.setBookUrl(TextUtils.isEmpty(book.getBookUrl()) ? book.getTitlepic() : book.getBookUrl());
        collBook.setAuthor(book.getAuthor());
        return collBook;
    }

    public String getId() {
        return id;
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

    public String getBookUrl() {
        return bookUrl;
    }

    public void setBookUrl(String bookUrl) {
        this.bookUrl = bookUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTitlepic() {
        return titlepic;
    }

    public String getAuthor() {
        return author;
    }

    public String getChapteName() {
        return chapteName;
    }

    public void setChapteName(String chapteName) {
        this.chapteName = chapteName;
    }

    public String getSortId() {
        return sortId;
    }

    public String getChapterPos() {
        return chapterPos;
    }

    public void setChapterPos(String chapterPos) {
        this.chapterPos = chapterPos;
    }

    public String getPagePos() {
        return pagePos;
    }

    public void setPagePos(String pagePos) {
        this.pagePos = pagePos;
    }
}
