// Stand-in for the platform SDK's VIP module (com.aldatia.vip_three): NPVIPDialog, of which only the
// binding listener is used (NPPlayGameSDK.showVIPDialog shows the dialog).
package com.aldatia.vip_three;

public class NPVIPDialog {
    public interface OnVIPBindingListener {
        void onEvent(int theCode, String message);
    }
}
