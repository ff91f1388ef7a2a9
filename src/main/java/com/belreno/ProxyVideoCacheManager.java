/*
 * Both cache-clearing methods ignore their arguments and always return true, touching no cache.
 */
package com.belreno;

import android.content.Context;

public class ProxyVideoCacheManager {

    public static boolean clearDefaultCache(Context context, String url) {
        return true;
    }

    public static boolean clearAllCache(Context context) {
        return true;
    }
}
