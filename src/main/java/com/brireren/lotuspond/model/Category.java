/*
 * Category list result where each entry carries a classname, classid and icon.
 */
package com.brireren.lotuspond.model;

import java.util.List;

public class Category extends BaseModel {

    public List<Lists> list;

    public static class Lists {

        public String classname;
        public String classid;
        public String icon;
    }
}
