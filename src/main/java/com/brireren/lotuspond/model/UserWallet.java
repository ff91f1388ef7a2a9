/*
 * Wallet result: gold, money and total as Strings, and a record list.
 */
package com.brireren.lotuspond.model;

import java.util.List;

public class UserWallet extends BaseModel {

    public Lists list;

    public static class Lists {

        public String gold;
        public String time;
        public String money;
        public String total;
        /**
         * May be null; each Record holds its own gold and money, separate from the totals above,
         * all as text.
         */
        public List<Record> record;

        public static class Record {

            public String title;
            public String description;
            public String addtime;
            public String time;
            public String cz;
            public String gold;
            public String money;
        }
    }
}
