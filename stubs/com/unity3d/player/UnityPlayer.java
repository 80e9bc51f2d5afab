// Stand-in for Unity's engine host (com.unity3d.player.UnityPlayer), which loads this plug-in on a
// device. It keeps Unity's current activity and, instead of handing messages to the game's
// scripts, prints each UnitySendMessage and keeps it where tests can read it.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;

    /** Every message sent so far, as "gameObject method message". */
    public static final List<String> messages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + " " + method + " " + message;
        synchronized (messages) {
            messages.add(line);
        }
        System.out.println("UnitySendMessage: " + line);
    }
}
