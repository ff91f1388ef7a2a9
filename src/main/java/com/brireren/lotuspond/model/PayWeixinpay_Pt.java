/*
 * Payment result whose Lists holds seven Strings, appid through sign, and timestamp stays text
 * rather than a number.
 */
package com.brireren.lotuspond.model;

public class PayWeixinpay_Pt extends BaseModel {

    public Lists list;

    public static class Lists {

        public String appid;
        public String orderid;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public String timestamp;
        public String sign;
    }
}
