/*
 * Works like ResponseHandler but skips the ret check. On a 200 status it passes the data object's
 * JSON text to onSuccess on the main thread, whatever the envelope's ret says. Every other outcome
 * gives onFailure with one fixed message.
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

public abstract class TkDetailHandler implements Callback {

    private Handler mHandler;

    public TkDetailHandler() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        final String body = response.body().string();
        final int code = response.code();
        // The same 2000-character log splitting as in ResponseHandler.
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
                        // getJSONObject throws when data is missing or is not an object, and the
                        // catch turns that into onFailure.
                        JSONObject jsonData = json.getJSONObject("data");
                        jsonData.optString("msg");
                            onSuccess(jsonData.toString());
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
        // Connection and IO errors are posted to the main thread with the same fixed message as
        // the other failures.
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
