/*
 * Holds a video author's avatar and nickname as two strings with plain getters and setters; it is
 * Serializable, so it can be serialized along with the video row that holds it.
 */
package com.brireren.lotuspond.model;

import java.io.Serializable;

/**
 * Author shown on a video row (VideoModel.user).
 */
public class VideoUser implements Serializable {

    private String avatar;
    private String nickname;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
