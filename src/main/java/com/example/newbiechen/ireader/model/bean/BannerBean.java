/*
 * Banner item for the XBanner library that holds a book id and its image address; getXBannerUrl
 * hands the library lpic as the image to load.
 */
package com.example.newbiechen.ireader.model.bean;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

/**
 * A home banner (JSON lpic, book_id); a tap opens the book.
 */
public class BannerBean extends SimpleBannerInfo {
    private String lpic;
    private String bookId;

    public String getLpic() {
        return lpic;
    }

    public void setLpic(String lpic) {
        this.lpic = lpic;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    @Override
    public Object getXBannerUrl() {
        return lpic;
    }
}
