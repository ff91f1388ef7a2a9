/*
 * Wraps a chapter response: the package extends BaseModel and holds a BookChapterData, which
 * extends BaseData and carries the list of BookChapterBean. Callers reach the chapters through
 * getData().getList(), and either step returns null if never set.
 */
package com.example.newbiechen.ireader.model.bean.packages;

import com.example.newbiechen.ireader.model.bean.BookChapterBean;
import com.brireren.lotuspond.model.BaseData;
import com.brireren.lotuspond.model.BaseModel;

import java.util.List;

/**
 * 书籍章节包
 */
public class BookChapterPackage extends BaseModel {
    private BookChapterData data;

    public BookChapterData getData() {
        return data;
    }

    public void setData(BookChapterData data) {
        this.data = data;
    }

    public static class BookChapterData extends BaseData {
        private List<BookChapterBean> list;

        public List<BookChapterBean> getList() {
            return list;
        }

        public void setList(List<BookChapterBean> list) {
            this.list = list;
        }

    }
}
