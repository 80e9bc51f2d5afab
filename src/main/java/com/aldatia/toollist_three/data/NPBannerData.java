package com.aldatia.toollist_three.data;

import android.widget.ImageView;

/**
 * One banner of the tool list: its own ImageView (shown by NPPagerAdapter or NPImgListAdapter),
 * the banner image URL, the link type, the pre-registration app id and the web URL.
 */
public class NPBannerData {

    private ImageView imageView;
    private String bannerUrl;
    private int linkType;
    private String preAppID;
    private String webViewUrl;

    public NPBannerData(ImageView imageView, String bannerUrl, int linkType, String preAppID, String webViewUrl) {
        this.imageView = imageView;
        this.bannerUrl = bannerUrl;
        this.linkType = linkType;
        this.preAppID = preAppID;
        this.webViewUrl = webViewUrl;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public int getLinkType() {
        return linkType;
    }

    public String getPreAppID() {
        return preAppID;
    }

    public String getWebViewUrl() {
        return webViewUrl;
    }
}
