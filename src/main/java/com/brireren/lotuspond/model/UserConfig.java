/*
 * Config result in two parts: About holds contact fields and page URLs, and App_upgrade holds
 * version data.
 */
package com.brireren.lotuspond.model;

public class UserConfig extends BaseModel {

    public Lists list;

    public static class Lists {

        public About about;
        public App_upgrade app_upgrade;

        public static class About {

            public String weixin;
            public String qq;
            public String qq_qun;
            public String qq_qun_key_android;
            public String ys_url;
            public String yhxy_url;
        }

        public static class App_upgrade {

            /**
             * version_num is an int while version is a String, so only version_num can be compared
             * as a number.
             */
            public int version_num;
            public String version;
            public String description;
            public String upgrade_url;
        }
    }
}
