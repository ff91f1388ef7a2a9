package com.brireren.lotuspond.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Like ResponseHandler, but leaves the parsing to the caller: onSuccess receives the whole body
 * of an HTTP 200 answer, envelope included. Both callbacks run on the main thread.
 */
public abstract class ResponseHandler2 implements Callback {
    private static final String TAG = "ResponseHandler2";

    private Handler mHandler;

    public ResponseHandler2() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        final String body = response.body().string();
        final int code = response.code();
        Log.w(TAG, "body: " + body);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (code == 200) {
                    onSuccess(body);
                } else {
                    onFailure("您的网络不给力呀");
                }
            }
        });
    }

    @Override
    public void onFailure(Call call, IOException e) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onFailure("您的网络不给力呀");
            }
        });
    }

    public abstract void onSuccess(String body);

    public abstract void onFailure(String message);
}
