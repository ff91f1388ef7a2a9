package com.brireren.lotuspond.utils;

import android.util.Log;

import com.brireren.lotuspond.http.ResponseHandler2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OkHttp callback for the {ret, msg, data} envelope. When ret is 200 and data is an object,
 * onSuccess(data) runs on the main thread; any other answer or a network failure shows msg (or
 * a network message) as a toast.
 */
public class CommonCallback extends ResponseHandler2 {
    private static final String TAG = "CommonCallback";

    @Override
    public void onSuccess(String body) {
        try {
            JSONObject json = new JSONObject(body);
            if (json.getInt("ret") == 200) {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    onSuccess(data);
                } else {
                    onFailure(json.optString("msg"));
                }
            } else {
                onFailure(json.optString("msg"));
            }
        } catch (JSONException e) {
            onFailure("您的网络不给力呀");
        }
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
    @Override
    public void onFailure(String message) {
        MyToast.toast(message);
    }
}
