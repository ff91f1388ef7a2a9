package com.example.newbiechen.ireader.model.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A book comment or reply (JSON id, book_id, uid, nickname, avatar, msg, star, zan, replay,
 * addtime "yyyy-MM-dd HH:mm:ss", mentions, is_zan 1 when the user liked it). detailMain marks the main comment on the detail
 * screen and is never read from JSON.
 */
public class HotCommentBean {
    private String id;
    private String bookId;
    private String uid;
    private String nickname;
    private String avatar;
    private String msg;
    private int star;
    private String zan;
    private String replay;
    private String addtime;
    private String mentions;
    private int isZan;
    private transient boolean detailMain;

    public String getId() {
        return id;
    }

    public String getBookId() {
        return bookId;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMsg() {
        return msg;
    }

    public int getStar() {
        return star;
    }

    public String getZan() {
        return zan;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }

    public boolean isZan() {
        return isZan == 1;
    }

    public void setIsZan(boolean isZan) {
        this.isZan = isZan ? 1 : 0;
    }

    public String getReplay() {
        return replay;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getMentions() {
        return mentions;
    }

    /**
     * The mentions text a reply to this comment sends: {"uid":..,"nickname":..} of its author.
     */
    public String makeMention() {
        JSONObject mention = new JSONObject();
        try {
            mention.put("uid", uid == null ? "" : uid);
            mention.put("nickname", nickname == null ? "" : nickname);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mention.toString();
    }

    public boolean isDetailMain() {
        return detailMain;
    }

    public void setDetailMain(boolean detailMain) {
        this.detailMain = detailMain;
    }
}
