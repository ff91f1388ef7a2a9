/*
 * Gson target for one page of the recommend feed: data holds RecommendBookData and its list the
 * RecommendBean rows. RemoteRepository.getRecommendBooks sends the sex, an id, the page size and
 * HttpBase.channel, and returns this list, or an empty one when it is absent.
 */
package com.example.newbiechen.ireader.model.bean.packages;

import com.example.newbiechen.ireader.model.bean.RecommendBean;
import com.brireren.lotuspond.model.BaseData;
import com.brireren.lotuspond.model.BaseModel;

import java.util.List;

/**
 * App.Book.News: one page of the recommend feed in data.list.
 */
public class RecommendBookPackage extends BaseModel {
    private RecommendBookData data;

    public RecommendBookData getData() {
        return data;
    }

    public void setData(RecommendBookData data) {
        this.data = data;
    }

    public static class RecommendBookData extends BaseData {
        private List<RecommendBean> list;

        public List<RecommendBean> getList() {
            return list;
        }

        public void setList(List<RecommendBean> list) {
            this.list = list;
        }
    }
}
