package com.example.newbiechen.ireader.model.bean;

import java.util.List;

/**
 * A row of the recommend feed (JSON id, typeid, title, description, titlepic, tuji, orderid,
 * book_id, sort_id, spid). typeid 1 is an unpaid recharge order (orderid), 2 a book to go on
 * reading (book_id, sort_id 1-based), 3 a group-buy product (spid).
 */
public class RecommendBean {
    private String id;
    private int typeid;
    private String title;
    private String description;
    private String titlepic;
    private List<TujiBean> tuji;
    private String orderid;
    private String bookId;
    private String sort_id;
    private String spid;

    public String getId() {
        return id;
    }

    public int getTypeid() {
        return typeid;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getTitlepic() {
        return titlepic;
    }

    public List<TujiBean> getTuji() {
        return tuji;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getBookId() {
        return bookId;
    }

    public String getSort_id() {
        return sort_id;
    }

    public String getSpid() {
        return spid;
    }

    /**
     * A book of a row's picture set (JSON book_id, titlepic, description).
     */
    public static class TujiBean {
        private String bookId;
        private String titlepic;
        private String description;

        public String getBookId() {
            return bookId;
        }

        public String getTitlepic() {
            return titlepic;
        }

        public String getDescription() {
            return description;
        }
    }
}
