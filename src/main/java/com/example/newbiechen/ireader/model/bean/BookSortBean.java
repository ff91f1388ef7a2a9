package com.example.newbiechen.ireader.model.bean;

/**
 * One filter choice of the sort screen (JSON keyid, keyname); an empty keyid means "all".
 */
public class BookSortBean {
    private String keyid;
    private String keyname;

    public BookSortBean(String keyid, String keyname) {
        this.keyid = keyid;
        this.keyname = keyname;
    }

    public String getKeyid() {
        return keyid;
    }

    public String getKeyname() {
        return keyname;
    }
}
