package com.zenbevio.notifications;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.List;

/**
 * Settings and app state shared by NotificationController, which Unity calls, and AlarmReceiver,
 * which the alarm starts later, perhaps in a new process. The settings live in SharedPreferences;
 * the getters take no Context, so the application context is taken from Unity's activity, else the
 * one kept from an earlier call, else the process's application (when the alarm restarted it).
 */
public class Utilities
{
  private static final String PREFERENCES_NAME = "com.zenbevio.notifications";
  private static final String KEY_PUSH_ON = "PushNotificationSetting";
  private static final String KEY_IN_APP_ON = "InAppNotificationEnabled";
  private static final String KEY_IN_APP_GAME_OBJECT = "InAppNotificationReceiverGameObject";
  private static final String KEY_IN_APP_METHOD = "InAppNotificationReceiverMethod";
  
  private static Context applicationContext;
  
  // Status-bar notifications are on unless Unity turned them off
  public static void SetPushNotificationSetting(boolean isOn)
  {
    SharedPreferences preferences = getPreferences();
    if (preferences == null) {
      return;
    }
    preferences.edit().putBoolean(KEY_PUSH_ON, isOn).commit();
  }
  
  public static boolean GetPushNotificationSetting()
  {
    SharedPreferences preferences = getPreferences();
    return (preferences == null) || (preferences.getBoolean(KEY_PUSH_ON, true));
  }
  
  // Handing notifications to Unity is off unless Unity turned it on with a receiver
  public static void SetInAppNotificationSetting(boolean isOn, String receiverGameObject, String receiverMethod)
  {
    SharedPreferences preferences = getPreferences();
    if (preferences == null) {
      return;
    }
    preferences.edit().putBoolean(KEY_IN_APP_ON, isOn).putString(KEY_IN_APP_GAME_OBJECT, receiverGameObject).putString(KEY_IN_APP_METHOD, receiverMethod).commit();
  }
  
  public static boolean GetInAppNotificationEnabled()
  {
    SharedPreferences preferences = getPreferences();
    return (preferences != null) && (preferences.getBoolean(KEY_IN_APP_ON, false));
  }
  
  public static String GetInAppNotificationReceiverGameObject()
  {
    SharedPreferences preferences = getPreferences();
    return preferences == null ? null : preferences.getString(KEY_IN_APP_GAME_OBJECT, null);
  }
  
  public static String GetInAppNotificationReceiverMethod()
  {
    SharedPreferences preferences = getPreferences();
    return preferences == null ? null : preferences.getString(KEY_IN_APP_METHOD, null);
  }
  
  public static Context getUnityContext()
  {
    return UnityPlayer.currentActivity;
  }
  
  public static String getApplicationTitle(Context context)
  {
    keepContext(context);
    return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
  }
  
  /**
   * True when this app's process is running in the foreground.
   */
  public static boolean IsApplicationOnForeground(Context context)
  {
    keepContext(context);
    ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
    if (processes == null) {
      return false;
    }
    String packageName = context.getPackageName();
    for (ActivityManager.RunningAppProcessInfo process : processes) {
      if ((process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) && (packageName.equals(process.processName))) {
        return true;
      }
    }
    return false;
  }
  
  private static void keepContext(Context context)
  {
    if (context != null) {
      applicationContext = context.getApplicationContext();
    }
  }
  
  private static SharedPreferences getPreferences()
  {
    keepContext(getUnityContext());
    if (applicationContext == null) {
      applicationContext = currentApplication();
    }
    if (applicationContext == null)
    {
      Log.e("LOCAL NOTIFICATIONS LOG", "No context for the notification settings");
      return null;
    }
    return applicationContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
  }
  
  // The process's Application, which an alarm-started process has before any activity exists
  private static Context currentApplication()
  {
    try
    {
      return (Context)Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
    }
    catch (Exception e)
    {
      Log.e("LOCAL NOTIFICATIONS LOG", e.toString());
      return null;
    }
  }
}
