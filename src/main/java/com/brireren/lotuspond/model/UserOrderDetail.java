/*
 * Order detail result: one Lists object with order, item, delivery and payment fields, plus a like
 * list of goods summaries.
 */
package com.brireren.lotuspond.model;

import java.util.List;

public class UserOrderDetail extends BaseModel {

    public Lists list;

    public static class Lists {

        public String tzinfoid;
        public String orderid;
        public String sku;
        public String infoid;
        public String title;
        public String desc;
        public String titlepic;
        public String price;
        /**
         * status and lx are the only int fields; all others, including price and the three times,
         * are Strings.
         */
        public int status;
        public String paytype;
        public String name;
        public String tel;
        public String address;
        public String time;
        public String fahuotime;
        public String shouhuotime;
        public String kdhao;
        public String kdname;
        public int lx;
        /**
         * May be null; each Like keeps its price, sale and coupon values as text.
         */
        public List<Like> like;

        public static class Like {

            public String itemtitle;
            public String itemprice;
            public String itemsale;
            public String itempic;
            public String shoptype;
            public String couponmoney;
            public String itemendprice;
        }
    }
}
