/*
 * Measures and clears Glide's disk cache under the app cache folder. getCacheSizeDouble sums the
 * Constant.GLIDE_CACHE_DIR subfolder through DataCleanManager.getFolderSize, and cleanCatchDisk
 * asks Glide to drop its disk cache on a new background thread.
 */
package com.privenix.util.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.privenix.util.cache.DataCleanManager;
import com.privenix.util.glide.constant.Constant;

import java.io.File;

/**
 * Glide 磁盘缓存（Constant.GLIDE_CACHE_DIR）的大小与清理
 */
public class GlideCacheUtil {
    private static final GlideCacheUtil instance = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return instance;
    }

    public double getCacheSizeDouble(Context context) {
        return DataCleanManager.getFolderSize(new File(context.getCacheDir(), Constant.GLIDE_CACHE_DIR));
    }

    /**
     * Glide 要求在子线程清除磁盘缓存
     */
    public void cleanCatchDisk(final Context context) {
        // Each call starts a new thread and returns at once, so a size read right after may still
        // count files that are being cleared.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }
}
