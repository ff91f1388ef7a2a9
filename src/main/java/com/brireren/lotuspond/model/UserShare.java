/*
 * Share result with a guize text and a list of share entries, each wrapping one Weixin block of
 * title, content, pic and url.
 */
package com.brireren.lotuspond.model;

import java.util.List;

public class UserShare extends BaseModel {

    public Lists list;

    public static class Lists {

        public String guize;
        public List<Share> share;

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
