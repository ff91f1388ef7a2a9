/*
 * Single comment result: list holds one Lists object wrapping one Comment, whose nine public
 * fields are all Strings, so ids and times arrive as text.
 */
package com.brireren.lotuspond.model;

public class NewsCommentDetail extends BaseModel {

    public Lists list;

    public static class Lists {

        public Comment comment;

        public static class Comment {

            public String id;
            public String uid;
            public String avatar;
            public String nickname;
            public String addtime;
            public String zan;
            public String replay;
            public String info_id;
            public String msg;
        }
    }
}
