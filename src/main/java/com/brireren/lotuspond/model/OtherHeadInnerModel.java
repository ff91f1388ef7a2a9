/*
 * Banner item that carries a list of OtherTkModel entries instead of an image. Both banner
 * callbacks return null rather than any value taken from that list.
 */
package com.brireren.lotuspond.model;

import com.stx.xhb.xbanner.entity.BaseBannerInfo;

import java.util.List;

public class OtherHeadInnerModel implements BaseBannerInfo {

    private List<OtherTkModel> list;

    public List<OtherTkModel> getList() {
        return list;
    }

    public void setList(List<OtherTkModel> list) {
        this.list = list;
    }

    @Override
    public Object getXBannerUrl() {
        return null;
    }

    @Override
    public String getXBannerTitle() {
        return null;
    }

}
