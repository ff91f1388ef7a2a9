/*
 * Welfare index result in two parts: a Sign block (day, status, gold and its own list of SignList
 * entries) and a welfare list of Welfare entries, each with a book field that may be null.
 */
package com.brireren.lotuspond.model;

import java.util.List;

public class WelfareIndex extends BaseModel {

    public Lists list;

    public static class Lists {

        public Sign sign;
        public List<Welfare> welfare;

        public static class Sign {

            public int day;
            public int status;
            public String gold;
            /**
             * A nested list that belongs to Sign, separate from the outer list field of the
             * result.
             */
            public List<SignList> list;

            public static class SignList {

                public String gold;
                public String title;
            }
        }

        public static class Welfare {

            public String type;
            public String type_name;
            public String type_desc;
            public int status;
            public String status_desc;
            public String gold;
            public Book book;

            public static class Book {

                public String book_id;
                public String sort_id;
                public String next_chapte;
                /**
                 * sdtime is an int while sdtoken and the ids are Strings.
                 */
                public int sdtime;
                public String sdtoken;
            }
        }
    }
}
