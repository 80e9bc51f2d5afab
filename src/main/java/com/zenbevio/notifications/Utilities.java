package com.zenbevio.notifications;

import android.content.Context;

/** SKELETON */
public class Utilities {
    public static void SetPushNotificationSetting(boolean isOn) { }
    public static boolean GetPushNotificationSetting() { return true; }
    public static void SetInAppNotificationSetting(boolean isOn, String receiverGameObject, String receiverMethod) { }
    public static boolean GetInAppNotificationEnabled() { return false; }
    public static String GetInAppNotificationReceiverGameObject() { return null; }
    public static String GetInAppNotificationReceiverMethod() { return null; }
    public static Context getUnityContext() { return null; }
    public static String getApplicationTitle(Context context) { return ""; }
    public static boolean IsApplicationOnForeground(Context context) { return false; }
}
