// Stand-in for the platform SDK's sign-in module (com.aldatia.authclient_three). SKELETON.
package com.aldatia.authclient_three;

import android.content.Context;

public class LocalData {
    public static int getNPUid(Context context, boolean create) {
        return 0;
    }
}
