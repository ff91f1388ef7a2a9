package com.brireren.lotuspond.evnet;

/**
 * Share target picked in ShareDialog: 0 WeChat chat, 1 WeChat timeline, 2 Douyin.
 */
public class VideoShareModel {

    private int type;

    public VideoShareModel(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
