/*
 * Holds sort list items as SortBookBean inside SortBookData, a BaseData subclass, under a
 * BaseModel. Each item carries its own type tag and can hold a BookSortWrapper, so one list can
 * hold both kinds of entry that SortBookBean defines. Read it with getData().getList().
 */
package com.example.newbiechen.ireader.model.bean.packages;

import com.example.newbiechen.ireader.model.bean.SortBookBean;
import com.brireren.lotuspond.model.BaseData;
import com.brireren.lotuspond.model.BaseModel;

import java.util.List;

public class SortBookPackage extends BaseModel {

    private SortBookData data;

    public SortBookData getData() {
        return data;
    }

    public void setData(SortBookData data) {
        this.data = data;
    }

    public static class SortBookData extends BaseData {
        private List<SortBookBean> list;

        public List<SortBookBean> getList() {
            return list;
        }

        public void setList(List<SortBookBean> list) {
            this.list = list;
        }
    }
}
