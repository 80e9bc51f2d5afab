package com.aldatia.toollist_three.data;

import android.widget.ImageView;

/** SKELETON */
public class NPBannerData {
    public ImageView getImageView() { return null; }
    public String getBannerUrl() { return null; }
    public int getLinkType() { return 0; }
    public String getPreAppID() { return null; }
    public String getWebViewUrl() { return null; }
}
