/*
 * Shows an image by URL in an ImageView using a two-level lookup. disPlay serves the bitmap from
 * the in-memory cache on a hit and otherwise hands the view and URL to NPLocalCacheUtils, which
 * holds the same memory cache instance. disPlayBookMark skips the memory check.
 */
package com.aldatia.toollist_three.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

public class NPBitmapUtils {

	private NPMemoryCacheUtils mMemoryCacheUtils;
	private NPLocalCacheUtils mLocalCacheUtils;
	private Context context;
	
	public NPBitmapUtils(Context context) {
		this.context = context;
		mMemoryCacheUtils = new NPMemoryCacheUtils();
		// The loader is given the same memory cache object that disPlay reads from.
		mLocalCacheUtils = new NPLocalCacheUtils(context,mMemoryCacheUtils);
		
	}

	public void disPlay(ImageView ivPic, String url){
		Bitmap bitmap = mMemoryCacheUtils.getBitmapFromMemory(url);
		if(bitmap != null){
			ivPic.setImageBitmap(bitmap);
			Log.d("abc", "從內存獲取圖片");
		}else{
			mLocalCacheUtils.getBitmapFromNet(ivPic, url);
		}
	}
	
	public void disPlayBookMark(ImageView ivPic, String url){
		mLocalCacheUtils.getBitmapFromNet(ivPic, url);
	}

}
