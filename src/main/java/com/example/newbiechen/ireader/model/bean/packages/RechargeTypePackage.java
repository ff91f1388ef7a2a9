/*
 * Holds the recharge options response: a BaseModel wraps RechargeTypeData, a BaseData subclass
 * carrying a list of RechargeTypeBean, each one option with string price and flags. Callers read
 * getData().getList(), which is null until set.
 */
package com.example.newbiechen.ireader.model.bean.packages;

import com.example.newbiechen.ireader.model.bean.RechargeTypeBean;
import com.brireren.lotuspond.model.BaseData;
import com.brireren.lotuspond.model.BaseModel;

import java.util.List;

/**
 * 充值类型
 */
public class RechargeTypePackage extends BaseModel {

    private RechargeTypeData data;
    public RechargeTypeData getData() {
        return data;
    }

    public void setData(RechargeTypeData data) {
        this.data = data;
    }

    public static class RechargeTypeData extends BaseData {
        private List<RechargeTypeBean> list;

        public List<RechargeTypeBean> getList() {
            return list;
        }

        public void setList(List<RechargeTypeBean> list) {
            this.list = list;
        }
    }
}
