/*
 * Result holding one Lists object with content and tkl Strings.
 */
package com.brireren.lotuspond.model;

public class TkTkl extends BaseModel {

    public Lists list;

    public static class Lists {

        public String content;
        public String tkl;
    }
}
