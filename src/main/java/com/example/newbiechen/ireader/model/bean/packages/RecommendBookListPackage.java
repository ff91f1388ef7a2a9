/*
 * Holds recommended books as a list of BookListBean inside RecommendBookListData. Unlike the other
 * data classes, RecommendBookListData extends nothing, so it has no BaseData members, and the
 * outer class extends BaseBean.
 */
package com.example.newbiechen.ireader.model.bean.packages;

import com.example.newbiechen.ireader.model.bean.BaseBean;
import com.example.newbiechen.ireader.model.bean.BookListBean;

import java.util.List;

public class RecommendBookListPackage extends BaseBean {

    private RecommendBookListData data;

    public RecommendBookListData getData() {
        return data;
    }

    public void setData(RecommendBookListData data) {
        this.data = data;
    }

    public static class RecommendBookListData{
        private List<BookListBean> list;

        public List<BookListBean> getList() {
            return list;
        }

        public void setList(List<BookListBean> list) {
            this.list = list;
        }
    }
}
