/*
 * Extends BookListBean with string fields for one book entry, each exposed through a getter and
 * setter that store and return the value unchanged. Every field, including words and the ids, is a
 * String that stays null until set, so any numeric use needs parsing by the caller.
 */
package com.example.newbiechen.ireader.model.bean;

public class SdBookBean extends BookListBean {
    /**
     * 小说的id
     */
    private String id;

    private String qudao;

    private String readtime;

    /**
     * Held as a String here, while SdBookPackage.SdBookData keeps a field of the same name as an
     * int, so moving a value between them needs parsing or formatting.
     */
    private String sdmiao;

    private String titlepic;

    /**
     * 小说的类型
     */
    private String bookType;

    /**
     * 小说的字数
     */
    private String words;

    private String typeid;

    private String typeinfo;

    private String nextChapte;

    private String sortId;

    private String sdtoken;

    private String typemsg;

    /**
     * Reads the id declared in this class, whatever BookListBean itself may hold.
     */
    public String getId() {
        return id;
    }

    /**
     * Stores the value as given, including null or an empty string; nothing checks its format.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getQudao() {
        return qudao;
    }

    public void setQudao(String qudao) {
        this.qudao = qudao;
    }

    public String getSdmiao() {
        return sdmiao;
    }

    public void setSdmiao(String sdmiao) {
        this.sdmiao = sdmiao;
    }

    public String getReadtime() {
        return readtime;
    }

    public void setReadtime(String readtime) {
        this.readtime = readtime;
    }

    public String getTitlepic() {
        return titlepic;
    }

    public void setTitlepic(String titlepic) {
        this.titlepic = titlepic;
    }

    public String getBookType() {
        return bookType;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    /**
     * The word count comes back as the raw string, so an unset value gives null, not 0.
     */
    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getTypeinfo() {
        return typeinfo;
    }

    public void setTypeinfo(String typeinfo) {
        this.typeinfo = typeinfo;
    }

    public String getNextChapte() {
        return nextChapte;
    }

    public void setNextChapte(String nextChapte) {
        this.nextChapte = nextChapte;
    }

    public String getSortId() {
        return sortId;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    public String getSdtoken() {
        return sdtoken;
    }

    public void setSdtoken(String sdtoken) {
        this.sdtoken = sdtoken;
    }

    public String getTypemsg() {
        return typemsg;
    }

    public void setTypemsg(String typemsg) {
        this.typemsg = typemsg;
    }
}
