/*
 * Turns an OkHttp response into a single main-thread callback. The body is read and logged on the
 * network thread. Then, on the main thread, a 200 status plus an envelope with ret 200 yields
 * onSuccess with the data field as text, and every other outcome yields onFailure. The server's
 * msg is passed on when ret differs; parse errors, other statuses and transport errors all become
 * one fixed message.
 */
package com.brireren.lotuspond.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseHandler implements Callback {
    private String TAG = "ResponseHandler";

    private Handler mHandler;

    public ResponseHandler() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // string() consumes the body, so it is read once here and kept in a final local for the
        // posted runnable.
        final String body = response.body().string();
        Log.w(TAG, "body: " + body);
        final int code = response.code();
        // Long bodies are logged in 2000-character pieces; for a 4500-character body, i=0 and
        // i=2000 log full pieces, and i=4000 logs the last 500 characters.
        if (body.length() > 2000) {
            for (int i = 0; i < body.length(); i = i + 2000) {
                if (i + 2000 < body.length()) {
                    Log.e("Tag", body.substring(i, i + 2000));
                } else {
                    Log.e("Tag", body.substring(i, body.length()));
                }
            }
        } else {
            Log.e("Tag", body);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (code == 200) {
                    try {
                        JSONObject json = new JSONObject(body);
                        Object data = new JSONObject(body).opt("data");
                        // getString and getInt throw when msg or ret is missing, which turns even
                        // a ret-200 reply into the fixed network message.
                        String message = json.getString("msg");
                        int type = json.getInt("ret");
                        if (type == 200) {
                            // When ret is 200 and data is absent, onSuccess receives empty text.
                            if (data != null)
                                onSuccess(data.toString());
                            else
                                onSuccess("");
                        } else {
                            onFailure(message);
                        }
                    } catch (JSONException e) {
                        onFailure("您的网络不给力呀");
                    }
                } else {
                    onFailure("您的网络不给力呀");
                }
            }
        });
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Transport errors never reach the server's msg; they always report the fixed message.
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
