// Stand-in for the QR scanner's camera screen (com.journeyapps.barcodescanner). SKELETON.
package com.journeyapps.barcodescanner;

import android.app.Activity;

public class CaptureActivity extends Activity {
}
