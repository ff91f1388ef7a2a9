/*
 * Extends BookListBean with an int type tag, meant to be TYPE_SORT (100) or TYPE_BOOK (101), and a
 * BookSortPackage.BookSortWrapper field, so one list can carry either kind of entry.
 */
package com.example.newbiechen.ireader.model.bean;

import com.example.newbiechen.ireader.model.bean.packages.BookSortPackage;

public class SortBookBean extends BookListBean {

    public final static int TYPE_SORT = 100;
    public final static int TYPE_BOOK = 101;

    /**
     * Starts as TYPE_BOOK, so a new instance reads as a book entry until setType changes it;
     * setType accepts any int, not only the two constants.
     */
    private int type = TYPE_BOOK;

    private BookSortPackage.BookSortWrapper bookSortWrapper;

    public SortBookBean() {

    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public BookSortPackage.BookSortWrapper getBookSortWrapper() {
        return bookSortWrapper;
    }

    public void setBookSortWrapper(BookSortPackage.BookSortWrapper bookSortWrapper) {
        this.bookSortWrapper = bookSortWrapper;
    }
}
