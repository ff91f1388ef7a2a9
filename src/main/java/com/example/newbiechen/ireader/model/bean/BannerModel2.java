package com.example.newbiechen.ireader.model.bean;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

/**
 * A banner of App.Pt.Banner, parsed with fastjson (keys lpic, lurl, lname, book_id): a web page
 * when lurl is set, else a book when book_id is above 0, else a search for lname.
 */
public class BannerModel2 extends SimpleBannerInfo {
    private String lpic;
    private String lurl;
    private String lname;
    private int book_id;

    public String getLpic() {
        return lpic;
    }

    public void setLpic(String lpic) {
        this.lpic = lpic;
    }

    public String getLurl() {
        return lurl;
    }

    public void setLurl(String lurl) {
        this.lurl = lurl;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public int getBook_id() {
        return book_id;
    }

    public void setBook_id(int book_id) {
        this.book_id = book_id;
    }

    @Override
    public Object getXBannerUrl() {
        return lpic;
    }
}
