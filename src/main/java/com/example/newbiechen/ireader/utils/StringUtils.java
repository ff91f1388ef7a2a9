package com.example.newbiechen.ireader.utils;

import android.content.Context;
import android.icu.text.Transliterator;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.StringRes;

import com.brireren.lotuspond.http.MyApplication;

public class StringUtils {
    private static final String TAG = "StringUtils";
    /**
     * Script conversion chosen in the reader settings: 0 none, 1 traditional to simplified,
     * 2 simplified to traditional.
     */
    public static final String SHARED_CONVERT_TYPE = "convert_type";

    public static String getString(@StringRes int id) {
        return MyApplication.getContext().getResources().getString(id);
    }

    /**
     * Converts input between simplified and traditional Chinese as the setting asks. Without a
     * setting, or where the platform has no transliterator, input comes back unchanged.
     */
    public static String convertCC(String input, Context context) {
        if (TextUtils.isEmpty(input)) {
            return input;
        }
        int convertType = SharedPreUtils.getInstance().getInt(SHARED_CONVERT_TYPE, 0);
        if (convertType == 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return input;
        }
        try {
            String id = convertType == 1 ? "Hant-Hans" : "Hans-Hant";
            return Transliterator.getInstance(id).transliterate(input);
        } catch (RuntimeException e) {
            Log.w(TAG, "convertCC: " + e);
            return input;
        }
    }
}
