/*
 * Payment result: list holds orderinfo and orderid, both kept as Strings.
 */
package com.brireren.lotuspond.model;

public class PayAlipay_Pt extends BaseModel {

    public Lists list;

    public static class Lists {

        public String orderinfo;
        public String orderid;
    }
}
