package com.aldatia.toollist_three.tool;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Banner bitmaps kept in memory by URL; the least recently used ones go first once the cache
 * holds an eighth of the heap.
 */
public class NPMemoryCacheUtils {

    private LruCache<String, Bitmap> mMemoryCache;

    public NPMemoryCacheUtils() {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mMemoryCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    public Bitmap getBitmapFromMemory(String url) {
        return mMemoryCache.get(url);
    }

    public void setBitmapToMemory(String url, Bitmap bitmap) {
        mMemoryCache.put(url, bitmap);
    }
}
