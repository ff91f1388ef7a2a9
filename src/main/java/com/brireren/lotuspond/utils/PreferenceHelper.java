package com.brireren.lotuspond.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brireren.lotuspond.http.MyApplication;

/**
 * The app's own key-value store (channel "qudao", inviter "uid", "token", "exp"), separate from
 * the reader's SharedPreUtils. Each call uses the current application context.
 */
public class PreferenceHelper {
    private static final String SHARED_NAME = "lotuspond_pref";
    private static volatile PreferenceHelper sInstance;

    private PreferenceHelper() {
    }

    public static PreferenceHelper getInstance() {
        if (sInstance == null) {
            synchronized (PreferenceHelper.class) {
                if (sInstance == null) {
                    sInstance = new PreferenceHelper();
                }
            }
        }
        return sInstance;
    }

    private SharedPreferences prefs() {
        return MyApplication.getContext().getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing key gives "", because the values go into request forms that reject null.
     */
    public String getSharedString(String key) {
        return prefs().getString(key, "");
    }

    public void putSharedString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
