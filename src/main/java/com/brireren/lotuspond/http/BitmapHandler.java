/*
 * Adapts an OkHttp callback into a bitmap callback. The body is decoded on OkHttp's thread, and
 * the bitmap or an error message is then posted to the main thread, so subclasses may touch views
 * in onSuccess and onFailure.
 */
package com.brireren.lotuspond.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class BitmapHandler implements Callback {
    private static final String TAG = "BitmapHandler";
    private Handler mHandler;

    public BitmapHandler() {
        // Bound to the main looper, so callbacks land on the main thread whichever thread
        // constructs the handler.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onResponse(Call call, Response response){
        Log.w(TAG, "onResponse: 图片下载   " + response);
        // Only status 200 counts as success; every other code, other 2xx codes included, reports a
        // failure.
        if (response.code() == 200) {
            InputStream inputStream = response.body().byteStream();
            final Bitmap bmp;
            try {
                // decodeStream returns null for bytes it cannot decode, and that null is still
                // passed to onSuccess.
                bmp = BitmapFactory.decodeStream(inputStream);
            } finally {
                // The body is closed whether decoding returns or throws.
                response.body().close();
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onSuccess(bmp);
                }
            });
        } else {
            response.body().close();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onFailure("您的网络不给力呀");
                }
            });
        }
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

    public abstract void onSuccess(final Bitmap call);

    public abstract void onFailure(final String message);
}
