package com.aldatia.toollist_three.fragment;

import android.app.Fragment;

/**
 * The banner fragment of the tool list.
 */
public class NPBannerFragment extends Fragment {
    // Shared by the banner pager and the banner list: a tap clears it, and the banners ignore
    // taps until it is set true again.
    public static boolean clickable = true;
}
