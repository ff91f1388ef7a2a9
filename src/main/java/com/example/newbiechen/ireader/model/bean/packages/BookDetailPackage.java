/*
 * Holds a book detail response as a BaseModel plus a BookDetailData whose field, though named
 * list, is a single BookDetailBean rather than a collection. Read it through getData().getList(),
 * checking for null at each step.
 */
package com.example.newbiechen.ireader.model.bean.packages;

import com.example.newbiechen.ireader.model.bean.BookDetailBean;
import com.brireren.lotuspond.model.BaseData;
import com.brireren.lotuspond.model.BaseModel;

/**
 * 书籍详情
 */

public class BookDetailPackage extends BaseModel {
    private BookDetailData data;

    public BookDetailData getData() {
        return data;
    }

    public void setData(BookDetailData data) {
        this.data = data;
    }

    public static class BookDetailData extends BaseData {
        private BookDetailBean list;

        public BookDetailBean getList() {
            return list;
        }

        public void setList(BookDetailBean list) {
            this.list = list;
        }
    }
}
