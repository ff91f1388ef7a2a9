package com.example.newbiechen.ireader.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brireren.lotuspond.http.MyApplication;

/**
 * The reader's key-value store. Every call goes to the preferences of the current application
 * context, so nothing is held across a new Application instance.
 */
public class SharedPreUtils {
    private static final String SHARED_NAME = "IReader_pref";
    private static volatile SharedPreUtils sInstance;

    private SharedPreUtils() {
    }

    public static SharedPreUtils getInstance() {
        if (sInstance == null) {
            synchronized (SharedPreUtils.class) {
                if (sInstance == null) {
                    sInstance = new SharedPreUtils();
                }
            }
        }
        return sInstance;
    }

    private SharedPreferences prefs() {
        return MyApplication.getContext().getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing key gives "", never null, because the value often goes straight into a form body.
     */
    public String getString(String key) {
        return prefs().getString(key, "");
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
