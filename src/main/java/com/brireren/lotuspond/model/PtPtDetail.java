/*
 * Detail result with item fields, an end time, status and tnum counts, a tuan member list and
 * share data.
 */
package com.brireren.lotuspond.model;

import java.util.List;

public class PtPtDetail extends BaseModel {

    public Lists list;

    public static class Lists {

        public String id;
        public String sku;
        public String title;
        public String num;
        public String titlepic;
        public String price;
        public String yuanjia;
        /**
         * Boxed Long, so it may be null; unboxing it to long without a null check throws
         * NullPointerException.
         */
        public Long endtime;
        public int status;
        public int tnum;
        /**
         * tuan and share may be null; each Share wraps one Weixin block of title, content, pic and
         * url.
         */
        public List<Tuan> tuan;
        public List<Share> share;

        public static class Tuan {

            public String uid;
            public int istz;
            public String avatar;
            public String tag;
        }

        public static class Share {

            public Weixin weixin;

            public static class Weixin {

                public String title;
                public String content;
                public String pic;
                public String url;
            }
        }
    }
}
