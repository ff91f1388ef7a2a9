/*
 * Holds the API base address and process-wide session values as mutable static fields, shared by
 * any code that reads or sets them.
 */
package com.brireren.lotuspond.http;

public class HttpBase {
    /**
     * 主接口地址
     */
    public static final String HOST_STRING = "https://api.reader-host.example/";

    public static String token = "";

    public static String exp = "";

    public static String orderid = "";

    public static String devicecode = "";

    public static String channel = "";

    public static String uid = "";

    public static boolean isFromML = false;
}
