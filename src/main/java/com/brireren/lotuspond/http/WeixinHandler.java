/*
 * Passes the raw response body to onSuccess on the main thread whenever the HTTP status is 200,
 * without parsing it. Any other status, or a transport error, gives onFailure with one fixed
 * message.
 */
package com.brireren.lotuspond.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class WeixinHandler implements Callback {
    private Handler mHandler;

    public WeixinHandler() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onResponse(Call call, Response response)throws IOException {
        // The body is read here on the network thread, because the posted runnable runs after this
        // method returns.
        final String body = response.body().string();
        final int code = response.code();
        // The whole body is logged in one entry, without the 2000-character splitting the other
        // handlers use.
        Log.e("Tag", body);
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

    public abstract void onSuccess(final String data);

    public abstract void onFailure(final String message);

}
