// Stand-in for the platform SDK's MyCard module (com.aldatia.niceplaymycard): AldaTiaMyCardActivity, the
// screen that redeems a MyCard payment. No payment service is reached: it answers unpaid (code -11 and a
// message) and finishes. Only a test's own call to answerNextPaid makes the next one answer paid (code 1).
package com.aldatia.niceplaymycard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AldaTiaMyCardActivity extends Activity {
    public static final String TW = "TW";
    public static final String code = "code";
    public static final String message = "message";

    private static boolean answerPaid;

    /** For tests only: the next payment answers paid (code 1). */
    public static void answerNextPaid() {
        answerPaid = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        if (answerPaid) {
            answerPaid = false;
            result.putExtra(code, 1);
            result.putExtra(message, "Paid");
            setResult(RESULT_OK, result);
        } else {
            result.putExtra(code, -11);
            result.putExtra(message, "MyCard is not available: nothing was paid");
            setResult(RESULT_CANCELED, result);
        }
        finish();
    }
}
