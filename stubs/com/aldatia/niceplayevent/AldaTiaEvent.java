// Stand-in for the platform SDK's analytics module (com.aldatia.niceplayevent). SKELETON.
package com.aldatia.niceplayevent;

import android.app.Activity;
import android.os.Bundle;

public class AldaTiaEvent {
    public AldaTiaEvent(Activity activity) { }
    public void logEvent(String name) { }
    public void logEvent(String name, Bundle params) { }
    public void logEvent(String name, double value, Bundle params) { }
}
