/*
 * Robolectric tests of the Unity plugin helpers used with MelvodorUnityActivity. They cover launch
 * values taken from the starting intent, the Android ID and IMEI, installed-package checks, the
 * advertising id JSON and the share flow through GoogleProxyActivity. Answers to Unity are read
 * from UnityPlayer.messages as strings of object, method and payload. These messages are cleared
 * before each test, and a fresh activity is built then.
 */
package com.melvodor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import com.melvodor.androidulti.FunctionWrapper;
import com.melvodor.googleservice.*;
import com.melvodor.unity.*;
import com.unity3d.player.UnityPlayer;
import java.util.*;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MelvodorPluginsTest {
    private Activity activity;

    @Before public void setUp() {
        UnityPlayer.messages.clear();
        activity = Robolectric.buildActivity(MelvodorUnityActivity.class).setup().get();
    }

    private void install(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        // Registers a package with the shadow PackageManager, so installed-package checks and the
        // Play Services check see it.
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test public void launchValuesAreHandedToUnityOnce() {
        Intent start = new Intent(activity, MelvodorUnityActivity.class).setData(Uri.parse("bbs://open"))
                .putExtra("startfrom", "local").putExtra("notificationTypeId", "7").putExtra("notificationReservedId", "r9");
        ActivityController<MelvodorUnityActivity> c = Robolectric.buildActivity(MelvodorUnityActivity.class, start).setup();
        // Each launch value is handed over once. The first read returns it, and later reads give
        // false or an empty string.
        assertTrue(NotificationOpenHelper.applicationIsStartedFromLocalNotification());
        assertFalse(NotificationOpenHelper.applicationIsStartedFromLocalNotification());
        assertFalse(NotificationOpenHelper.applicationIsStartedFromRemoteNotification());
        assertEquals("7", NotificationOpenHelper.getNotificationTypeId());
        assertEquals("", NotificationOpenHelper.getNotificationTypeId());
        assertEquals("r9", NotificationOpenHelper.getNotificationReservedId());
        assertEquals("", NotificationOpenHelper.getNotificationReservedId());
        // The intent's data URI is kept under UrlSchemeForUnityLayer. A new intent without data
        // empties it on resume, and its startfrom value of remote is likewise read only once.
        assertEquals("bbs://open", NotificationOpenHelper.getPrefString("UrlSchemeForUnityLayer"));
        c.pause().newIntent(new Intent().putExtra("startfrom", "remote")).resume();
        assertEquals("", NotificationOpenHelper.getPrefString("UrlSchemeForUnityLayer"));
        assertTrue(NotificationOpenHelper.applicationIsStartedFromRemoteNotification());
        assertFalse(NotificationOpenHelper.applicationIsStartedFromRemoteNotification());
    }

    @Test public void androidIdAndImei() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1d");
        assertEquals("a1d", AndroidIDReader.getAndroidID());
        // Without READ_PHONE_STATE getIMEI gives null. After the grant it returns the device id
        // set on the TelephonyManager shadow.
        assertNull(AndroidIDReader.getIMEI());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("3550");
        assertEquals("3550", AndroidIDReader.getIMEI());
    }

    @Test public void applicationInstalled() {
        assertFalse(FunctionWrapper.applicationInstalled("com.example.other"));
        install("com.example.other");
        assertTrue(FunctionWrapper.applicationInstalled("com.example.other"));
    }

    @Test public void advertisingIdJsonKeepsOneIdPerInstall() throws Exception {
        // Both calls answer asynchronously, so the loop waits up to 200 x 50 ms for two messages.
        // The two messages are equal, so the id stays the same across calls. The payload after
        // "Obj OnAd " must hold a UUID and tracking enabled.
        AdvertisingIdPlugin.GetAdvertisingIdInfo("Obj", "OnAd");
        AdvertisingIdPlugin.GetAdvertisingIdInfo("Obj", "OnAd");
        for (int i = 0; i < 200 && UnityPlayer.messages.size() < 2; i++) Thread.sleep(50);
        List<String> m = UnityPlayer.messages;
        assertEquals(2, m.size());
        assertEquals(m.get(0), m.get(1));
        JSONObject json = new JSONObject(m.get(0).substring("Obj OnAd ".length()));
        UUID.fromString(json.getString("advertisingId"));
        assertTrue(json.getBoolean("advertisingTrackingEnabled"));
    }

    // GoogleShare.share starts the proxy for a result; the proxy is started with that intent
    private GoogleProxyActivity share() {
        GoogleShare.init("Obj");
        GoogleShare.share("Hi", "https://x.jp/a");
        Intent proxy = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GoogleProxyActivity.class.getName(), proxy.getComponent().getClassName());
        return Robolectric.buildActivity(GoogleProxyActivity.class, proxy).setup().get();
    }

    private void answer(int resultCode) {
        GoogleProxyActivity proxy = share();
        Intent send = shadowOf(proxy).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Hi https://x.jp/a", send.getStringExtra(Intent.EXTRA_TEXT));
        // The proxy's ACTION_SEND request is answered with the given result code, and the proxy
        // finishes after it.
        shadowOf(proxy).receiveResult(send, resultCode, null);
        assertTrue(proxy.isFinishing());
    }

    @Test public void shareAnswersSharedCancelledOrNoPlayServices() {
        // Before the Play Services package is installed, the proxy finishes at once and reports
        // -1. With it installed, RESULT_OK reports 1 and RESULT_CANCELED reports 0, in the order
        // of the expected list.
        assertTrue(share().isFinishing());
        install("com.google.android.gms");
        answer(Activity.RESULT_OK);
        answer(Activity.RESULT_CANCELED);
        assertEquals(List.of("Obj GoogleServiceListener -1", "Obj GoogleServiceListener 1",
                "Obj GoogleServiceListener 0"), UnityPlayer.messages);
    }
}
