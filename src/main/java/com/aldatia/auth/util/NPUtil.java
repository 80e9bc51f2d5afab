package com.aldatia.auth.util;

import android.content.Context;

import java.util.Locale;

/** SKELETON */
public class NPUtil {
    public static int getIDFromDrawable(Context context, String name) { return 0; }
    public static int getIDFromLayout(Context context, String name) { return 0; }
    public static int getIDFromID(Context context, String name) { return 0; }
    public static String getStringFromXml(Context context, String name) { return ""; }
    public static Locale getCurrentLocale(Context context) { return Locale.getDefault(); }
}
