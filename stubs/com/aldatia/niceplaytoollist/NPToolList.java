// Stand-in for the platform SDK's tool-list module (com.aldatia.niceplaytoollist): NPToolList. The web
// account login answers from NPPlayGameSDK's sign-in and binding state (1 with the account and its
// password, kept per account on this install; -11 when not bound to Google; -1 when not signed in).
// RateBuilder builds, in code, a dialog with rating, service and cancel buttons in the given look.
package com.aldatia.niceplaytoollist;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aldatia.authclient_three.LocalData;
import com.aldatia.authclient_three.NPPlayGameSDK;

import java.util.UUID;

public class NPToolList {
    public void getWebAccountLogin(Activity activity, String appId, String appKey, onToolListListener listener) {
        NPPlayGameSDK sdk = NPPlayGameSDK.getInstance();
        if (!sdk.isSignIn()) {
            listener.onEvent(-1, "Not signed in", new Bundle());
            return;
        }
        if (!sdk.isGooglePlayBinding()) {
            listener.onEvent(-11, "Not bound to Google", new Bundle());
            return;
        }
        int uid = LocalData.getNPUid(activity, true);
        SharedPreferences prefs = activity.getSharedPreferences("np_tool_list", Context.MODE_PRIVATE);
        String password = prefs.getString("password_" + uid, null);
        if (password == null) {
            password = UUID.randomUUID().toString().substring(0, 12);
            prefs.edit().putString("password_" + uid, password).apply();
        }
        Bundle bundle = new Bundle();
        bundle.putString(AldaTiaToolKeys.Account.toString(), "np" + uid);
        bundle.putString(AldaTiaToolKeys.Password.toString(), password);
        listener.onEvent(1, "Success", bundle);
    }

    public interface onToolListListener {
        void onEvent(int code, String msg, Bundle bundle);
    }

    public interface onCustomDialogListener {
        void onDialogClick(CustomDialogCode code);
    }

    public enum CustomDialogCode {
        Rating, Service, Cancel
    }

    /** Images, colour and size are left at the default look when -1. */
    public static class RateBuilder {
        private final Activity activity;
        private int ratingImage = -1;
        private int serviceImage = -1;
        private int cancelImage = -1;
        private int bannerImage = -1;
        private int backgroundImage = -1;
        private String ratingTxt = "";
        private String serviceTxt = "";
        private String cancelTxt = "";
        private int textColor = -1;
        private int textSize = -1;
        private onCustomDialogListener listener;

        public RateBuilder(Activity activity, int orientation, String appId, String serverId, String roleId) {
            this.activity = activity;
        }

        public RateBuilder setRatingButtonImage(int id) { ratingImage = id; return this; }
        public RateBuilder setServiceButtonImage(int id) { serviceImage = id; return this; }
        public RateBuilder setCancelButtonImage(int id) { cancelImage = id; return this; }
        public RateBuilder setBannerImage(int id) { bannerImage = id; return this; }
        public RateBuilder setDialogBackgroundImage(int id) { backgroundImage = id; return this; }
        public RateBuilder setCancelButtonTxt(String txt) { cancelTxt = txt; return this; }
        public RateBuilder setRatingButtonTxt(String txt) { ratingTxt = txt; return this; }
        public RateBuilder setServiceButtonTxt(String txt) { serviceTxt = txt; return this; }
        public RateBuilder setButtonTextColor(int color) { textColor = color; return this; }
        public RateBuilder setButtonTextSize(int size) { textSize = size; return this; }
        public RateBuilder setCustomDialogListener(onCustomDialogListener listener) { this.listener = listener; return this; }

        public Dialog create() {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            LinearLayout root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(32, 24, 32, 24);
            if (backgroundImage != -1) root.setBackgroundResource(backgroundImage);
            else root.setBackgroundColor(Color.WHITE);
            if (bannerImage != -1) {
                ImageView banner = new ImageView(activity);
                banner.setImageResource(bannerImage);
                root.addView(banner);
            }
            addButton(dialog, root, ratingTxt, ratingImage, CustomDialogCode.Rating);
            addButton(dialog, root, serviceTxt, serviceImage, CustomDialogCode.Service);
            addButton(dialog, root, cancelTxt, cancelImage, CustomDialogCode.Cancel);
            dialog.setContentView(root);
            return dialog;
        }

        private void addButton(final Dialog dialog, LinearLayout root, String txt, int image, final CustomDialogCode code) {
            Button button = new Button(activity);
            button.setText(txt);
            button.setTextColor(textColor != -1 ? textColor : Color.BLACK);
            if (textSize != -1) button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            if (image != -1) button.setBackgroundResource(image);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) listener.onDialogClick(code);
                }
            });
            root.addView(button);
        }
    }
}
