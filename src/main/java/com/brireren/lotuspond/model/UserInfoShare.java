/*
 * Share result whose list is a List of Lists, each wrapping one Weixin block.
 */
package com.brireren.lotuspond.model;

import java.util.List;

public class UserInfoShare extends BaseModel {

    /**
     * A List here, unlike the single list object that UserShare holds.
     */
    public List<Lists> list;

    public static class Lists {

        public Weixin weixin;

        public static class Weixin {

            public String title;
            public String content;
            public String pic;
            public String url;
        }
    }
}
