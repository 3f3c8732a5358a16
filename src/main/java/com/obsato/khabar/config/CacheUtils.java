/*
 * Chooses where the HTTP disk cache lives and how big it may get: a named folder under the app's
 * cache dir, and a byte budget taken from the size of that folder's volume.
 */
package com.obsato.khabar.config;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

/**
 * The HTTP cache's folder and size: 2% of the volume it lives on, between 5 and 50 MB.
 */
public class CacheUtils {

    private static final long MIN_DISK_CACHE_SIZE = 5 * 1024 * 1024;
    private static final long MAX_DISK_CACHE_SIZE = 50 * 1024 * 1024;

    public static File createDefaultCacheDir(Context context, String name) {
        File cache = new File(context.getCacheDir(), name);
        if (!cache.exists()) {
            cache.mkdirs();
        }
        return cache;
    }

    public static long calculateDiskCacheSize(File dir) {
        long size = MIN_DISK_CACHE_SIZE;
        try {
            StatFs statFs = new StatFs(dir.getAbsolutePath());
            // Total bytes of the volume divided by 50 gives 2%. For example, a 32 GB volume gives
            // about 655 MB. If StatFs rejects the path, size stays at the 5 MB minimum.
            size = statFs.getBlockCountLong() * statFs.getBlockSizeLong() / 50;
        } catch (IllegalArgumentException ignored) {
        }
        // Clamped to between 5 MB and 50 MB: the 655 MB above becomes 50 MB, and a 100 MB volume
        // (2 MB) is raised to 5 MB.
        return Math.max(Math.min(size, MAX_DISK_CACHE_SIZE), MIN_DISK_CACHE_SIZE);
    }
}
