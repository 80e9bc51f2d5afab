// Stand-in for the platform SDK's MyCard module (com.aldatia.niceplaymycard). SKELETON.
package com.aldatia.niceplaymycard;

import android.app.Activity;

public class AldaTiaMyCardActivity extends Activity {
    public static final String TW = "TW";
    public static final String code = "code";
    public static final String message = "message";
}
