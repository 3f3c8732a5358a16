/*
 * Keeps a single Picasso instance with its own LRU memory cache and an OkHttp downloader, and
 * provides an OkHttp client factory that other callers can use too. setPicassoSingleton must run
 * before getMyPicassoInstance. Its first call builds the instance, and later calls only clear the
 * memory cache. getMyPicassoInstance returns the instance only when the requested url differs from
 * the one passed on the previous call.
 */
package com.obsato.khabar.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public class PicassoInstance {
    /**
     * Static holder for the url of the last getMyPicassoInstance call.
     */
    private static String fileUrl = "";
    private static CachePicasso cachePicasso;

    /**
     * Picasso's LruCache(Context) constructor sizes the cache from the app's available memory.
     * Keeping a reference to it lets setPicassoSingleton clear it later.
     */
    private static class CachePicasso extends LruCache {

        public CachePicasso(Context context) {
            super(context);
        }
    }

    private static Picasso myPicassoInstance;

    public static void setPicassoSingleton(Context context) {
        if (myPicassoInstance == null) {
            myPicassoInstance = createMyPicassoInstance(context);
        } else {
            // On repeat calls, the existing instance is kept and only its memory cache is emptied;
            // the disk cache is left as it is.
            if (cachePicasso != null)
                cachePicasso.clear();
        }
    }

    private static Picasso createMyPicassoInstance(Context context) {
        cachePicasso = new CachePicasso(context);

        return new Picasso.Builder(context).memoryCache(cachePicasso)
                .downloader(new OkHttp3Downloader(getClient(context, "picasso_khabar-cache")))
                .build();
    }

    public static OkHttpClient getClient(Context context, String cacheName) {
        // without storage permission the client runs without a disk cache
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            // Both clients allow HTTP/1.1 only and use 10-second connect and read timeouts; they
            // differ only in the disk cache.
            return new OkHttpClient.Builder().protocols(Collections.singletonList(Protocol.HTTP_1_1))
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();
        }

        // The cache directory is named by cacheName, and CacheUtils derives the disk cache size
        // from that directory.
        File cacheDir = CacheUtils.createDefaultCacheDir(context, cacheName);

        return new OkHttpClient.Builder().protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .cache(new Cache(cacheDir, CacheUtils.calculateDiskCacheSize(cacheDir)))
                .build();

    }


    public static Picasso getMyPicassoInstance(String fileUrl) {
        // returns null when the same url was requested last time
        if (fileUrl.equals(PicassoInstance.fileUrl)) return null;
        else PicassoInstance.fileUrl = fileUrl;
        // This returns null if setPicassoSingleton has not run yet. A sequence of calls with "a",
        // "a", "b" returns the instance, then null, then the instance again.
        return myPicassoInstance;
    }

}
