package com.solvilio.bbs.host;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import com.aldatia.toollistserver.ToolListServer;
import com.solvilio.bbs.android.LaunchActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Unity's part for the app under Robolectric (the Android host): starts the platform server's
 * stand-in and LaunchActivity, then makes each call read from standard input, one a line:
 * {@code <class> <method> [args...]} (an argument with spaces goes in double quotes), or
 * {@code idle <seconds>}, which lets that much time pass and delivers the alarms that fall due.
 * Every UnitySendMessage is printed as it comes, and so is a method's return value.
 */
public class UnityHost {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Session.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // Robolectric leaves a non-daemon thread behind.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        private final Map<Class<?>, Object> instances = new HashMap<>();
        private Activity activity;
        private long idledMillis;

        @Test
        public void run() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            ToolListServer.start(app.getString(app.getResources().getIdentifier("toollist_server_url", "string", app.getPackageName())));
            // As on a device whose user accepted every permission the manifest asks for.
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            shadowOf(app).grantPermissions(info.requestedPermissions);
            // A device has an Android id from its first boot.
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, Long.toHexString(new Random().nextLong()));
            activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
            settle();

            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                List<String> words = split(line);
                if (words.isEmpty() || words.get(0).startsWith("#")) {
                    continue;
                }
                try {
                    if (words.get(0).equals("idle")) {
                        idle((long) (Double.parseDouble(words.get(1)) * 1000));
                    } else {
                        call(words.get(0), words.get(1), words.subList(2, words.size()));
                    }
                } catch (Exception e) {
                    Throwable cause = e.getCause() != null ? e.getCause() : e;
                    System.out.println("error: " + cause);
                }
                settle();
            }
        }

        /**
         * Lets the time pass, then delivers the alarms that fall due. The app sets wall-clock alarms
         * from the real clock, so they fall due by the real time plus all the time idled so far.
         */
        private void idle(long millis) {
            idledMillis += millis;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
            ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
            for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
                boolean wallClock = alarm.getType() == AlarmManager.RTC || alarm.getType() == AlarmManager.RTC_WAKEUP;
                long now = wallClock ? System.currentTimeMillis() + idledMillis : SystemClock.elapsedRealtime();
                if (alarm.getTriggerAtMs() <= now) {
                    alarms.fireAlarm(alarm);
                }
            }
        }

        private void call(String className, String methodName, List<String> args) throws Exception {
            Class<?> type = Class.forName(className);
            Method method = null;
            for (Method m : type.getMethods()) {
                if (m.getName().equals(methodName) && m.getParameterCount() == args.size()) {
                    method = m;
                }
            }
            if (method == null) {
                throw new NoSuchMethodException(className + "." + methodName + " with " + args.size() + " arguments");
            }
            Object target = null;
            if (!Modifier.isStatic(method.getModifiers())) {
                if (Activity.class.isAssignableFrom(type)) {
                    target = type.isInstance(UnityPlayer.currentActivity) ? UnityPlayer.currentActivity : activity;
                } else {
                    target = instances.get(type);
                    if (target == null) {
                        target = type.getConstructor().newInstance();
                        instances.put(type, target);
                    }
                }
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                values[i] = convert(args.get(i), types[i]);
            }
            Object returned = method.invoke(target, values);
            if (method.getReturnType() != void.class) {
                System.out.println("return: " + returned);
            }
        }

        private static Object convert(String text, Class<?> type) {
            if (type == int.class || type == Integer.class) return Integer.parseInt(text);
            if (type == long.class || type == Long.class) return Long.parseLong(text);
            if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(text);
            if (type == double.class || type == Double.class) return Double.parseDouble(text);
            if (type == String[].class) return text.isEmpty() ? new String[0] : text.split(",", -1);
            if (type == Map.class) {
                Map<String, String> map = new LinkedHashMap<>();
                for (String pair : text.split(",")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        map.put(pair.substring(0, eq), pair.substring(eq + 1));
                    }
                }
                return map;
            }
            return text;
        }

        /** Words split on spaces; a word in double quotes may hold spaces, and "" is the empty string. */
        private static List<String> split(String line) {
            List<String> words = new ArrayList<>();
            StringBuilder word = null;
            boolean quoted = false;
            for (char c : line.trim().toCharArray()) {
                if (c == '"') {
                    quoted = !quoted;
                    if (word == null) word = new StringBuilder();
                } else if (c == ' ' && !quoted) {
                    if (word != null) words.add(word.toString());
                    word = null;
                } else {
                    if (word == null) word = new StringBuilder();
                    word.append(c);
                }
            }
            if (word != null) words.add(word.toString());
            return words;
        }

        /** Runs what the call posted, and waits briefly for work it started on other threads. */
        private static void settle() throws InterruptedException {
            int quiet = 0;
            for (int i = 0; i < 50 && quiet < 3; i++) {
                int before = UnityPlayer.messages.size();
                boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
                shadowOf(Looper.getMainLooper()).idle();
                quiet = busy || UnityPlayer.messages.size() != before ? 0 : quiet + 1;
                Thread.sleep(50);
            }
        }
    }
}
