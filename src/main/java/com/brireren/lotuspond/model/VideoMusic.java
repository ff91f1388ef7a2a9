/*
 * Serializable holder for one track's details: ids, author, cover, play address and title, all
 * Strings with plain getters and setters.
 */
package com.brireren.lotuspond.model;

import java.io.Serializable;

public class VideoMusic implements Serializable {
    /**
     * A String here, while VideoModel keeps its own music_id as long, so matching the two needs a
     * conversion.
     */
    private String music_id;// 音乐id
    private String music_author_id;
    private String music_author;
    private String music_cover;//封面图
    private String music_play_url;//音乐播放地址

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Declared after its accessors, which has no effect; it stays null until setTitle runs.
     */
    private String title;//音乐标题

    public String getMusic_id() {
        return music_id;
    }

    public void setMusic_id(String music_id) {
        this.music_id = music_id;
    }

    public String getMusic_author_id() {
        return music_author_id;
    }

    public void setMusic_author_id(String music_author_id) {
        this.music_author_id = music_author_id;
    }

    public String getMusic_author() {
        return music_author;
    }

    public void setMusic_author(String music_author) {
        this.music_author = music_author;
    }

    public String getMusic_cover() {
        return music_cover;
    }

    public void setMusic_cover(String music_cover) {
        this.music_cover = music_cover;
    }

    public String getMusic_play_url() {
        return music_play_url;
    }

    public void setMusic_play_url(String music_play_url) {
        this.music_play_url = music_play_url;
    }
}
