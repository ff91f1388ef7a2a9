/*
 * Holds the books of a leaderboard as a list of BookListBean inside LeaderBookData, a BaseData
 * subclass. The outer class extends BaseBean rather than BaseModel, so it is not a BaseModel like
 * most packages here.
 */
package com.example.newbiechen.ireader.model.bean.packages;

import com.example.newbiechen.ireader.model.bean.BaseBean;
import com.example.newbiechen.ireader.model.bean.BookListBean;
import com.brireren.lotuspond.model.BaseData;

import java.util.List;

public class LeaderBookPackage extends BaseBean {
    private LeaderBookData data;

    public LeaderBookData getData() {
        return data;
    }

    public void setData(LeaderBookData data) {
        this.data = data;
    }

    public static class LeaderBookData extends BaseData {
        private List<BookListBean> list;

        public List<BookListBean> getList() {
            return list;
        }

        public void setList(List<BookListBean> list) {
            this.list = list;
        }
    }
}
