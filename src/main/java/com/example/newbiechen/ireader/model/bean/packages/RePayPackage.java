/*
 * Holds a payment order response like PayPackage, but its RePayData carries a RePayBean, which
 * extends OrderInfoBean with a paytype string. The two constants are the pay type values this
 * class defines.
 */
package com.example.newbiechen.ireader.model.bean.packages;

import com.example.newbiechen.ireader.model.bean.OrderInfoBean;
import com.brireren.lotuspond.model.BaseData;
import com.brireren.lotuspond.model.BaseModel;

/**
 * 续费支付的订单包
 */
public class RePayPackage extends BaseModel {

    /**
     * 支付宝支付
     * */
    public static final String PAYTYPE_ALIPAY = "alipay";
    /**
     * 微信支付
     * */
    public static final String PAYTYPE_WEIXIN = "weixin";

    private RePayData data;
    public RePayData getData() {
        return data;
    }

    public void setData(RePayData data) {
        this.data = data;
    }

    public static class RePayData extends BaseData {
        private RePayBean list;

        public RePayBean getList() {
            return list;
        }

        public void setList(RePayBean list) {
            this.list = list;
        }
    }

    public static class RePayBean extends OrderInfoBean{
        /**
         * A plain string that nothing checks against PAYTYPE_ALIPAY or PAYTYPE_WEIXIN, so any
         * value, or null, can be stored in it.
         */
        private String paytype;

        public String getPaytype() {
            return paytype;
        }

        public void setPaytype(String paytype) {
            this.paytype = paytype;
        }
    }
}
