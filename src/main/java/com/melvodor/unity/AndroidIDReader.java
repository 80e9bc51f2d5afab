/*
 * Reads two device identifiers for Unity through the current Unity activity: the ANDROID_ID
 * setting and the telephony device ID.
 */
package com.melvodor.unity;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class AndroidIDReader {
    /** AndroidIDを取得   */
	public static String getAndroidID()
	{
		String androidID = null;
		// Any failure is logged and leaves null as the result; getIMEI below works the same way,
		// so callers must handle null.
		try
		{
		    androidID = Settings.Secure.getString(UnityPlayer.currentActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		catch (Exception ex)
		{
			Log.e("Melvodor Unity", ex.getMessage());
		}

		return androidID;
	}
	
	/** IMEIを取得   */
	public static String getIMEI()
	{
		String IMEI = null;
		try
		{
			TelephonyManager tman = (TelephonyManager)UnityPlayer.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);  

		    IMEI = tman.getDeviceId();
		}
		catch (Exception ex)
		{
			Log.e("Melvodor Unity", ex.getMessage());
		}

		return IMEI;
	}
}
