/*
 * A list adapter that shows every banner except the first entry, so row p maps to list index p+1.
 * Each row returns the ImageView stored in that banner's data instead of reusing convertView. The
 * image is loaded through the activity's shared NPBitmapUtils. A tap reports the page index, link
 * type, app id and web URL to the listener. Taps are gated by the shared
 * NPBannerFragment.clickable flag, which the tap clears.
 */
package com.aldatia.toollist_three.tool;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.aldatia.toollist_three.data.NPBannerData;
import com.aldatia.toollist_three.fragment.NPBannerFragment;
import com.aldatia.toollist_three.main.NPToolListActivity;

import java.util.List;

public class NPImgListAdapter extends BaseAdapter {

    private Context context;
    private List<NPBannerData> npBannerDataList = null;
    private LayoutInflater inflater = null;
    /**
     * Static and shared by all instances; set to true on a handled tap and never reset here.
     */
    public static Boolean imglistclick = false;
    public OnPreEventListListener ListPreEventListener;
    private int currentItem;

    public NPImgListAdapter(Context context, List<NPBannerData> npBannerDataList){
        this.context = context;
        this.npBannerDataList = npBannerDataList;
    }

    public void setPreEventListListener(OnPreEventListListener onPreEventListListener){
        this.ListPreEventListener = onPreEventListListener;
    }
    
    @Override
    public int getCount() {
        // Index 0 is left out, so a list of 5 banners gives 4 rows; the list needs at least one
        // entry.
        return npBannerDataList.size()-1;
    }

    @Override
    public Object getItem(int position) {
        return npBannerDataList.get(position + 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position,View convertView, ViewGroup parent) {

        // Row 0 shows banner 1, row 1 shows banner 2, and so on.
        int page = position+1; //第0筆資料不列入清單
        Log.d("page","page = "+page);
        ImageView ivPic = null;
        ViewHolder holder;

        ivPic = (ImageView) convertView;
        // Each banner owns a single ImageView, so the same view object comes back every time for a
        // given row.
        ImageView imageView = npBannerDataList.get(page).getImageView();
        final int Bantype = npBannerDataList.get(page).getLinkType();
        final String PreAppID = npBannerDataList.get(page).getPreAppID();
        final String Weburl = npBannerDataList.get(page).getWebViewUrl();
        Log.d("Testplay","page = "+page);
        Log.d("Testplay","Bantype = "+Bantype);
        Log.d("Testplay","Weburl = "+Weburl);
            // A new holder is attached as the tag on every call, and the read just below returns
            // that same holder.
            holder = new ViewHolder();
            holder.iv = imageView;
            imageView.setTag(holder);
        

        if (imageView != null) {
            // 獲取holder
            holder = (ViewHolder) imageView.getTag();
        }
        
        // The listener is attached again on every getView, replacing the previous one on the
        // shared view.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The check-and-clear lets only one tap through until the flag is set to true
                // again, for example by NPPagerAdapter.instantiateItem.
                if (NPBannerFragment.clickable){
                    NPBannerFragment.clickable = false;
                    imglistclick = true;
                    
                    // setPreEventListListener must have been called before any tap, because the
                    // listener is called without a null check.
                    ListPreEventListener.onProcessListDoneEvent(
                            page,"ok",
                            npBannerDataList.get(page).getLinkType(),
                            PreAppID,
                            npBannerDataList.get(page).getWebViewUrl(),123456789L);
                }
                if (NPBannerFragment.clickable){
                    Log.d("clickable","true");
                }
                if (!NPBannerFragment.clickable){
                    Log.d("clickable","false");
                }
            }
        });
              
        // The image comes from the memory cache when it is present there; otherwise it is loaded
        // by the local-cache helper.
        NPToolListActivity.npBitmapUtils.disPlay(holder.iv, npBannerDataList.get(page).getBannerUrl());
        
        Log.d("Testplay2","page = "+page);
        Log.d("Testplay2","Bantype = "+Bantype);
        Log.d("Testplay2","Weburl = "+Weburl);
        
        Log.d("Testplay3","page = "+page);
        Log.d("Testplay3","Bantype = "+Bantype);
        Log.d("Testplay3","Weburl = "+Weburl);

        return imageView;
    }

    // 內部類要存圖片的地方
    private static class ViewHolder{
        ImageView iv;
    }

    public interface OnPreEventListListener{
        public void onProcessListDoneEvent(
            int type,
            String message,
            int login_type,
            String PreAppid,
            String PreUrl,
            long birth);
    }

}
