// Stand-in for the platform SDK's VIP module (com.aldatia.vip_three). SKELETON.
package com.aldatia.vip_three;

public class NPVIPDialog {
    public interface OnVIPBindingListener {
        void onEvent(int theCode, String message);
    }
}
