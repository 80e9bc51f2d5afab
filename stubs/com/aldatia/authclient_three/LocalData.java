// Stand-in for the platform SDK's sign-in module (com.aldatia.authclient_three): LocalData, this install's
// record of its account uid, kept in SharedPreferences.
package com.aldatia.authclient_three;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

public class LocalData {
    private static final String PREFS = "np_local_data";
    private static final String KEY_UID = "np_uid";
    private static final Random random = new Random();

    /** The uid of this install's account, 0 when there is none and create is false. */
    public static int getNPUid(Context context, boolean create) {
        int uid = prefs(context).getInt(KEY_UID, 0);
        if (uid == 0 && create) {
            uid = newNPUid(context);
        }
        return uid;
    }

    /** Makes this install's account another guest account, with a new uid. */
    static int newNPUid(Context context) {
        int old = prefs(context).getInt(KEY_UID, 0);
        int uid;
        do {
            uid = 10000000 + random.nextInt(90000000);
        } while (uid == old);
        setNPUid(context, uid);
        return uid;
    }

    static void setNPUid(Context context, int uid) {
        prefs(context).edit().putInt(KEY_UID, uid).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
