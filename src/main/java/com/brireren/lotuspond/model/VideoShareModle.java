/*
 * Carries the four share fields of a video (picture, link, title and description) as strings; it
 * is Serializable and holds only String fields, so default Java serialization can carry it whole,
 * and fields never set stay null.
 */
package com.brireren.lotuspond.model;

import java.io.Serializable;

/**
 * Share data of one video (VideoModel.share_info).
 */
public class VideoShareModle implements Serializable {

    private String share_pic;
    /**
     * The link is stored as given; nothing here checks that it is a valid URL.
     */
    private String share_link;
    private String share_title;
    private String share_desc;

    public String getShare_pic() {
        return share_pic;
    }

    public void setShare_pic(String share_pic) {
        this.share_pic = share_pic;
    }

    public String getShare_link() {
        return share_link;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public void setShare_desc(String share_desc) {
        this.share_desc = share_desc;
    }
}
