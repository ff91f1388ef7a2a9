/*
 * Result holding one Lists object with gold and day, both Strings.
 */
package com.brireren.lotuspond.model;

public class WelfareSign extends BaseModel {

    public Lists list;

    public static class Lists {

        public String gold;
        public String day;
    }
}
