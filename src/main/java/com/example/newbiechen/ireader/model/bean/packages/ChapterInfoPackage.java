/*
 * Holds a chapter info response: a BaseModel wraps ChapterInfoData, whose field named list is a
 * single ChapterInfoBean, not a collection. Access is through getData().getList(), which is null
 * until set.
 */
package com.example.newbiechen.ireader.model.bean.packages;

import com.example.newbiechen.ireader.model.bean.ChapterInfoBean;
import com.brireren.lotuspond.model.BaseData;
import com.brireren.lotuspond.model.BaseModel;

public class ChapterInfoPackage extends BaseModel {
    private ChapterInfoData data;
    public ChapterInfoData getData() {
        return data;
    }

    public void setData(ChapterInfoData data) {
        this.data = data;
    }

    public static class ChapterInfoData extends BaseData{
        private ChapterInfoBean list;

        public ChapterInfoBean getList() {
            return list;
        }

        public void setList(ChapterInfoBean list) {
            this.list = list;
        }
    }
}
