// Stand-in for the platform SDK's sign-in module (com.aldatia.authclient_three): NPPlayGameSDK, its entry
// point. It signs in the guest account of this install (uid kept by LocalData, a fresh token each sign-in),
// binds it to Google, switches and transfers accounts, keeps achievements, and shows its small dialogs.
// Nothing leaves the device: bindings and achievements are kept in SharedPreferences. It works on Unity's
// current activity, and every event goes to the one service listener as (AppID, code, message, extras).
package com.aldatia.authclient_three;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.aldatia.toollist_three.tool.OnToollistVIPListener;
import com.aldatia.vip_three.NPVIPDialog;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class NPPlayGameSDK {
    public static String MemberURL = "https://example.com/member";
    public static String PrivacyURL = "https://example.com/privacy";
    private static final String SUPPORT_URL = "https://example.com/support";
    private static final String PREFS = "np_play_game";
    private static final String TAG = "NPPlayGameSDK";
    private static NPPlayGameSDK instance;

    private int language;
    private int loginRequestCode;
    private boolean signedIn;
    private String token = "";
    private String roleId = "";
    private String serverId = "";
    private onNPServiceListener serviceListener;
    private OnToollistVIPListener toollistVIPListener;

    public static NPPlayGameSDK getInstance() {
        if (instance == null) {
            instance = new NPPlayGameSDK();
        }
        return instance;
    }

    /** 0 English, 1 Traditional Chinese, 2 Simplified Chinese. */
    public void settingLanguage(int language) {
        this.language = language;
    }

    public int getLanguage() {
        return language;
    }

    public void setPlayGameServiceListener(onNPServiceListener listener) {
        serviceListener = listener;
    }

    public void setToollistVIPListener(OnToollistVIPListener listener) {
        toollistVIPListener = listener;
    }

    /** Sets the request code of the sign-in screen's result, and signs in. */
    public void setLoginRequestCode(int requestCode) {
        loginRequestCode = requestCode;
        signIn();
    }

    /** Signs in anew, with a fresh token. */
    public void refreshToken() {
        signIn();
    }

    /** True while the account is signed in (used by the tool list as well). */
    public boolean isSignIn() {
        return signedIn;
    }

    /** True when this install's account is bound to Google (used by the tool list as well). */
    public boolean isGooglePlayBinding() {
        Activity activity = UnityPlayer.currentActivity;
        return isBound(activity, LocalData.getNPUid(activity, true));
    }

    /**
     * Signing in needs the device's accounts: without GET_ACCOUNTS PermissionsDenied is sent instead.
     * A bound account first sends its Google name and picture.
     */
    private void signIn() {
        Activity activity = UnityPlayer.currentActivity;
        signedIn = false;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.GET_ACCOUNTS)
                != PackageManager.PERMISSION_GRANTED) {
            send(NPCallBackKeys.PermissionsDenied, "GET_ACCOUNTS is not granted", new Bundle());
            return;
        }
        token = UUID.randomUUID().toString();
        signedIn = true;
        int uid = LocalData.getNPUid(activity, true);
        if (isBound(activity, uid)) {
            Bundle google = new Bundle();
            google.putString(NPPlayGameKeys.DISPLAYNAME.toString(), "Player " + uid);
            google.putString(NPPlayGameKeys.ICONIMAGEURL.toString(), "https://example.com/avatar/" + uid + ".png");
            send(NPCallBackKeys.GooglePlaySignInSuccess, "Google sign in success", google);
        }
        send(NPCallBackKeys.NPSignInSuccess, "Sign in success", account(activity));
    }

    /** Bind to Google, switch to another account, or close. */
    public void showSwitchAndBindDialog() {
        final Activity activity = UnityPlayer.currentActivity;
        new AlertDialog.Builder(activity)
                .setTitle("Account")
                .setMessage("Bind this account to Google, or switch to another account.")
                .setCancelable(false)
                .setPositiveButton("Bind", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!signedIn) {
                            send(NPCallBackKeys.SwitchAccountError, "Not signed in", new Bundle());
                            return;
                        }
                        prefs(activity).edit().putBoolean("bound_" + LocalData.getNPUid(activity, true), true).apply();
                        send(NPCallBackKeys.BindindSuccess, "Binding success", account(activity));
                    }
                })
                .setNeutralButton("Switch", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!signedIn) {
                            send(NPCallBackKeys.SwitchAccountError, "Not signed in", new Bundle());
                            return;
                        }
                        LocalData.newNPUid(activity);
                        token = UUID.randomUUID().toString();
                        send(NPCallBackKeys.SwitchAccountSuccess, "Switch success", account(activity));
                    }
                })
                .setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        send(NPCallBackKeys.SwitchBindDialogClose, "Closed", new Bundle());
                    }
                })
                .show();
    }

    /** Confirm takes the given account over to this install; close (or a uid that is no number) fails. */
    public void showTransferCustomDialog(final String uid, final String token) {
        final Activity activity = UnityPlayer.currentActivity;
        new AlertDialog.Builder(activity)
                .setTitle("Transfer")
                .setMessage("Move account " + uid + " to this device?")
                .setCancelable(false)
                .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int newUid;
                        try {
                            newUid = Integer.parseInt(uid);
                        } catch (NumberFormatException e) {
                            send(NPCallBackKeys.AccountTransferDialogClose, "Not an account uid", new Bundle());
                            return;
                        }
                        LocalData.setNPUid(activity, newUid);
                        NPPlayGameSDK.this.token = token;
                        signedIn = true;
                        send(NPCallBackKeys.AccountTransferSuccess, "Transfer success", account(activity));
                    }
                })
                .setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        send(NPCallBackKeys.AccountTransferDialogClose, "Closed", new Bundle());
                    }
                })
                .show();
    }

    public void unlockAccomplishments(String id) {
        prefs(UnityPlayer.currentActivity).edit().putBoolean("unlocked_" + id, true).apply();
        Log.d(TAG, "accomplishment " + id + " unlocked");
    }

    public void incrementAccomplishments(String id, int amount) {
        SharedPreferences prefs = prefs(UnityPlayer.currentActivity);
        int steps = prefs.getInt("steps_" + id, 0) + amount;
        prefs.edit().putInt("steps_" + id, steps).apply();
        Log.d(TAG, "accomplishment " + id + " steps " + steps);
    }

    /** Opens the support page for this app, server, user and language. */
    public void showCustomerService(String appId, String serverId, String userId, int language) {
        Uri uri = Uri.parse(SUPPORT_URL).buildUpon()
                .appendQueryParameter("appid", appId)
                .appendQueryParameter("serverid", serverId)
                .appendQueryParameter("userid", userId)
                .appendQueryParameter("language", String.valueOf(language))
                .build();
        UnityPlayer.currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /** The game's role and server, which VIP binding registers. */
    public void setToolListInfo(String roleId, String serverId) {
        this.roleId = roleId;
        this.serverId = serverId;
    }

    /**
     * Bind answers the listener (1, message) and then the tool list's VIP listener (1, info) with the
     * account, role and server; cancel answers (0, message). The dialog follows the activity's orientation.
     */
    public void showVIPDialog(final Activity activity, int orientation, final NPVIPDialog.OnVIPBindingListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("VIP")
                .setMessage("Bind VIP for role " + roleId + " on server " + serverId + "?")
                .setCancelable(false)
                .setPositiveButton("Bind", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onEvent(1, "VIP binding success");
                        if (toollistVIPListener != null) {
                            JSONObject info = new JSONObject();
                            try {
                                info.put("uid", String.valueOf(LocalData.getNPUid(activity, true)));
                                info.put("roleId", roleId);
                                info.put("serverId", serverId);
                            } catch (JSONException e) {
                                throw new IllegalStateException(e);
                            }
                            toollistVIPListener.onEvent(1, info.toString());
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onEvent(0, "VIP binding cancelled");
                    }
                })
                .show();
    }

    /** The sign-in screen's answer comes under the login request code: OK signs in anew. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == loginRequestCode && resultCode == Activity.RESULT_OK) {
            signIn();
        }
    }

    private Bundle account(Activity activity) {
        int uid = LocalData.getNPUid(activity, true);
        Bundle extras = new Bundle();
        extras.putString(NPPlayGameKeys.NPGameUid.toString(), String.valueOf(uid));
        extras.putString(NPPlayGameKeys.TOKEN.toString(), token);
        extras.putBoolean(NPPlayGameKeys.IsGooglePlayBinding.toString(), isBound(activity, uid));
        return extras;
    }

    private boolean isBound(Activity activity, int uid) {
        return prefs(activity).getBoolean("bound_" + uid, false);
    }

    private void send(NPCallBackKeys key, String message, Bundle extras) {
        if (serviceListener != null) {
            serviceListener.event(AuthHttpClient.AppID, key.getCode(), message, extras);
        }
    }

    private static SharedPreferences prefs(Activity activity) {
        return activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
    }

    public interface onNPServiceListener {
        void event(String apiKey, int theCode, String message, Bundle extras);
    }
}
