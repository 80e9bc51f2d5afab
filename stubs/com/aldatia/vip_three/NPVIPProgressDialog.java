// Stand-in for the platform SDK's VIP module's progress dialog (com.aldatia.vip_three): a plain
// dialog with a spinning progress bar.
package com.aldatia.vip_three;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

public class NPVIPProgressDialog extends Dialog {
    private NPVIPProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
    }

    public static NPVIPProgressDialog createDialog(Context context) {
        return new NPVIPProgressDialog(context);
    }
}
