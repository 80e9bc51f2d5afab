// Stand-in for the platform SDK's tool-list module (com.aldatia.niceplaytoollist). SKELETON.
package com.aldatia.niceplaytoollist;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

public class NPToolList {
    public void getWebAccountLogin(Activity activity, String appId, String appKey, onToolListListener listener) { }

    public interface onToolListListener {
        void onEvent(int code, String msg, Bundle bundle);
    }

    public interface onCustomDialogListener {
        void onDialogClick(CustomDialogCode code);
    }

    public enum CustomDialogCode {
        Rating, Service, Cancel
    }

    public static class RateBuilder {
        private final Activity activity;

        public RateBuilder(Activity activity, int orientation, String appId, String serverId, String roleId) {
            this.activity = activity;
        }

        public RateBuilder setRatingButtonImage(int id) { return this; }
        public RateBuilder setServiceButtonImage(int id) { return this; }
        public RateBuilder setCancelButtonImage(int id) { return this; }
        public RateBuilder setBannerImage(int id) { return this; }
        public RateBuilder setDialogBackgroundImage(int id) { return this; }
        public RateBuilder setCancelButtonTxt(String txt) { return this; }
        public RateBuilder setRatingButtonTxt(String txt) { return this; }
        public RateBuilder setServiceButtonTxt(String txt) { return this; }
        public RateBuilder setButtonTextColor(int color) { return this; }
        public RateBuilder setButtonTextSize(int size) { return this; }
        public RateBuilder setCustomDialogListener(onCustomDialogListener listener) { return this; }
        public Dialog create() { return new Dialog(activity); }
    }
}
