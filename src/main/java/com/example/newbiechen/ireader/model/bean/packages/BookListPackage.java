/*
 * Holds a book list response: a BaseModel wraps BookListData, a BaseData subclass carrying a list
 * of BookListBean. Because the element type is BookListBean, the list can also hold subclasses
 * such as SdBookBean or SortBookBean. Both data and list stay null until set.
 */
package com.example.newbiechen.ireader.model.bean.packages;

import com.example.newbiechen.ireader.model.bean.BookListBean;
import com.brireren.lotuspond.model.BaseData;
import com.brireren.lotuspond.model.BaseModel;

import java.util.List;

/**
 * BookList包
 */
public class BookListPackage extends BaseModel {
    private BookListData data;

    public BookListData getData() {
        return data;
    }

    public void setData(BookListData data) {
        this.data = data;
    }

    public static class BookListData extends BaseData {
        private List<BookListBean> list;

        public List<BookListBean> getList() {
            return list;
        }

        public void setList(List<BookListBean> list) {
            this.list = list;
        }
    }
}
