/*
 * A short-lived activity that performs a Google+ share for GoogleShare and reports the outcome
 * through it. GoogleShare.share() stores the text and URL in static fields and then starts this
 * activity. onCreate checks Play services and opens the share dialog. onActivityResult turns the
 * dialog's result into a code, sends it to Unity and closes.
 */
package com.melvodor.googleservice;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.plus.PlusShare;

public class GoogleProxyActivity extends Activity{
	private static final int REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES = 3;
	protected static final String TAG = "ShareActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
	    // When Play services are missing, the code -1 is sent at once and no share dialog is
	    // opened.
	    if (result != ConnectionResult.SUCCESS) {
	        GoogleShare.setCodeReturn(GoogleShare.GOOGLE_SERVICE_NOT_AVAILABLE);
	        GoogleShare.sendMessageResult();
	        finish();
	    } else if (GoogleShare.getCurrentAction() == GoogleShare.GOOGLE_SHARE) {
	    	startActivityForResult(getInteractivePostIntent(GoogleShare.textShare, GoogleShare.urlShare), REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES);
	    }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES:
				this.handleResult(resultCode);
				break;
			default:
				break;
		}
		// This runs for every returned request, so Unity hears a result and the proxy closes even
		// for an unexpected request code.
		GoogleShare.sendMessageResult();
		finish();
	}
	
	  private void handleResult(int resultCode) {
		  if (resultCode == Activity.RESULT_OK) {
			  GoogleShare.setCodeReturn(GoogleShare.SHARE_SUCCESSED);
		  } else {
			  GoogleShare.setCodeReturn(GoogleShare.SHARE_CANCELED);
		  }
		  
	  }
	
	
	  private Intent getInteractivePostIntent(String textShare, String urlShare) {
		    Intent shareIntent = new PlusShare.Builder(this)
			        .setType("text/plain")
			        .setText(textShare)
			        .setContentUrl(Uri.parse(urlShare)).getIntent();
		    return shareIntent;
		  }
}
