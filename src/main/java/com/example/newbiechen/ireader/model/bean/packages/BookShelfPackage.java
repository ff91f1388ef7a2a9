/*
 * Holds a bookshelf response as a BaseModel plus BookShelfData, a BaseData subclass whose list
 * holds HistoryBook entries. Callers go through getData().getList(); no default list is created,
 * so both calls return null until their setters run.
 */
package com.example.newbiechen.ireader.model.bean.packages;

import com.example.newbiechen.ireader.model.bean.HistoryBook;
import com.brireren.lotuspond.model.BaseData;
import com.brireren.lotuspond.model.BaseModel;

import java.util.List;

public class BookShelfPackage extends BaseModel {
    private BookShelfData data;

    public BookShelfData getData() {
        return data;
    }

    public void setData(BookShelfData data) {
        this.data = data;
    }

    public static class BookShelfData extends BaseData {
        private List<HistoryBook> list;

        public List<HistoryBook> getList() {
            return list;
        }

        public void setList(List<HistoryBook> list) {
            this.list = list;
        }
    }

}
