/*
 * Resolves the app's resources by name through Resources.getIdentifier in the app's own package,
 * and reads the current locale. A lookup returns 0 when no resource of that name and type exists,
 * and getStringFromXml then throws Resources.NotFoundException from getString.
 */
package com.aldatia.auth.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

/**
 * Looks up the app's own resources by name, so the account and tool-list screens need no R class.
 */
public class NPUtil {
    public static int getIDFromDrawable(Context context, String name) {
        return getResourceID(context, name, "drawable");
    }

    public static int getIDFromLayout(Context context, String name) {
        return getResourceID(context, name, "layout");
    }

    public static int getIDFromID(Context context, String name) {
        return getResourceID(context, name, "id");
    }

    public static String getStringFromXml(Context context, String name) {
        return context.getResources().getString(getResourceID(context, name, "string"));
    }

    public static Locale getCurrentLocale(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // From API 24 the configuration holds a locale list whose first entry is the preferred
        // locale; older versions have only the single locale field.
        if (Build.VERSION.SDK_INT >= 24) {
            return config.getLocales().get(0);
        }
        return config.locale;
    }

    private static int getResourceID(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
