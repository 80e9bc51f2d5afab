/*
 * Holds a context, a banner list and a click listener whose type is
 * NPPagerAdapter.OnPreEventListener; the nested interface declared here has the same callback
 * without the URL parameter.
 */
package com.aldatia.toollist_three.tool;

import android.content.Context;

import com.aldatia.toollist_three.data.NPBannerData;

import java.util.List;

public class NPFirstParturl {
    private List<NPBannerData> npBannerDataList = null;
    private Context context;
    public NPPagerAdapter.OnPreEventListener PreEventListener;

    public NPFirstParturl(Context context,List<NPBannerData> npBannerDataList){
        this.context = context;
        this.npBannerDataList = npBannerDataList;
    }

    public void setPreEventListener(NPPagerAdapter.OnPreEventListener onPreEventListener){
        this.PreEventListener = onPreEventListener;
    }

    public interface OnPreEventListener{
        public void onProcessDoneEvent(
            int type,
            String message,
            int login_type,
            String PreAppid,
            long birth);
    }
}
