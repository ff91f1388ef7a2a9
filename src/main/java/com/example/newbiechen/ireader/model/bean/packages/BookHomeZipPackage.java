/*
 * Pairs a list of BannerBean with the BookHomeData from BookHomePackage in one object, set
 * together by the constructor and replaceable later through setters. Unlike the other packages it
 * extends no base class, and it keeps the references it is given without copying them.
 */
package com.example.newbiechen.ireader.model.bean.packages;

import com.example.newbiechen.ireader.model.bean.BannerBean;

import java.util.List;

public class BookHomeZipPackage {
    private List<BannerBean> bannerBeans;
    private BookHomePackage.BookHomeData bookHomeData;

    public BookHomeZipPackage(List<BannerBean> bannerBeans, BookHomePackage.BookHomeData bookHomeData) {
        this.bannerBeans = bannerBeans;
        this.bookHomeData = bookHomeData;
    }

    public List<BannerBean> getBannerBeans() {
        return bannerBeans;
    }

    public void setBannerBeans(List<BannerBean> bannerBeans) {
        this.bannerBeans = bannerBeans;
    }

    public BookHomePackage.BookHomeData getBookHomeData() {
        return bookHomeData;
    }

    public void setBookHomeData(BookHomePackage.BookHomeData bookHomeData) {
        this.bookHomeData = bookHomeData;
    }
}
