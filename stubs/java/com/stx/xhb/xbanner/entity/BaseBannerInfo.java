/* Stand-in for the XBanner library (not served by any registry): the item type a banner shows. */
package com.stx.xhb.xbanner.entity;

public interface BaseBannerInfo {

    Object getXBannerUrl();

    String getXBannerTitle();
}
