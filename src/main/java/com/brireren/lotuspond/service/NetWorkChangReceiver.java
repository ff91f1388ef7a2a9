/*
 * Reduces each connectivity broadcast to one state: -1 when no network is connected, otherwise the
 * active network's type. It shows a toast only when that state changes: losing the network or
 * switching to mobile data each gets a message, and other types stay silent.
 */
package com.brireren.lotuspond.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

/**
 * Registered by the video feed while it lives: tells the user when playback moves to mobile data
 * or the network is lost.
 */
public class NetWorkChangReceiver extends BroadcastReceiver {
    private static final String TAG = "NetWorkChangReceiver";

    /**
     * Starts at -2, so the first broadcast is not taken for a repeated loss of connection.
     */
    private int lastType = -2;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        int type = info != null && info.isConnected() ? info.getType() : -1;
        Log.w(TAG, "onReceive: " + intent.getAction() + " type: " + type);
        // Repeats are dropped; wifi only updates lastType, so the sequence mobile, wifi, mobile
        // shows the mobile toast twice.
        if (type == lastType) {
            return;
        }
        lastType = type;
        if (type == -1) {
            Toast.makeText(context, "网络已断开", Toast.LENGTH_SHORT).show();
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            Toast.makeText(context, "当前为移动网络, 请注意流量消耗", Toast.LENGTH_SHORT).show();
        }
    }
}
