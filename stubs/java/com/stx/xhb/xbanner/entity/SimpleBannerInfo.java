/* Stand-in for the XBanner library (not served by any registry): the base class banner items extend;
 * subclasses give the image, the title defaults to none. */
package com.stx.xhb.xbanner.entity;

public abstract class SimpleBannerInfo implements BaseBannerInfo {

    @Override
    public abstract Object getXBannerUrl();

    @Override
    public String getXBannerTitle() {
        return null;
    }
}
