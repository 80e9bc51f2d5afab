// Stand-in for the platform SDK's sign-in module (com.aldatia.authclient_three). SKELETON.
package com.aldatia.authclient_three;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.aldatia.toollist_three.tool.OnToollistVIPListener;
import com.aldatia.vip_three.NPVIPDialog;

public class NPPlayGameSDK {
    public static String MemberURL = "";
    public static String PrivacyURL = "";
    private static NPPlayGameSDK instance;
    private int language;

    public static NPPlayGameSDK getInstance() {
        if (instance == null) {
            instance = new NPPlayGameSDK();
        }
        return instance;
    }

    public void settingLanguage(int language) { this.language = language; }
    public int getLanguage() { return language; }
    public void setPlayGameServiceListener(onNPServiceListener listener) { }
    public void setToollistVIPListener(OnToollistVIPListener listener) { }
    public void setLoginRequestCode(int requestCode) { }
    public void refreshToken() { }
    public void showSwitchAndBindDialog() { }
    public void showTransferCustomDialog(String uid, String token) { }
    public void unlockAccomplishments(String id) { }
    public void incrementAccomplishments(String id, int amount) { }
    public void showCustomerService(String appId, String serverId, String userId, int language) { }
    public void setToolListInfo(String roleId, String serverId) { }
    public void showVIPDialog(Activity activity, int orientation, NPVIPDialog.OnVIPBindingListener listener) { }
    public void onActivityResult(int requestCode, int resultCode, Intent data) { }

    public interface onNPServiceListener {
        void event(String apiKey, int theCode, String message, Bundle extras);
    }
}
