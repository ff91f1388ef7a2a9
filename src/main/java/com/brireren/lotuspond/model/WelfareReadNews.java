/*
 * Result holding one Lists object with gold and desc as Strings.
 */
package com.brireren.lotuspond.model;

public class WelfareReadNews extends BaseModel {

    public Lists list;

    public static class Lists {

        public String gold;
        public String desc;
    }
}
