// Stand-in for Firebase's push token (com.google.firebase.iid.FirebaseInstanceId). The token of this install
// is made once and kept in SharedPreferences of Unity's current activity; there is none (null) before Unity
// has an activity. No push service is reached.
package com.google.firebase.iid;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.unity3d.player.UnityPlayer;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getToken() {
        Activity activity = UnityPlayer.currentActivity;
        if (activity == null) {
            return null;
        }
        SharedPreferences prefs = activity.getSharedPreferences("firebase_iid", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "") + ":" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }
}
