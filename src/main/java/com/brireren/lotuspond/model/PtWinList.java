/*
 * Result with item details and a roster of avatars and nicknames.
 */
package com.brireren.lotuspond.model;

import java.util.List;

public class PtWinList extends BaseModel {

    public Lists list;

    public static class Lists {

        public String titlepic;
        public String time;
        public String title;
        public String price;
        public List<Roster> roster;

        public static class Roster {
            /**
             * Starts false on each new Roster; it is the only field here with an explicit default.
             */
            public boolean isMore=false;

            public String avatar;
            public String nickname;
        }
    }
}
