/*
 * Gson target for the hot search words: data holds HotWordData, whose list holds plain strings,
 * one per word. RemoteRepository.getHotWords returns that list, or an empty one when it is absent.
 */
package com.example.newbiechen.ireader.model.bean.packages;

import com.brireren.lotuspond.model.BaseData;
import com.brireren.lotuspond.model.BaseModel;

import java.util.List;

/**
 * App.Book.HotSearch: the hot search words in data.list.
 */
public class HotWordPackage extends BaseModel {
    private HotWordData data;

    public HotWordData getData() {
        return data;
    }

    public void setData(HotWordData data) {
        this.data = data;
    }

    public static class HotWordData extends BaseData {
        private List<String> list;

        public List<String> getList() {
            return list;
        }

        public void setList(List<String> list) {
            this.list = list;
        }
    }
}
