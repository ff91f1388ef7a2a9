/*
 * Gson target for the banner response: the JSON object data lands in BannerData, whose list field
 * holds the banners. RemoteRepository.getBanners reads getData().getList() and turns an absent
 * list into an empty one.
 */
package com.example.newbiechen.ireader.model.bean.packages;

import com.example.newbiechen.ireader.model.bean.BannerBean;
import com.brireren.lotuspond.model.BaseData;
import com.brireren.lotuspond.model.BaseModel;

import java.util.List;

/**
 * App.Book.Banner: the banners in data.list.
 */
public class BannerPackage extends BaseModel {
    private BannerData data;

    public BannerData getData() {
        return data;
    }

    public void setData(BannerData data) {
        this.data = data;
    }

    public static class BannerData extends BaseData {
        private List<BannerBean> list;

        public List<BannerBean> getList() {
            return list;
        }

        public void setList(List<BannerBean> list) {
            this.list = list;
        }
    }
}
