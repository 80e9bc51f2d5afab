// Stand-in for the platform SDK's Google billing module (com.aldatia.niceplaygb): AldaTiaGBillingV3, the
// screen that buys an item. No store is reached and nothing is bought: it answers unpaid (code -1 and a
// message) and finishes. Only a test's own call to answerNextPaid makes the next purchase answer paid.
package com.aldatia.niceplaygb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AldaTiaGBillingV3 extends Activity {
    public static final int GBilling_REQUEST = 10001;
    public static final String code = "code";
    public static final String message = "message";
    public static final String Tradeid = "Tradeid";
    public static final String Order = "Order";
    public static final String base64EncodedPublicKey = "base64EncodedPublicKey";
    public static final String ItemID = "ItemID";
    public static final String User_ID_9s = "User_ID_9s";
    public static final String DebugMode = "DebugMode";
    public static final String APPID = "APPID";
    public static final String Server = "Server";
    public static final String Role = "Role";

    private static String paidTradeId;

    /** For tests only: the next purchase answers paid (code 1) with this trade id. */
    public static void answerNextPaid(String tradeId) {
        paidTradeId = tradeId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        Intent result = new Intent();
        if (paidTradeId != null) {
            result.putExtra(code, 1);
            result.putExtra(Tradeid, paidTradeId);
            result.putExtra(Order, extras == null ? null : extras.getString(Order));
            paidTradeId = null;
            setResult(RESULT_OK, result);
        } else {
            result.putExtra(code, -1);
            result.putExtra(message, "Billing is not available: nothing was bought");
            setResult(RESULT_CANCELED, result);
        }
        finish();
    }
}
