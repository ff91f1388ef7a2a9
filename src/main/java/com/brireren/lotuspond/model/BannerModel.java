package com.brireren.lotuspond.model;

import com.stx.xhb.xbanner.entity.BaseBannerInfo;

/**
 * One picture of a banner, given by its image URL.
 */
public class BannerModel implements BaseBannerInfo {

    private String imageUrl;

    public BannerModel(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public Object getXBannerUrl() {
        return imageUrl;
    }

    @Override
    public String getXBannerTitle() {
        return null;
    }
}
