package com.aldatia.toollist_three.main;

import android.app.Activity;

import com.aldatia.toollist_three.tool.NPBitmapUtils;

/** SKELETON */
public class NPToolListActivity extends Activity {
    public static NPBitmapUtils npBitmapUtils;
}
