package com.example.newbiechen.ireader.model.bean.packages;

import com.brireren.lotuspond.model.BaseData;
import com.brireren.lotuspond.model.BaseModel;

/**
 * App.Book.CheckOrder: whether a recharge order is paid, in data.list.
 */
public class BookCheckOrderPackage extends BaseModel {
    private CheckOrderData data;

    public CheckOrderData getData() {
        return data;
    }

    public void setData(CheckOrderData data) {
        this.data = data;
    }

    public static class CheckOrderData extends BaseData {
        private CheckOrderBean list;

        public CheckOrderBean getList() {
            return list;
        }

        public void setList(CheckOrderBean list) {
            this.list = list;
        }
    }

    /**
     * JSON zt: 1 once the order is paid.
     */
    public static class CheckOrderBean {
        private int zt;
    }
}
