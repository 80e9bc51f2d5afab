/*
 * Tells Unity code whether a package is installed by asking the current Unity activity's package
 * manager for its info.
 */
package com.melvodor.androidulti;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import com.unity3d.player.UnityPlayer;

public class FunctionWrapper {

	public static boolean applicationInstalled(String packageName) {
		PackageManager PM = UnityPlayer.currentActivity.getPackageManager();
		// Only the lookup matters: getting past it without a NameNotFoundException means the
		// package exists.
		try {
			@SuppressWarnings("unused")
			PackageInfo PI = PM.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
		} catch (NameNotFoundException e) {
			return false;
		}
		return true;
	}
}
