/*
 * Holds one tile's id, name and image reference as three strings with plain getters and setters;
 * classid stays text, nothing is parsed or checked, and any field never set stays null.
 */
package com.brireren.lotuspond.model;

/**
 * One sub-category of the shopping page (App.Tk.Category&fid=), shown as a tile.
 */
public class OtherTkModel {

    private String classid;
    private String classname;
    private String classimg;

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getClassimg() {
        return classimg;
    }

    public void setClassimg(String classimg) {
        this.classimg = classimg;
    }
}
