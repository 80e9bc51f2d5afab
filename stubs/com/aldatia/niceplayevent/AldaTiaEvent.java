// Stand-in for the platform SDK's analytics module (com.aldatia.niceplayevent): AldaTiaEvent. Instead of
// sending events to the platform it writes each one as a line of the Android log (tag AldaTiaEvent):
// the name, then the value when there is one, then the parameters sorted by key.
package com.aldatia.niceplayevent;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class AldaTiaEvent {
    private static final String TAG = "AldaTiaEvent";

    public AldaTiaEvent(Activity activity) {
    }

    public void logEvent(String name) {
        Log.i(TAG, name);
    }

    public void logEvent(String name, Bundle params) {
        Log.i(TAG, name + " " + format(params));
    }

    public void logEvent(String name, double value, Bundle params) {
        Log.i(TAG, name + " " + value + " " + format(params));
    }

    private static String format(Bundle params) {
        Map<String, Object> sorted = new TreeMap<>();
        for (String key : params.keySet()) {
            sorted.put(key, params.get(key));
        }
        return sorted.toString();
    }
}
