/*
 * Static listener result fields: state, code, message and bundle, starting as empty, -999999,
 * empty and null.
 */
package com.aldatia.auth.util;

import android.os.Bundle;

public class NPUserData {
    public static String ListenerState = "";
    public static int ListenerCode = -999999;
    public static String ListenerMessage = "";
    public static Bundle ListenerBundle = null;
}
