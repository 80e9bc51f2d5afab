/*
 * A ViewPager adapter that makes one page per banner, using the ImageView stored in each banner
 * entry. instantiateItem sets the shared NPBannerFragment.clickable flag back to true, attaches a
 * click listener that clears the flag and reports the position, link type, app id and web URL,
 * then starts loading the image. destroyItem detaches the view and drops its bitmap, and the next
 * instantiateItem loads it again.
 */
package com.aldatia.toollist_three.tool;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.aldatia.toollist_three.data.NPBannerData;
import com.aldatia.toollist_three.fragment.NPBannerFragment;
import com.aldatia.toollist_three.main.NPToolListActivity;

import java.util.List;

public class NPPagerAdapter extends PagerAdapter {

    private Context context;
    private List<NPBannerData> npBannerDataList = null;
    public OnPreEventListener PreEventListener;

    public NPPagerAdapter(Context context, List<NPBannerData> npBannerDataList) {
        this.context = context;
        this.npBannerDataList = npBannerDataList;
    }

    public void setPreEventListener(OnPreEventListener onPreEventListener){
        this.PreEventListener = onPreEventListener;
    }

    @Override
    public int getCount() {
        return npBannerDataList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View view = npBannerDataList.get(position).getImageView();

        final int Bantype = npBannerDataList.get(position).getLinkType();
        final String PreAppID = npBannerDataList.get(position).getPreAppID();
        final String Weburl = npBannerDataList.get(position).getWebViewUrl();

        // 重設為可點擊並一律設定點擊事件
        if (NPBannerFragment.clickable = true) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NPBannerFragment.clickable) {
                        NPBannerFragment.clickable = false;
                        // PreEventListener must be set through setPreEventListener before a tap,
                        // because it is called without a null check.
                        PreEventListener.onProcessDoneEvent(
                                position,"ok",
                                Bantype,
                                PreAppID,
                                Weburl,123456789L);
                    }
                }
            });
        }

        // The banner's own view is added directly, so it must not still be attached to another
        // parent.
        container.addView(view);
        
        NPToolListActivity.npBitmapUtils.disPlay(npBannerDataList.get(position).getImageView(), npBannerDataList.get(position).getBannerUrl());
        
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Clearing the bitmap drops this page's image reference; if the page returns,
        // instantiateItem reloads the image through disPlay.
        container.removeView((View) object);
        npBannerDataList.get(position).getImageView().setImageBitmap(null);
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // The base implementation reports POSITION_UNCHANGED, so notifyDataSetChanged does not
        // recreate existing pages.
        return super.getItemPosition(object);
    }

    public interface OnPreEventListener{
        public void onProcessDoneEvent(
            int type,
            String message,
            int login_type,
            String PreAppid,
            String PreUrl,
            long birth);
    }
}
