/*
 * A process-wide in-memory cache of decoded asset images. It is created once from the application
 * context and shared between the viewer pages. On a hit, loadBitmap returns the drawable at once.
 * On a miss it returns null, while the caller's ImageLoadTask decodes the asset in the background
 * and puts the result into memoryCache.
 */
package com.mivorio.dev660614.app682459;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * Decoded asset images in memory, one cache per process, sized to an eighth of the app's memory
 * class.
 */
public final class ImageCache {
    private static ImageCache instance;

    /**
     * Keyed by asset path. ImageLoadTask adds what it decodes.
     */
    final LruCache<String, BitmapDrawable> memoryCache;

    private ImageCache(final Context context) {
        final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The limit is in bytes and sizeOf charges each entry its bitmap's byte count. Example: a
        // memory class of 64 gives 64 * 1024 * 1024 / 8, an 8 MB limit.
        memoryCache = new LruCache<String, BitmapDrawable>(manager.getMemoryClass() * 1024 * 1024 / 8) {
            @Override
            protected int sizeOf(final String key, final BitmapDrawable value) {
                return value.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized ImageCache getInstance(final Context context) {
        if (instance == null) {
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached image, or null after starting the task, which decodes the asset off the
     * main thread, caches it and sets it on its view.
     */
    public BitmapDrawable loadBitmap(final String assetPath, final ImageLoadTask task) {
        final BitmapDrawable cached = memoryCache.get(assetPath);
        if (cached == null) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return cached;
    }
}
