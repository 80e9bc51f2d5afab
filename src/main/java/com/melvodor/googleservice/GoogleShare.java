/*
 * Holds the static state of one share: the Unity receiver, the text and URL to post, and the
 * result code. init() must name the receiver before sendMessageResult() can deliver anything, and
 * share() must fill the text and URL before GoogleProxyActivity reads them.
 */
package com.melvodor.googleservice;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class GoogleShare {
	
	public static String _callbackListener;
	public static int _currentAction;
	public static int _codeReturn;

	/**
	 * GOOGLE_SHARE and SHARE_CANCELED are both 0 but belong to different fields; _currentAction
	 * starts at 0, which equals GOOGLE_SHARE.
	 */
	public static final int GOOGLE_SHARE = 0;
	public static final int GOOGLE_SERVICE_NOT_AVAILABLE = -1;
	public static final int SHARE_CANCELED = 0;
	public static final int SHARE_SUCCESSED = 1;
	
	public static String textShare;
	public static String urlShare;
	
	public static int getCurrentAction() {
		return _currentAction;
	}
	
	public static void setCodeReturn (int codeReturn) {
		_codeReturn = codeReturn;
	}

	public static void init(String callbackObject) {
		_callbackListener = callbackObject;
	}

	public static void share(String text, String urlSend) {
		textShare = text;
		urlShare = urlSend;
		final Activity currentActivity = UnityPlayer.currentActivity;
		currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent proxyActivity = new Intent(currentActivity, GoogleProxyActivity.class);
				currentActivity.startActivityForResult(proxyActivity, 0);
			}
		});
	}

	public static void sendMessageResult() {
		// With no receiver the result is dropped; otherwise Unity's GoogleServiceListener gets the
		// code as text, e.g. "1" after a completed share.
		if (_callbackListener != null) {
			Log.v("unityplugin", "Send message code " + String.valueOf(_codeReturn));
			UnityPlayer.UnitySendMessage(_callbackListener, "GoogleServiceListener",
					String.valueOf(_codeReturn));
		}
	}
}
