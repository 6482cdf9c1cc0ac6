/*
 * Configures Glide to keep its disk cache in the app's internal cache directory, limited to
 * DISK_CACHE_SIZE bytes, and leaves component registration unchanged.
 */
package com.live.paopao.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;

public class CustomCachingGlideModule implements GlideModule {
    //100 MB
    public static final int DISK_CACHE_SIZE = 100 * 1024 * 1024;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // The factory takes a size in bytes, so the limit is 104,857,600.
        builder.setDiskCache(
                new InternalCacheDiskCacheFactory(context, DISK_CACHE_SIZE));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {

    }
}
