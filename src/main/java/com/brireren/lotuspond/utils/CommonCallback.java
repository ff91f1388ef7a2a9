package com.brireren.lotuspond.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OkHttp callback for the {ret, msg, data} envelope. When ret is 200 and data is an object,
 * onSuccess(data) runs on the main thread; any other answer or a network failure shows msg (or
 * a network message) as a toast.
 */
public class CommonCallback implements Callback {
    private static final String TAG = "CommonCallback";
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        final String body = response.body().string();
        Log.w(TAG, "body: " + body);
        final int code = response.code();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (code != 200) {
                    onFailure("您的网络不给力呀");
                    return;
                }
                try {
                    JSONObject json = new JSONObject(body);
                    if (json.getInt("ret") == 200) {
                        JSONObject data = json.optJSONObject("data");
                        if (data != null) {
                            onSuccess(data);
                        }
                    } else {
                        onFailure(json.optString("msg"));
                    }
                } catch (JSONException e) {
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

    /**
     * Main thread. Subclasses override it and call super.
     */
    public void onSuccess(JSONObject data) {
        Log.w(TAG, "onSuccess: " + data);
    }

    /**
     * Main thread.
     */
    public void onFailure(String message) {
        MyToast.toast(message);
    }
}
