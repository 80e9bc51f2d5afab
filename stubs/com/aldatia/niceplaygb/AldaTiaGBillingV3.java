// Stand-in for the platform SDK's Google billing module (com.aldatia.niceplaygb). SKELETON.
package com.aldatia.niceplaygb;

import android.app.Activity;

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
}
