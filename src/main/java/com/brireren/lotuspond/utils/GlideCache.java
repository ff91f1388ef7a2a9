/*
 * Glide module that puts Glide's disk cache in the app's external cache directory, in a folder
 * named GlideCache.
 */
package com.brireren.lotuspond.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;

public class GlideCache implements GlideModule {
    //缓存最大值
    private static final int GLIDE_DISKCACHE_MAX = 100 * 1000 * 1000;
    //缓存地址
    private static final String GLIDE_CARCHE_DIR = "GlideCache";

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, GLIDE_CARCHE_DIR, GLIDE_DISKCACHE_MAX));
    }

    /**
     * No components are registered, so Glide's default loaders stay in place.
     */
    @Override
    public void registerComponents(Context context, Glide glide) {

    }

}
