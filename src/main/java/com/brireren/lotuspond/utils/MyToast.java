package com.brireren.lotuspond.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.brireren.lotuspond.http.MyApplication;

/**
 * Toasts from any thread: the toast is always posted to the main looper with the application
 * context.
 */
public class MyToast {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void toast(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
