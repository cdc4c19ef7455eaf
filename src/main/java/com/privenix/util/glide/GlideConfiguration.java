package com.privenix.util.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;
import com.privenix.util.glide.constant.Constant;

/**
 * 实现GlideModule类，并重写applyOptions
 */
@SuppressWarnings({"NullableProblems", "deprecation"})
public class GlideConfiguration implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Keeps Glide's disk cache in the app's internal cache folder GLIDE_CACHE_DIR, capped at
        // GLIDE_CACHE_SIZE (150,000,000 bytes, about 143 MiB).
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, Constant.GLIDE_CACHE_DIR, Constant.GLIDE_CACHE_SIZE));
    }

    // No custom components are registered, so Glide's defaults apply.
    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
