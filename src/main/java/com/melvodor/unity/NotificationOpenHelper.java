/*
 * Gives Unity read-once access to the launch details. Each getter returns the stored value and
 * then resets it, so a second call for the same launch gets false or an empty string. All access
 * goes through UnityPlayer.currentActivity and the same private preferences file name that the
 * activity writes.
 */
package com.melvodor.unity;

import android.content.Context;
import android.content.SharedPreferences;

import com.unity3d.player.UnityPlayer;

/**
 * Reads and clears the launch values that MelvodorUnityActivity stores in the same "com.melvodor.unity"
 * preferences file.
 */
public class NotificationOpenHelper {
	public static boolean applicationIsStartedFromRemoteNotification() {
		// A missing key counts as false; only a true result is written back, as false.
		boolean result = getPrefBoolean("startFromRemoteNotification");
		if(result == true) {
			setPrefBoolean("startFromRemoteNotification", false);
		}
		return result;
	}
	public static boolean applicationIsStartedFromLocalNotification() {
		boolean result = getPrefBoolean("startFromLocalNotification");
		if(result == true) {
			setPrefBoolean("startFromLocalNotification", false);
		}
		return result;
	}
	public static String getNotificationTypeId() {
		String result = getPrefString("notificationTypeId");
		// getPrefString defaults to "", so the null check covers only a stored null. Example: a
		// stored "42" returns "42" and leaves ""; the next call finds "" and skips the write.
		if(result != null && !result.equals("")) {
			setPrefString("notificationTypeId", "");
		}
		else {
			result = "";
		}
		return result;
	}
	public static String getNotificationReservedId() {
		String result = getPrefString("notificationReservedId");
		if(result != null && !result.equals("")) {
			setPrefString("notificationReservedId", "");
		}
		else {
			result = "";
		}
		return result;
	}
	private static boolean getPrefBoolean(String name) {
        SharedPreferences preferences = UnityPlayer.currentActivity.getSharedPreferences("com.melvodor.unity", Context.MODE_PRIVATE);
        return preferences.getBoolean(name, false);
	}
	private static void setPrefBoolean(String name, boolean value) {
        SharedPreferences preferences = UnityPlayer.currentActivity.getSharedPreferences("com.melvodor.unity", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = preferences.edit();
        e.putBoolean(name, value);
        e.commit();
	}
	/**
	 * Unlike the getters above, this method is public and does not clear the value, so it can read
	 * keys such as UrlSchemeForUnityLayer without resetting them.
	 */
	public static String getPrefString(String name) {
        SharedPreferences preferences = UnityPlayer.currentActivity.getSharedPreferences("com.melvodor.unity", Context.MODE_PRIVATE);
        return preferences.getString(name, "");
	}

	private static void setPrefString(String name, String value) {
        SharedPreferences preferences = UnityPlayer.currentActivity.getSharedPreferences("com.melvodor.unity", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = preferences.edit();
        e.putString(name, value);
        e.commit();
	}
}
