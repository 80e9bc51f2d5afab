// Stand-in for the platform SDK's VIP module (com.aldatia.vip_three). SKELETON.
package com.aldatia.vip_three;

import android.widget.ImageView;

public class NPVIPDownLoadImageTask {
    public NPVIPDownLoadImageTask(ImageView imageView) { }
    public void execute(String url) { }
}
