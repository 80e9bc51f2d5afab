/*
 * Fetches the Google advertising ID on a background thread and sends it as a JSON string to a
 * Unity object and method that the caller names. The call returns at once, and the answer arrives
 * later through UnitySendMessage.
 */
package com.melvodor.unity;

import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertisingIdPlugin {
	
	public static void GetAdvertisingIdInfo(final String receiverName, final String methodName) {
		Log.i("AdID", "GetAdvertisingIdInfo receiverName: " + receiverName + " methodName: " + methodName);
		
	    Thread thread = new Thread(new Runnable() {
	        public void run() {
	            Log.i("AdID", "Thread" + " receiverName: " + receiverName + " methodName: " + methodName);
	            // On any failure these defaults remain, and because JSONObject.put drops a null
	            // value, the message is then {"advertisingTrackingEnabled":false}.
	            String advertisingId = null;
	            boolean advertisingTrackingEnabled = false;
	            
	            try {
	            	AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(UnityPlayer.currentActivity.getApplicationContext());
	            	advertisingId = adInfo.getId();
	            	// The flag is inverted, so turning on limit ad tracking yields false.
	            	advertisingTrackingEnabled = !adInfo.isLimitAdTrackingEnabled();
	            } catch (Exception e){
	                e.printStackTrace();
	            }
	            
	            JSONObject json = new JSONObject();
	            try {
					json.put("advertisingId", advertisingId);
		            json.put("advertisingTrackingEnabled", advertisingTrackingEnabled);
				} catch (JSONException e) {
					e.printStackTrace();
				}
	            Log.i("AdID", "UnitySendMessage json: " + json.toString());
	            UnityPlayer.UnitySendMessage(receiverName, methodName, json.toString());
	        }
	    });
		
	    thread.start();
	}

}
