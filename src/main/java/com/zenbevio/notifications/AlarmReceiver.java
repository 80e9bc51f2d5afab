/*
 * Handles the alarm broadcasts that NotificationController schedules, turning each one into either
 * a status-bar notification or a JSON message to Unity. Both paths read the extras the scheduler
 * wrote, such as NotificationMessageContent, NotificationTypeId, NotificationSoundName and
 * NotifyId. The global on/off flag and the in-app receiver settings come from Utilities. When the
 * in-app option is on and the app is in the foreground, Unity gets the message and no system
 * notification is posted. On Android 8 and later, the channel is obtained through
 * NotificationController.getChannelIdOrCreate.
 */
package com.zenbevio.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class AlarmReceiver
  extends BroadcastReceiver
{
  /**
   * Sound name that picks the platform default sound; any other non-empty name is loaded as a raw
   * resource.
   */
  private static final String DEFAULT_SOUND_NAME = "default";
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    boolean settingNotification = Utilities.GetPushNotificationSetting();
    if (settingNotification)
    {
      // While the app is in the foreground, hand the notification to Unity instead of the status bar
      if ((Utilities.GetInAppNotificationEnabled()) && (Utilities.IsApplicationOnForeground(context)))
      {
        sendNotificationUnity(context, intent);
        return;
      }
      sendNotification(context, intent);
      return;
    }
    Log.d("LOCAL NOTIFICATIONS LOG", "Local Notification is OFF now");
  }
  
  /**
   * Sends the payload to the object and method stored by RegisterLocalNotificationReceiver. For
   * example, message Hi, type 3 and sound default give {"message" : "Hi","badge" :
   * "0","push_notification_message_type" : "3","sound" : "default"}.
   */
  private void sendNotificationUnity(Context context, Intent intent)
  {
    String receiverGameObject = Utilities.GetInAppNotificationReceiverGameObject();
    String receiverMethod = Utilities.GetInAppNotificationReceiverMethod();
    if (intent != null)
    {
      Bundle bundle = intent.getExtras();
      String message = bundle.getString("NotificationMessageContent");
      String notificationTypeId = bundle.getString("NotificationTypeId");
      String sound = bundle.getString("NotificationSoundName");
      // Builds the payload by plain concatenation, with the message quoted as a JSON string (a
      // null message gives ""); another null extra appears as the text null. Badge is always "0".
      StringBuilder stringBuilder = new StringBuilder().append("{");
      stringBuilder.append("\"message\" : ").append(JSONObject.quote(message)).append(",");
      stringBuilder.append("\"badge\" : ").append("\"").append("0").append("\"").append(",");
      stringBuilder.append("\"push_notification_message_type\" : ").append("\"").append(notificationTypeId).append("\"").append(",");
      stringBuilder.append("\"sound\" : ").append("\"").append(sound).append("\"");
      stringBuilder.append("}");
      UnityPlayer.UnitySendMessage(receiverGameObject, receiverMethod, stringBuilder.toString());
    }
  }
  
  /**
   * Tapping the posted notification starts the activity class recorded in
   * NotificationCurrentActivity, with the message, the type id and startfrom=local as extras.
   */
  private void sendNotification(Context context, Intent intent)
  {
    Log.d("LOCAL NOTIFICATIONS LOG", "NATIVE --- PUSH NEW NOTIFICATION");
    NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    Bundle bundle = intent.getExtras();
    if ((context == null) || (bundle == null)) {
      return;
    }
    ComponentName component = new ComponentName(context, bundle.getString("NotificationCurrentActivity"));
    int iconResourceId = 0;
    Intent notificationIntent = new Intent().setComponent(component);
    notificationIntent.putExtra("notificationData", bundle.getString("NotificationMessageContent"));
    notificationIntent.putExtra("startfrom", "local");
    notificationIntent.putExtra("notificationTypeId", bundle.getString("NotificationTypeId"));
    // The request code is the notification's id, so each shown notification keeps its own
    // PendingIntent and extras.
    PendingIntent pendingIntent = PendingIntent.getActivity(context, bundle.getInt("NotifyId"), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    // A missing sound name becomes empty, which later selects vibrate and lights only.
    String soundName = bundle.getString("NotificationSoundName");
    if ((soundName == null) || (soundName.length() <= 0)) {
      soundName = "";
    }
    String iconName = bundle.getString("NotificationIcon");
    if (iconName != null) {
      try
      {
        // getIdentifier returns 0 when no drawable has this name, which triggers the fallback
        // below.
        iconResourceId = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
      }
      catch (Exception e)
      {
        Log.e("LOCAL NOTIFICATIONS LOG", e.toString());
      }
    }
    // Fall back to the application icon when no drawable was found
    if (iconResourceId == 0) {
      iconResourceId = context.getApplicationInfo().icon;
    }
    // On API 26 and later the first existing channel is reused, so soundName only matters when no
    // channel exists yet; below 26 the id is empty.
    String channelId = NotificationController.getChannelIdOrCreate(context, soundName);
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId).setContentTitle(bundle.getString("NotificationTitle")).setContentText(bundle.getString("NotificationSubTitle")).setContentIntent(pendingIntent).setSmallIcon(iconResourceId).setWhen(System.currentTimeMillis()).setTicker(bundle.getString("NotificationTickerText")).setAutoCancel(true);
    // A custom sound keeps only vibrate and lights, so the default sound does not replace it.
    if (TextUtils.isEmpty(soundName)) {
      builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
    } else if (TextUtils.equals(soundName, DEFAULT_SOUND_NAME)) {
      builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
    } else {
      builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + soundName)).setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
    }
    // Posting again with the same NotifyId replaces the shown notification instead of adding a
    // second one.
    int notificationId = bundle.getInt("NotifyId");
    notificationManager.notify(notificationId, builder.build());
  }
}
