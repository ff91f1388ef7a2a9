package com.example.newbiechen.ireader.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.brireren.lotuspond.http.MyApplication;

/**
 * Toasts with the application context. Callable from any thread: off the main thread the toast
 * is posted to the main looper. Empty messages show nothing.
 */
public class ToastUtils {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void show(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(String msg) {
        toast(msg, Toast.LENGTH_LONG);
    }

    private static void toast(final String msg, final int duration) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MyApplication.getContext(), msg, duration).show();
        } else {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MyApplication.getContext(), msg, duration).show();
                }
            });
        }
    }
}
