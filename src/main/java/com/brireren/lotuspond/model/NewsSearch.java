/*
 * Search result holding one Lists object with title and introduction text.
 */
package com.brireren.lotuspond.model;

public class NewsSearch extends BaseModel {

    public Lists list;

    public static class Lists {

        public String title;
        public String introduction;
    }
}
