// Stand-in for Unity's UnityPlayerNativeActivity (engine host): an Activity that makes itself
// Unity's current activity when it is created; the engine's view and rendering are not rebuilt.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerNativeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
