/*
 * Exchange result: gold and money as Strings, plus a list of Exchange options.
 */
package com.brireren.lotuspond.model;

import java.util.List;

public class UserExchange extends BaseModel {

    public Lists list;

    public static class Lists {

        public String gold;
        public String money;
        public List<Exchange> exchange;

        public static class Exchange {

            /**
             * exid is the only int; money and saleprice stay text.
             */
            public int exid;
            public String money;
            public String saleprice;
        }
    }
}
