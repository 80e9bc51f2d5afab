/*
 * Turns launch intents into preference entries that Unity code can query later. Notification
 * extras from the first intent (onCreate) or a later one (onNewIntent) become flags and IDs, and
 * onResume stores any launch URI. This class only writes the values; the reading side resets them,
 * so each launch is reported once.
 */
package com.melvodor.unity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayerNativeActivity;

/**
 * Records how the app was launched in the "com.melvodor.unity" preferences file, which
 * NotificationOpenHelper reads and clears from the Unity side.
 */
public class MelvodorUnityActivity extends UnityPlayerNativeActivity {
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	Log.d("MelvodorUnity", "onCreate");
        Log.d("MelvodorUnity", "Melvodor Unity Activity Started!!");
        
    	super.onCreate(savedInstanceState);
    	
        Intent intent = this.getIntent();
        Bundle extra = intent.getExtras();
        // onCreate and onNewIntent apply the same rules. A startfrom of "remote" or "local" sets
        // the matching flag, and any other value is ignored. Each ID is stored only when present,
        // so an older ID stays until Unity reads it.
        if(extra != null)
        {
        	Log.d("MelvodorUnity", "Getting extra");
        	String startfrom = extra.getString("startfrom");
        	if(startfrom != null)
        	{
        		Log.d("MelvodorUnity", "Got extra: "+ startfrom);
                if(startfrom.equals("remote")) // remote
                {
                	Log.d("MelvodorUnity", "Setting remote true");
                	// This class only ever stores true; the flag goes back to false when the
                	// reading side consumes it.
                	SetPrefBoolean("startFromRemoteNotification", true);
                }
                else if(startfrom.equals("local")) // local
                {
                	Log.d("MelvodorUnity", "Setting local true");
                	SetPrefBoolean("startFromLocalNotification", true);
                }
        	}
        	
        	String typeId = extra.getString("notificationTypeId");
        	if(typeId != null)
        	{
        		Log.d("MelvodorUnity", "Got extra notificationTypeId: " + typeId);
                SetPrefString("notificationTypeId", typeId);
        	}

        	String reservedId = extra.getString("notificationReservedId");
        	if(reservedId != null)
        	{
        		Log.d("MelvodorUnity", "Got extra notificationReservedId: " + reservedId);
                SetPrefString("notificationReservedId", reservedId);
        	}
        }
        // メインスレッドでAsyncTaskクラスを読み込んでおく
        try {
        	 // A failure to load the class is swallowed so that startup carries on.
        	 Class.forName("android.os.AsyncTask");
        } catch(Throwable e) {
        }
        
        Log.d("MelvodorUnity", "-----------onCreate Over");
    }
    
    @Override
    public void onResume()
    {
    	Log.d("MelvodorUnity", "onResume");
    	super.onResume();
    	
    	Intent intent = getIntent();
    	Uri uri = intent.getData();
    	// The URI is recorded and then removed from the intent, so a later resume without a new
    	// link writes an empty string instead of the same URI again. Example: open via a link,
    	// leave, then return; the first resume stores the link and the second stores "".
    	if(uri != null)
    	{
    		SetPrefString("UrlSchemeForUnityLayer", uri.toString());
    		intent.setData(null);
    	}
    	else {
    		SetPrefString("UrlSchemeForUnityLayer", "");
    	}
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
    	Log.d("MelvodorUnity", "onNewIntent");
    	super.onNewIntent(intent);
    	
        Bundle extra = intent.getExtras();
        if(extra != null)
        {
        	Log.d("MelvodorUnity", "Getting extra");
        	String startfrom = extra.getString("startfrom");
        	if(startfrom != null)
        	{
        		Log.d("MelvodorUnity", "Got extra: "+ startfrom);
                if(startfrom.equals("remote")) // remote
                {
                	Log.d("MelvodorUnity", "Setting remote true");
                	SetPrefBoolean("startFromRemoteNotification", true);
                }
                else if(startfrom.equals("local")) // local
                {
                	Log.d("MelvodorUnity", "Setting local true");
                	SetPrefBoolean("startFromLocalNotification", true);
                }
        	}

        	String typeId = extra.getString("notificationTypeId");
        	if(typeId != null)
        	{
        		Log.d("MelvodorUnity", "Got extra notificationTypeId: " + typeId);
                SetPrefString("notificationTypeId", typeId);
        	}

        	String reservedId = extra.getString("notificationReservedId");
        	if(reservedId != null)
        	{
        		Log.d("MelvodorUnity", "Got extra notificationReservedId: " + reservedId);
                SetPrefString("notificationReservedId", reservedId);
        	}
        }
        
        // Replacing the held intent lets the following onResume read this intent's URI rather than
        // the original launch URI.
        setIntent(intent);
        
        Log.d("MelvodorUnity", "-----------onNewIntent Over");
    }

    /**
     * commit writes synchronously, so the value is on disk before the method returns and before
     * Unity can read it.
     */
    private void SetPrefBoolean(String name, boolean value) {
        SharedPreferences preferences = getSharedPreferences("com.melvodor.unity", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = preferences.edit();
        e.putBoolean(name, value);
        e.commit();
    }

    private void SetPrefString(String name, String value) {
        SharedPreferences preferences = getSharedPreferences("com.melvodor.unity", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = preferences.edit();
        e.putString(name, value);
        e.commit();
    }
}
