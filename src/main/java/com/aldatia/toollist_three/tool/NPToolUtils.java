package com.aldatia.toollist_three.tool;

import android.app.Activity;

import com.aldatia.auth.util.NPUtil;

/** SKELETON */
public class NPToolUtils extends NPUtil {
    public static void settingToolListLanguage(Activity activity) { }
}
