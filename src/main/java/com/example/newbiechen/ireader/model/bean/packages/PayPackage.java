/*
 * Holds a payment order response: a BaseModel wraps PayData, a BaseData subclass whose field named
 * list is a single OrderInfoBean. RePayPackage uses a subclass of OrderInfoBean that adds a pay
 * type.
 */
package com.example.newbiechen.ireader.model.bean.packages;

import com.example.newbiechen.ireader.model.bean.OrderInfoBean;
import com.brireren.lotuspond.model.BaseData;
import com.brireren.lotuspond.model.BaseModel;

/**
 * 支付的订单包
 */
public class PayPackage extends BaseModel {
    private PayData data;

    public PayData getData() {
        return data;
    }

    public void setData(PayData data) {
        this.data = data;
    }

    public static class PayData extends BaseData {
        private OrderInfoBean list;

        public OrderInfoBean getList() {
            return list;
        }

        public void setList(OrderInfoBean list) {
            this.list = list;
        }
    }
}
