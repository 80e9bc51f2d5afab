// Stand-in for the platform SDK's VIP module (com.aldatia.vip_three). SKELETON.
package com.aldatia.vip_three;

import android.app.Dialog;
import android.content.Context;

public class NPVIPProgressDialog extends Dialog {
    private NPVIPProgressDialog(Context context) { super(context); }
    public static NPVIPProgressDialog createDialog(Context context) { return new NPVIPProgressDialog(context); }
}
