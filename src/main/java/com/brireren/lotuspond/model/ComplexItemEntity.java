/*
 * Plain holder for five String values: user_head, user_nick, user_prize_id, user_prize_info and
 * user_gold. Each private field is reached only through its own getter and setter, which read or
 * assign it with no checks or conversion. Every value therefore stays null until its setter runs,
 * and user_gold is kept as text, not as a number.
 */
package com.brireren.lotuspond.model;

public class ComplexItemEntity {

    private String user_head;
    private String user_nick;
    private String user_prize_id;
    private String user_prize_info;
    private String user_gold;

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
