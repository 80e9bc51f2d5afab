package com.aldatia.toollist_three.tool;

import android.content.Context;
import android.widget.ImageView;

/** SKELETON */
public class NPLocalCacheUtils {
    public NPLocalCacheUtils(Context context, NPMemoryCacheUtils memoryCacheUtils) { }
    public void getBitmapFromNet(ImageView ivPic, String url) { }
}
