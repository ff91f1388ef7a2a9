package com.example.newbiechen.ireader.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /**
     * The 32-digit lower-case hex MD5 of the UTF-8 bytes of str.
     */
    private static String strToMd5By32(String str) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The middle 16 digits (8 to 24) of the 32-digit MD5, e.g. for cache file names.
     */
    public static String strToMd5By16(String str) {
        return strToMd5By32(str).substring(8, 24);
    }
}
