/*
 * Holds a bookshelf response whose data carries one TuijianBean, which combines a DailySign with a
 * list of BookListBean. Callers read getData().getList() to get the TuijianBean, then getSign()
 * and getBook() for its two parts. Any of these calls may return null, because no defaults are
 * set.
 */
package com.example.newbiechen.ireader.model.bean.packages;

import com.example.newbiechen.ireader.model.bean.BookListBean;
import com.example.newbiechen.ireader.model.bean.DailySign;
import com.brireren.lotuspond.model.BaseData;
import com.brireren.lotuspond.model.BaseModel;

import java.util.List;

public class BookshelfTuijianPackage extends BaseModel {
    private BookShelfTuijianData data;

    public BookShelfTuijianData getData() {
        return data;
    }

    public void setData(BookShelfTuijianData data) {
        this.data = data;
    }

    public static class BookShelfTuijianData extends BaseData {
        private TuijianBean list;

        public TuijianBean getList() {
            return list;
        }

        public void setList(TuijianBean list) {
            this.list = list;
        }
    }

    /**
     * Groups the sign and the book list in one object, so a single response fills both; unlike the
     * data class above, it extends nothing.
     */
    public static class TuijianBean{
        private DailySign sign;
        private List<BookListBean> book;

        public DailySign getSign() {
            return sign;
        }

        public void setSign(DailySign sign) {
            this.sign = sign;
        }

        public List<BookListBean> getBook() {
            return book;
        }

        public void setBook(List<BookListBean> book) {
            this.book = book;
        }
    }
}
