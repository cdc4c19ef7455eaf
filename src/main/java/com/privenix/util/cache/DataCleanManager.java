/*
 * Measures and clears cache directories. Sizes are summed recursively in bytes and turned into
 * text with a unit. Cleaning deletes everything inside the internal or external cache directory
 * but keeps the directory itself.
 */
package com.privenix.util.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小统计与清理
 */
public class DataCleanManager {

    /**
     * 目录大小加上另算的大小（字节），格式化为 Byte/KB/MB/GB
     */
    public static String getCacheSize(File file, double otherSize) throws Exception {
        return getFormatSize(getFolderSize(file) + otherSize);
    }

    public static long getFolderSize(File file) {
        long size = 0;
        // listFiles gives null for a plain file or an unreadable directory, which counts as 0
        // here.
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += child.isDirectory() ? getFolderSize(child) : child.length();
            }
        }
        return size;
    }

    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            // Below 1024 the raw double is shown, so 512 bytes gives "512.0Byte".
            return size + "Byte";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Rounded half up to two places; 1536 bytes is 1.5 KB, shown as "1.50KB".
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }

    /**
     * 清除 /data/data/包名/cache 下的内容
     */
    public static void cleanInternalCache(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
    }

    /**
     * 清除外部存储 /Android/data/包名/cache 下的内容
     */
    public static void cleanExternalCache(Context context) {
        // The external cache is touched only when storage is mounted; a null getExternalCacheDir
        // is ignored by deleteFilesByDirectory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    private static void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File item : files) {
                    if (item.isDirectory()) {
                        // The subdirectory is emptied first because File.delete cannot remove a
                        // directory that still has entries.
                        deleteFilesByDirectory(item);
                    }
                    item.delete();
                }
            }
        }
    }
}
