package com.aldatia.toollist_three.tool;

import android.graphics.Bitmap;

/** SKELETON */
public class NPMemoryCacheUtils {
    public Bitmap getBitmapFromMemory(String url) { return null; }
    public void setBitmapToMemory(String url, Bitmap bitmap) { }
}
