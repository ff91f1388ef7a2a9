/*
 * Routes messages to android.util.Log; the tagless forms use the shared tag IReader, and
 * String.valueOf prints a null message as the text "null" instead of passing null on.
 */
package com.example.newbiechen.ireader.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "IReader";

    /**
     * Accepts null, which some success callbacks pass on unchanged.
     */
    public static void e(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        Log.e(TAG, throwable.toString(), throwable);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
