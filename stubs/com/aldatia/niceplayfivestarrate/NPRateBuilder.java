// Stand-in for the platform SDK's five-star rating dialog (com.aldatia.niceplayfivestarrate). SKELETON.
package com.aldatia.niceplayfivestarrate;

import android.app.Activity;
import android.app.Dialog;

public class NPRateBuilder {
    private final Activity activity;

    public NPRateBuilder(Activity activity, int orientation, String appId, String serverId, String roleId) {
        this.activity = activity;
    }

    public NPRateBuilder setFiveStarDialogListener(OnFiveStarDialogListener listener) { return this; }

    public Dialog create() { return new Dialog(activity); }

    public interface OnFiveStarDialogListener {
        void onEvent(int theCode, int select, String message);
    }
}
