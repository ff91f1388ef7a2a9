package com.brireren.lotuspond.utils;

import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.brireren.lotuspond.http.MyApplication;
import com.brireren.lotuspond.model.UserInfo;

import java.util.LinkedHashSet;
import java.util.Set;

public class PushUtil {
    private static final String TAG = "PushUtil";

    /**
     * Replaces this device's push tags with the ones the profile gives: "ulogin", the gender tag
     * ("usex1" for gender 1, else "usex2") and "upay" for a paying user.
     */
    public static void setUserTags(UserInfo userInfo) {
        Set<String> tags = new LinkedHashSet<>();
        tags.add("ulogin");
        tags.add(userInfo.gender == 1 ? "usex1" : "usex2");
        if (userInfo.getIs_pay() == 1) {
            tags.add("upay");
        }
        Log.w(TAG, "setUserTags: " + tags);
        JPushInterface.setTags(MyApplication.getContext(), Utils.nextTagSequence(), tags);
    }
}
