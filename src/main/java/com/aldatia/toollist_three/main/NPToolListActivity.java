package com.aldatia.toollist_three.main;

import android.app.Activity;
import android.os.Bundle;

import com.aldatia.toollist_three.tool.NPBitmapUtils;

/**
 * The tool-list screen. Its banners (NPPagerAdapter, NPImgListAdapter) load their images
 * through the shared npBitmapUtils.
 */
public class NPToolListActivity extends Activity {
    public static NPBitmapUtils npBitmapUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made before any banner draws; the application context keeps the shared field from
        // holding this activity.
        npBitmapUtils = new NPBitmapUtils(getApplicationContext());
    }
}
