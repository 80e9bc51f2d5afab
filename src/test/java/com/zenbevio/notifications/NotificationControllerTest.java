/*
 * Exercises NotificationController under Robolectric, with a set-up MelvodorUnityActivity
 * supplying the alarm and notification services whose shadows the tests inspect. Tests schedule
 * through the controller, fire the shadowed alarm and idle the main looper so the result is
 * handled, then read posted notifications, remaining alarms, channels, or the messages recorded in
 * UnityPlayer.messages.
 */
package com.zenbevio.notifications;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import com.melvodor.unity.MelvodorUnityActivity;
import com.unity3d.player.UnityPlayer;
import java.util.List;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class NotificationControllerTest {
    private Activity activity;
    private final NotificationController controller = new NotificationController();
    private ShadowAlarmManager alarms;
    private NotificationManager nm;

    @Before public void setUp() {
        // UnityPlayer.messages is static, so it is emptied before each test to keep earlier tests'
        // messages out of the assertions.
        UnityPlayer.messages.clear();
        activity = Robolectric.buildActivity(MelvodorUnityActivity.class).setup().get();
        alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        nm = activity.getSystemService(NotificationManager.class);
    }

    private int schedule() {
        // Sixty seconds ahead with type id "7"; the 3 is the id the fired notification is posted
        // under, as getNotification(3) reads it back.
        return controller.ScheduleNotification(60, "Title", "Text", "Tick", "msg", "7", 3, "");
    }

    // Schedules, checks the alarm (wake-up, 60 s on, the returned request code) and lets it fall due
    private void scheduleAndFire() {
        int code = schedule();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // 60 s is 60000 ms; the 1000 ms delta allows for time passing between scheduling and this
        // check.
        assertEquals(System.currentTimeMillis() + 60000, alarm.triggerAtTime, 1000);
        assertEquals(code, shadowOf(alarm.operation).getRequestCode());
        alarms.fireAlarm(alarm);
        // Idling the main looper runs the work the fired alarm left queued, before anything is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int posted() {
        return shadowOf(nm).size();
    }

    @Test public void dueAlarmPostsNotificationThatReopensTheActivity() {
        scheduleAndFire();
        Notification n = shadowOf(nm).getNotification(3);
        assertEquals("Title", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Text", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals("default", n.getChannelId());
        assertEquals("BBS", nm.getNotificationChannel("default").getName());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MelvodorUnityActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("local", tap.getStringExtra("startfrom"));
        assertEquals("7", tap.getStringExtra("notificationTypeId"));
    }

    @Test public void discardCancelsThatAlarmOnly() {
        int code = schedule();
        // A second schedule gets its own request code, so discarding the first must leave this
        // alarm in place.
        int kept = schedule();
        controller.DiscardScheduledNotification(code);
        List<ShadowAlarmManager.ScheduledAlarm> left = alarms.getScheduledAlarms();
        assertEquals(1, left.size());
        assertEquals(kept, shadowOf(left.get(0).operation).getRequestCode());
    }

    @Test public void clearAllRemovesPostedNotifications() {
        scheduleAndFire();
        assertTrue(controller.ClearAllReceivedNotifications());
        assertEquals(0, posted());
    }

    @Test public void settingOffPostsNothingEvenAfterUnityIsGone() {
        controller.LocalNotificationSetting(false);
        schedule();
        // Without Unity's current activity scheduling returns -1; the alarm made just before is
        // then fired to show the off setting still holds.
        UnityPlayer.currentActivity = null;
        assertEquals(-1, schedule());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, posted());
        UnityPlayer.currentActivity = activity;
        controller.LocalNotificationSetting(true);
        scheduleAndFire();
        assertEquals(1, posted());
    }

    @Test public void inAppReceiverGetsJsonOnlyInForeground() {
        controller.RegisterLocalNotificationReceiver(true, "Obj", "OnLocal");
        scheduleAndFire();
        assertEquals(0, posted());
        // With the receiver registered and the app in the foreground, the alarm goes to
        // Obj.OnLocal as JSON with badge "0", and nothing is posted.
        assertEquals(List.of("Obj OnLocal {\"message\" : \"msg\",\"badge\" : \"0\","
                + "\"push_notification_message_type\" : \"7\",\"sound\" : \"\"}"), UnityPlayer.messages);
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(
                activity.getPackageName(), 1, null);
        // Marking the app's process cached puts it in the background, so the next alarm is posted
        // and adds no message.
        p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(activity.getSystemService(ActivityManager.class)).setProcesses(List.of(p));
        scheduleAndFire();
        assertEquals(1, posted());
        assertEquals(1, UnityPlayer.messages.size());
    }

    @Test public void oneChannelIsKeptAndAnExistingOneReturnedUnchanged() {
        assertEquals("a", NotificationController.registerChannel("a", "A", "snd"));
        // Re-registering an existing id returns it unchanged: name and sound stay as first set.
        assertEquals("a", NotificationController.registerChannel("a", "Other", null));
        assertEquals("A", nm.getNotificationChannel("a").getName());
        assertNotNull(nm.getNotificationChannel("a").getSound());
        assertEquals("b", NotificationController.registerChannel("b", "B", null));
        // Registering "b" left a single channel, so "a" is gone, and getChannelIdOrCreate hands
        // back "b" rather than making "x".
        assertEquals(1, nm.getNotificationChannels().size());
        assertEquals("b", NotificationController.getChannelIdOrCreate(activity, "x"));
        NotificationController.deleteAllChannel(activity);
        assertNull(NotificationController.getChannel(activity));
    }
}
