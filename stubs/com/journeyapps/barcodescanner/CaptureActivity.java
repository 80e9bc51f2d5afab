// Stand-in for the QR scanner's camera screen (com.journeyapps.barcodescanner.CaptureActivity), a
// camera device's scanner. There is no camera here, so it ends at once as a cancelled scan.
package com.journeyapps.barcodescanner;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
