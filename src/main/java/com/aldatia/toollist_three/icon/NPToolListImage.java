/*
 * Returns a Bitmap for a key of the ListImage enum. The bananaclosebtn key is loaded from a
 * drawable resource looked up by name through NPUtil. Every other key is decoded from a Base64
 * string held in a static field of this class and then passed through BitmapFactory with options
 * that reduce memory use. If any step of that decode throws, the exception is swallowed and the
 * caller receives null.
 */
package com.aldatia.toollist_three.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.aldatia.auth.util.NPUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class NPToolListImage {
	
	public enum ListImage{
		bananaclosebtn,
		bananaopenbtn,
		lastimg,
		reddotimg,
		Connectionerror
	}
	/**
	 * This value is a drawable resource name, not Base64 data, and is resolved only through
	 * NPUtil.getIDFromDrawable in the bananaclosebtn case.
	 */
	private static String bananaclosebtn = "button_banana_close";
	private static String bananaopenbtn = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mP4f4YBK2IYWhIAFitywVo8NxoAAAAASUVORK5CYII="; //open
	private static String lastimg = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEElEQVR42mNgSDuDHQ0tCQCxe0yBu/oEwQAAAABJRU5ErkJggg==";
	private static String Connectionerror = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAD0lEQVR42mNowAEYhpYEAILzYAEllbNjAAAAAElFTkSuQmCC";
	private static String reddotimg = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mO4w8CAFTEMLQkAtQM3AbU9fTAAAAAASUVORK5CYII=";
	
	/**
	 * The usens flag chooses the path: the resource case clears it and decodes right away, while
	 * the Base64 cases leave it true and only fill decodedString for the shared stream decode
	 * below.
	 */
	public static Bitmap GetImage(Context mContext,ListImage Target_Image) {
		Bitmap mBackgroundImage = null;
		byte[] decodedString = null;
		boolean usens = true;
		
		switch (Target_Image) {
		case bananaclosebtn:
			usens = false;
			mBackgroundImage = BitmapFactory.decodeResource(mContext.getResources(), NPUtil.getIDFromDrawable(mContext, bananaclosebtn), null);
			break;
		case bananaopenbtn:
			decodedString = Base64.decode(bananaopenbtn, Base64.DEFAULT);
			break;
		case lastimg:
			decodedString = Base64.decode(lastimg, Base64.DEFAULT);
			break;
		case Connectionerror:
			decodedString = Base64.decode(Connectionerror, Base64.DEFAULT);
			break;
		case reddotimg:
			decodedString = Base64.decode(reddotimg, Base64.DEFAULT);
			break;

		default:
			break;
		}
		// Any exception in this block is caught and leaves mBackgroundImage null, including the
		// one raised when decodedString was never assigned.
		if (usens) {
			try {
				System.gc();
				InputStream is = new ByteArrayInputStream(decodedString); 
				BitmapFactory.Options options = getBitmapOptions();
				try {
					// The field is looked up by reflection, so on a platform where it does not
					// exist the lookup or assignment fails, is ignored, and decoding goes on with
					// the remaining options.
					java.lang.reflect.Field field = BitmapFactory.Options.class.getField("inNativeAlloc");
					field.setBoolean(options, true);
				} 
				catch (IllegalArgumentException e) {
				}
				catch (SecurityException e) {
				}
				catch (IllegalAccessException e) {
				}
				catch (NoSuchFieldException e) {
				}
				mBackgroundImage = BitmapFactory.decodeStream(is, null, options);
			} 
			catch (Exception e) {
			}
		}
		return mBackgroundImage;
	}
	/**
	 * inSampleSize 2 halves each dimension, so a 100x60 source decodes to 50x30; RGB_565 stores 2
	 * bytes per pixel and keeps no alpha channel.
	 */
	private static BitmapFactory.Options getBitmapOptions() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inSampleSize = 2;
		return options;
	}
}
