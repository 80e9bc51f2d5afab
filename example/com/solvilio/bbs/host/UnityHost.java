package com.solvilio.bbs.host;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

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
import java.util.Objects;
import java.util.Random;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Unity's part for the app under Robolectric (the Android host): starts the platform server's
 * stand-in and LaunchActivity, then makes each call read from standard input, one a line:
 * {@code <class> <method> [args...]} (an argument with spaces goes in double quotes), or
 * {@code idle <seconds>}, which lets that much time pass and delivers the alarms that fall due.
 * Every UnitySendMessage is printed as it comes, and so is a method's return value.
 * It does Android's part as well: after each line it starts the app's activities that were started
 * and hands their results back, and prints other apps' screens ({@code started: ...}), the showing
 * dialog, the foreground screen's texts and each new toast. The user's hand: {@code tap <text>},
 * {@code type <hint> <text>} and {@code result ok|cancel} (the answer of another app's screen).
 */
public class UnityHost {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Session.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // Robolectric leaves a non-daemon thread behind.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** LaunchActivity's package is instrumented so that its System.currentTimeMillis follows the clock that idle moves. */
    @RunWith(RobolectricTestRunner.class)
    @Config(instrumentedPackages = "com.solvilio.bbs.android")
    public static class Session {
        private final Map<Class<?>, Object> instances = new HashMap<>();
        /** The app's activities that run, the foreground one last. */
        private final List<Screen> screens = new ArrayList<>();
        /** Other apps' screens started for a result, which {@code result ok|cancel} answers, the latest last. */
        private final List<Screen> waiting = new ArrayList<>();
        private long idledMillis;
        private Dialog shownDialog;
        private String shownDialogTexts;
        private String shownScreenTexts;
        private int toastsShown;

        /** A screen started with an intent, and the activity that waits for its result (or null). */
        private static class Screen {
            final ActivityController<? extends Activity> controller;
            final Intent intent;
            final Activity requester;

            Screen(ActivityController<? extends Activity> controller, Intent intent, Activity requester) {
                this.controller = controller;
                this.intent = intent;
                this.requester = requester;
            }
        }

        @Test
        public void run() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            ToolListServer.start(app.getString(app.getResources().getIdentifier("toollist_server_url", "string", app.getPackageName())));
            // As on a device whose user accepted every permission the manifest asks for.
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            shadowOf(app).grantPermissions(info.requestedPermissions);
            // A device has an Android id from its first boot.
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, Long.toHexString(new Random().nextLong()));
            // The device's clock shows the time of day.
            SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
            // As phones in the shops, the device has Google Play services.
            PackageInfo playServices = new PackageInfo();
            playServices.packageName = "com.google.android.gms";
            shadowOf(app.getPackageManager()).installPackage(playServices);
            screens.add(new Screen(Robolectric.buildActivity(LaunchActivity.class).setup(), null, null));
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
                    } else if (words.get(0).equals("tap")) {
                        shown(words.get(1), v -> is(v, words.get(1)), v -> v.getClass().getSimpleName().equals(words.get(1))).performClick();
                    } else if (words.get(0).equals("type")) {
                        ((EditText) shown(words.get(1), v -> v instanceof EditText && words.get(1).equals(String.valueOf(((EditText) v).getHint())))).setText(words.get(2));
                    } else if (words.get(0).equals("result")) {
                        if (waiting.isEmpty()) {
                            throw new IllegalStateException("no screen waits for an answer");
                        }
                        Screen asked = waiting.remove(waiting.size() - 1);
                        shadowOf(asked.requester).receiveResult(asked.intent, words.get(1).equals("ok") ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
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
            ShadowAlarmManager alarms = shadowOf(foreground().getSystemService(AlarmManager.class));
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
                if (m.getName().equals(methodName) && Stream.of(m.getParameterTypes()).filter(t -> !isScreen(t)).count() == args.size()) {
                    method = m;
                }
            }
            if (method == null) {
                throw new NoSuchMethodException(className + "." + methodName + " with " + args.size() + " arguments");
            }
            Object target = null;
            if (!Modifier.isStatic(method.getModifiers())) {
                if (Activity.class.isAssignableFrom(type)) {
                    target = type.isInstance(UnityPlayer.currentActivity) ? UnityPlayer.currentActivity : screens.get(0).controller.get();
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
            for (int i = 0, next = 0; i < types.length; i++) {
                // The foreground activity goes to an Activity or Context parameter.
                values[i] = isScreen(types[i]) ? foreground() : convert(args.get(next++), types[i]);
            }
            Object returned = method.invoke(target, values);
            if (method.getReturnType() != void.class) {
                System.out.println("return: " + returned);
            }
        }

        private static boolean isScreen(Class<?> type) {
            return type == Activity.class || type == Context.class;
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

        /** Runs what the call posted, and waits briefly for work it started on other threads; then prints what shows. */
        private void settle() throws Exception {
            List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            int quiet = 0;
            for (int i = 0; i < 50 && quiet < 3; i++) {
                int before = UnityPlayer.messages.size() + toasts.size();
                boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
                shadowOf(Looper.getMainLooper()).idle();
                busy |= startActivities();
                quiet = busy || UnityPlayer.messages.size() + toasts.size() != before ? 0 : quiet + 1;
                Thread.sleep(50);
            }
            Dialog dialog = null;
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                dialog = d.isShowing() ? d : dialog;
            }
            String texts = dialog == null ? null : texts(dialog.getWindow().getDecorView());
            if (dialog != null && (dialog != shownDialog || !texts.equals(shownDialogTexts))) {
                System.out.println("dialog: " + texts);
            }
            shownDialog = dialog;
            shownDialogTexts = texts;
            texts = texts(foreground().getWindow().getDecorView());
            if (!texts.isEmpty() && !texts.equals(shownScreenTexts)) {
                System.out.println("screen: " + texts);
            }
            shownScreenTexts = texts;
            for (; toastsShown < toasts.size(); toastsShown++) {
                System.out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsShown)), "text"));
            }
        }

        private Activity foreground() {
            return screens.get(screens.size() - 1).controller.get();
        }

        /**
         * Starts, as Android would, each of the app's activities that was started, and hands the result
         * of each that finished back to the activity that asked for it; prints other apps' screens.
         */
        private boolean startActivities() throws Exception {
            boolean changed = false;
            ShadowActivity.IntentForResult started;
            while ((started = shadowOf(foreground()).getNextStartedActivityForResult()) != null) {
                changed = true;
                Activity requester = started.requestCode >= 0 ? foreground() : null;
                ComponentName component = started.intent.getComponent();
                if (component != null && RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(started.intent, 0).size() > 0) {
                    ActivityController<? extends Activity> controller = Robolectric.buildActivity(Class.forName(component.getClassName()).asSubclass(Activity.class), started.intent).create();
                    if (!controller.get().isFinishing()) {
                        controller.start().postCreate(null).resume().visible();
                    }
                    screens.add(new Screen(controller, started.intent, requester));
                } else {
                    System.out.println("started: " + Stream.of(started.intent.getAction(), started.intent.getDataString(), started.intent.getStringExtra(Intent.EXTRA_TEXT))
                            .filter(Objects::nonNull).collect(Collectors.joining(" ")));
                    if (requester != null) {
                        waiting.add(new Screen(null, started.intent, requester));
                    }
                }
            }
            for (int i = screens.size() - 1; i > 0; i--) {
                Screen screen = screens.get(i);
                Activity finished = screen.controller.get();
                if (finished.isFinishing()) {
                    changed = true;
                    screens.remove(i);
                    screen.controller.close();
                    if (screen.requester != null) {
                        shadowOf(screen.requester).receiveResult(screen.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
                    }
                }
            }
            return changed;
        }

        /** The first shown view that one test, else the other, picks: in the showing dialog, else in the foreground activity. */
        @SafeVarargs
        private final View shown(String text, Predicate<View>... tests) {
            List<View> roots = new ArrayList<>();
            if (shownDialog != null && shownDialog.isShowing()) {
                roots.add(shownDialog.getWindow().getDecorView());
            }
            roots.add(foreground().getWindow().getDecorView());
            for (Predicate<View> test : tests) {
                for (View root : roots) {
                    View found = find(root, test);
                    if (found != null) {
                        return found;
                    }
                }
            }
            throw new IllegalArgumentException("nothing shown is " + text);
        }

        private static View find(View view, Predicate<View> test) {
            if (view.getVisibility() != View.VISIBLE) {
                return null;
            }
            if (test.test(view)) {
                return view;
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
            return null;
        }

        /** The labels of the shown views, each in brackets. */
        private static String texts(View view) {
            StringBuilder texts = new StringBuilder();
            find(view, v -> {
                String label = label(v);
                if (!label.isEmpty()) {
                    texts.append('[').append(label).append(']');
                }
                return false;
            });
            return texts.toString();
        }

        /** True when the view's text, hint or content description is this text. */
        private static boolean is(View view, String text) {
            return view instanceof TextView && (text.equals(String.valueOf(((TextView) view).getText())) || text.equals(String.valueOf(((TextView) view).getHint())))
                    || text.equals(String.valueOf(view.getContentDescription()));
        }

        /** A view's text (its hint when it has none) and its content description. */
        private static String label(View view) {
            List<CharSequence> parts = new ArrayList<>();
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                parts.add(text.getText().length() > 0 ? text.getText() : text.getHint());
            }
            parts.add(view.getContentDescription());
            return parts.stream().filter(p -> p != null && p.length() > 0).collect(Collectors.joining(" "));
        }
    }
}
