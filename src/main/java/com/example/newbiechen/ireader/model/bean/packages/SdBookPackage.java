/*
 * Holds a list of SdBookBean plus an int sdmiao inside SdBookData, a BaseData subclass, under a
 * BaseModel. The int sdmiao here differs in type from the String sdmiao on each SdBookBean.
 */
package com.example.newbiechen.ireader.model.bean.packages;

import com.example.newbiechen.ireader.model.bean.SdBookBean;
import com.brireren.lotuspond.model.BaseData;
import com.brireren.lotuspond.model.BaseModel;

import java.util.List;

public class SdBookPackage extends BaseModel {
    private SdBookData data;

    public SdBookData getData() {
        return data;
    }

    public void setData(SdBookData data) {
        this.data = data;
    }

    public static class SdBookData extends BaseData {
        private List<SdBookBean> list;

        public int getSdmiao() {
            return sdmiao;
        }

        public void setSdmiao(int sdmiao) {
            this.sdmiao = sdmiao;
        }

        /**
         * As a primitive int it reads 0 when never set, whereas the list reads null.
         */
        private int sdmiao;

        public List<SdBookBean> getList() {
            return list;
        }

        public void setList(List<SdBookBean> list) {
            this.list = list;
        }

    }
}
