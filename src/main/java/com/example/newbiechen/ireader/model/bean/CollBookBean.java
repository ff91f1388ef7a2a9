/*
 * Parcelable book record handed to the reader. The Parcel constructor must read the eight values
 * in the same order that writeToParcel writes them: six strings, then the two flags as bytes.
 * cloneFromBookListBean and HistoryBook.toCollBook build instances through the setters, and the
 * chapter list is attached only after construction.
 */
package com.example.newbiechen.ireader.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The book handed to the reader. Callers set its name and cover with setBookName/setBookUrl and
 * the reader reads them as getTitle/getCover. The chapter list is not parcelled: the reader loads
 * it again.
 */
public class CollBookBean implements Parcelable {
    private String _id;
    private String chapteId;
    private String title;
    private String author;
    private String description;
    private String cover;
    /**
     * There is no setter for either flag, so an instance built with the setters keeps isUpdate
     * true and isLocal false; only a parcel can carry other values.
     */
    private boolean isUpdate = true;
    private boolean isLocal = false;
    private List<BookChapterBean> bookChapterList;

    public CollBookBean() {
    }

    /**
     * Reads in writeToParcel's order. A field added to one method must go at the same place in the
     * other, or every later value is read into the wrong field.
     */
    protected CollBookBean(Parcel in) {
        _id = in.readString();
        chapteId = in.readString();
        title = in.readString();
        author = in.readString();
        description = in.readString();
        cover = in.readString();
        // Any nonzero byte reads as true; writeToParcel writes only 1 or 0.
        isUpdate = in.readByte() != 0;
        isLocal = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(chapteId);
        dest.writeString(title);
        dest.writeString(author);
        dest.writeString(description);
        dest.writeString(cover);
        dest.writeByte((byte) (isUpdate ? 1 : 0));
        dest.writeByte((byte) (isLocal ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<CollBookBean> CREATOR = new Creator<CollBookBean>() {
        @Override
        public CollBookBean createFromParcel(Parcel in) {
            return new CollBookBean(in);
        }

        @Override
        public CollBookBean[] newArray(int size) {
            return new CollBookBean[size];
        }
    };

    /**
     * Copies id, name, author, description and cover. chapteId and the chapter list stay null.
     */
    public static CollBookBean cloneFromBookListBean(BookListBean bean) {
        CollBookBean collBook = new CollBookBean();
        collBook.set_id(bean.getBookId());
        collBook.setBookName(bean.getBookName());
        collBook.setAuthor(bean.getAuthor());
        collBook.setDescription(bean.getDescription());
        collBook.setBookUrl(bean.getBookUrl());
        return collBook;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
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

    /**
     * Stores into title, so getTitle returns the name set here.
     */
    public void setBookName(String bookName) {
        this.title = bookName;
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

    public String getCover() {
        return cover;
    }

    /**
     * Stores into cover, so getCover returns the address set here.
     */
    public void setBookUrl(String bookUrl) {
        this.cover = bookUrl;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public boolean isLocal() {
        return isLocal;
    }

    /**
     * This getter and getBookChapterList return the same list, which is null until setBookChapters
     * is called.
     */
    public List<BookChapterBean> getBookChapters() {
        return bookChapterList;
    }

    public List<BookChapterBean> getBookChapterList() {
        return bookChapterList;
    }

    /**
     * Keeps the caller's list itself, so later changes the caller makes to that list show up here.
     */
    public void setBookChapters(List<BookChapterBean> bookChapters) {
        this.bookChapterList = bookChapters;
    }
}
