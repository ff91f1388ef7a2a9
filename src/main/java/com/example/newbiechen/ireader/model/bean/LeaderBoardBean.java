package com.example.newbiechen.ireader.model.bean;

import java.util.List;

/**
 * One ranking (JSON typeid "1".."5", typename, list of its top books).
 */
public class LeaderBoardBean {
    private String typeid;
    private String typename;
    private List<BookListBean> list;

    public String getTypeid() {
        return typeid;
    }

    public String getTypename() {
        return typename;
    }

    public List<BookListBean> getList() {
        return list;
    }
}
