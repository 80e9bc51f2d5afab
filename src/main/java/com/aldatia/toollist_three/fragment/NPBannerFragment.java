package com.aldatia.toollist_three.fragment;

import android.app.Fragment;

/** SKELETON */
public class NPBannerFragment extends Fragment {
    public static boolean clickable = true;
}
