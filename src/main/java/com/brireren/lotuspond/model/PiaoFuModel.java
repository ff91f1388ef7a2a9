/*
 * Serializable holder for seven String values: info, the same five user_ fields that
 * ComplexItemEntity has, and a second head field. The two classes are not related by type, so
 * moving data between them means copying each field by hand. Every field is private and changes
 * only through its setter, with nothing checked, so each stays null until set.
 */
package com.brireren.lotuspond.model;

import java.io.Serializable;

public class PiaoFuModel implements Serializable {

    /**
     * info is the one field with no counterpart in ComplexItemEntity.
     */
    private String info;

    private String user_head;
    private String user_nick;
    private String user_prize_id;
    private String user_prize_info;
    private String user_gold;
    private String taobao_user_head;

    public String getTaobao_user_head() {
        return taobao_user_head;
    }

    public void setTaobao_user_head(String taobao_user_head) {
        this.taobao_user_head = taobao_user_head;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getUser_head() {
        return user_head;
    }

    public void setUser_head(String user_head) {
        this.user_head = user_head;
    }

    public String getUser_nick() {
        return user_nick;
    }

    public void setUser_nick(String user_nick) {
        this.user_nick = user_nick;
    }

    public String getUser_prize_id() {
        return user_prize_id;
    }

    public void setUser_prize_id(String user_prize_id) {
        this.user_prize_id = user_prize_id;
    }

    public String getUser_prize_info() {
        return user_prize_info;
    }

    public void setUser_prize_info(String user_prize_info) {
        this.user_prize_info = user_prize_info;
    }

    public String getUser_gold() {
        return user_gold;
    }

    public void setUser_gold(String user_gold) {
        this.user_gold = user_gold;
    }
}
