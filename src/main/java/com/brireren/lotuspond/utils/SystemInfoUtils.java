package com.brireren.lotuspond.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class SystemInfoUtils {
    private static final String TAG = "SystemInfoUtils";

    /**
     * The MAC of the wired interface eth0 read from sysfs, or null where there is none.
     */
    public static String getEth0MacAddress() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/class/net/eth0/address"))) {
            String line = reader.readLine();
            return line == null ? null : line.trim();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The Wi-Fi MAC the system reports, or "" without a Wi-Fi service or connection info.
     */
    public static String getWiFiMacId(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (SecurityException e) {
            Log.w(TAG, "getWiFiMacId: " + e);
            return "";
        }
    }
}
