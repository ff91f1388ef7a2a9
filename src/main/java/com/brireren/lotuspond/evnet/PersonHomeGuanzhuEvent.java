/*
 * Carries a uid string and a boolean flag. Both are set in the constructor and can be changed
 * later through the setters. The flag is read back with isGuanZhu.
 */
package com.brireren.lotuspond.evnet;

/**
 * desc   : 个人主页关注或取消关注的通知
 */
public class PersonHomeGuanzhuEvent {

    private String uid;
    private boolean isGuanZhu;

    public PersonHomeGuanzhuEvent(String uid, boolean isGuanZhu) {
        this.uid = uid;
        this.isGuanZhu = isGuanZhu;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isGuanZhu() {
        return isGuanZhu;
    }

    public void setGuanZhu(boolean guanZhu) {
        isGuanZhu = guanZhu;
    }
}
