/*
 * Schedules, cancels and clears local notifications for the Unity player and manages the single
 * channel they are posted on. ScheduleNotification packs the notification fields as extras into a
 * broadcast Intent for AlarmReceiver and sets a wake-up alarm. The request code it returns is the
 * handle that DiscardScheduledNotification needs to cancel that alarm. The on/off and in-app
 * receiver settings go to Utilities, which AlarmReceiver reads when the alarm fires. The static
 * channel helpers create or reuse a channel on Android 8 and later and return an empty id on older
 * versions.
 */
package com.zenbevio.notifications;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

public class NotificationController
{
  /**
   * Channel id used when getChannelIdOrCreate finds no channel at all.
   */
  private static final String DEFAULT_CHANNEL = "default";
  
  /**
   * Overload without an icon name, so AlarmReceiver falls back to the application icon.
   */
  public int ScheduleNotification(int seconds, String title, String subTitle, String tickerText, String message, String notificationTypeId, int notifyId, String soundName)
  {
    return ScheduleNotification(seconds, title, subTitle, tickerText, message, notificationTypeId, notifyId, soundName, null);
  }
  
  /**
   * Returns -1 without a Unity activity; otherwise it returns the request code for
   * DiscardScheduledNotification. The extra keys must match those AlarmReceiver reads. seconds
   * counts from now, so 60 fires one minute later.
   */
  public int ScheduleNotification(int seconds, String title, String subTitle, String tickerText, String message, String notificationTypeId, int notifyId, String soundName, String iconName)
  {
    Activity context = UnityPlayer.currentActivity;
    if (context == null) {
      return -1;
    }
    // The time zone does not move the fire time, because getTimeInMillis gives epoch millis.
    Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("Asia/Tokyo"));
    calendar.add(Calendar.SECOND, seconds);
    Intent scheduleIntent = new Intent(context, AlarmReceiver.class);
    scheduleIntent.putExtra("NotificationTitle", title);
    scheduleIntent.putExtra("NotificationSubTitle", subTitle);
    scheduleIntent.putExtra("NotificationTickerText", tickerText);
    scheduleIntent.putExtra("NotificationMessageContent", message);
    // Recorded so that tapping the notification reopens this same activity class.
    scheduleIntent.putExtra("NotificationCurrentActivity", context.getClass().getName());
    scheduleIntent.putExtra("NotificationTypeId", notificationTypeId);
    scheduleIntent.putExtra("NotifyId", notifyId);
    scheduleIntent.putExtra("NotificationSoundName", soundName);
    scheduleIntent.putExtra("NotificationIcon", iconName);
    // The random request code identifies the pending alarm for later cancellation
    int nextRandomId = new Random().nextInt();
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, nextRandomId, scheduleIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    // RTC_WAKEUP uses wall-clock time and wakes the device. A time already past
    // fires at once.
    alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    Log.d("LOCAL NOTIFICATIONS LOG", "START SCHEDULE NEW NOTIFICATION");
    return nextRandomId;
  }
  
  /**
   * Removes every notification this app has posted. Returns false only when no Unity activity is
   * available.
   */
  public boolean ClearAllReceivedNotifications()
  {
    boolean cleared = false;
    Activity context = UnityPlayer.currentActivity;
    if (context != null)
    {
      ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
      cleared = true;
    }
    return cleared;
  }
  
  /**
   * PendingIntent matching compares component and request code but not extras, so a bare Intent to
   * AlarmReceiver with the id returned by ScheduleNotification finds the alarm. Returns true
   * whenever an activity exists, even if no alarm was pending.
   */
  public boolean DiscardScheduledNotification(int pendingNotificationId)
  {
    Activity context = UnityPlayer.currentActivity;
    if (context != null)
    {
      Intent intent = new Intent(context, AlarmReceiver.class);
      PendingIntent pendingIntent = PendingIntent.getBroadcast(context, pendingNotificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
      ((AlarmManager)context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
      return true;
    }
    return false;
  }
  
  /**
   * Stores the global flag that AlarmReceiver checks before showing anything.
   */
  public void LocalNotificationSetting(boolean isOn)
  {
    Utilities.SetPushNotificationSetting(isOn);
  }
  
  /**
   * Stores the Unity target that AlarmReceiver sends the JSON payload to when isOn is set and the
   * app is in front.
   */
  public void RegisterLocalNotificationReceiver(boolean isOn, String receiverGameObject, String receiverMethod)
  {
    Utilities.SetInAppNotificationSetting(isOn, receiverGameObject, receiverMethod);
  }
  
  /**
   * Variant that takes its context from Utilities.getUnityContext.
   */
  @RequiresApi(api=26)
  public static String registerChannel(String channelId, String channelName, String soundName)
  {
    return registerChannel(null, channelId, channelName, soundName);
  }
  
  @RequiresApi(api=26)
  public static String registerChannel(Context context, String channelId, String channelName, String soundName)
  {
    if (Build.VERSION.SDK_INT < 26) {
      return "";
    }
    if (context == null) {
      context = Utilities.getUnityContext();
    }
    if (context == null) {
      return "";
    }
    NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
    if (channel == null)
    {
      // Only one channel is kept: remove any existing ones before creating the new channel
      deleteAllChannel(context);
      // IMPORTANCE_HIGH allows heads-up display.
      channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
      channel.enableVibration(true);
      channel.enableLights(true);
      // Without a sound name the channel keeps the system default sound.
      if (!TextUtils.isEmpty(soundName))
      {
        AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
        attrBuilder.setUsage(AudioAttributes.USAGE_NOTIFICATION);
        channel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + soundName), attrBuilder.build());
      }
      notificationManager.createNotificationChannel(channel);
    }
    return channel.getId();
  }
  
  /**
   * Returns the first channel the app owns, or null below API 26 or when none exists.
   */
  public static NotificationChannel getChannel(Context context)
  {
    if (Build.VERSION.SDK_INT >= 26)
    {
      NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
      List<NotificationChannel> channels = notificationManager.getNotificationChannels();
      if (channels.size() > 0) {
        return channels.get(0);
      }
    }
    return null;
  }
  
  /**
   * Reuses any existing channel whatever its id. Only when none exists does it create the default
   * channel, titled with the application name.
   */
  public static String getChannelIdOrCreate(Context context, String soundName)
  {
    if (Build.VERSION.SDK_INT < 26) {
      return "";
    }
    NotificationChannel channel = getChannel(context);
    if (channel == null)
    {
      String appName = Utilities.getApplicationTitle(context);
      return registerChannel(context, DEFAULT_CHANNEL, appName, soundName);
    }
    return channel.getId();
  }
  
  /**
   * Deletes every channel of this app; registerChannel calls it so that one channel remains.
   */
  @RequiresApi(api=26)
  public static void deleteAllChannel(Context context)
  {
    if (Build.VERSION.SDK_INT < 26) {
      return;
    }
    NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    List<NotificationChannel> channels = notificationManager.getNotificationChannels();
    for (NotificationChannel channel : channels) {
      notificationManager.deleteNotificationChannel(channel.getId());
    }
  }
}
