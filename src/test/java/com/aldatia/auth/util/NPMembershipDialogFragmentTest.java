/*
 * Robolectric tests that show NPMembershipDialogFragment in a plain activity, check its views by
 * resource name and tap its buttons. After each show or tap the main looper is idled, so queued
 * fragment transactions and dismissals run before the asserts. The listeners append to taps, whose
 * final order shows which listeners ran.
 */
package com.aldatia.auth.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NPMembershipDialogFragmentTest {
    /**
     * An instance field, so JUnit's new test instance for each test starts with it empty.
     */
    private final List<String> taps = new ArrayList<>();

    @Test
    public void showsTitleTextsAndPageAndTapsReachTheListeners() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        NPMembershipDialogFragment f = NPMembershipDialogFragment.newInstance()
                .setmembershipTitle("Members").setMemberURL("http://127.0.0.1/member")
                .setNegativeButtonTxt("Read").setPositiveButtonTxt("Join")
                .setNegativeButtonListener(v -> taps.add("L"))
                .setPositiveButtonListener(v -> taps.add("R"));
        f.show(act.getFragmentManager(), "m");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = f.getDialog();
        assertTrue(d.isShowing());
        assertFalse(f.isCancelable());
        assertEquals("Members", ((TextView) find(d, "membership_title")).getText().toString());
        assertEquals("http://127.0.0.1/member", shadowOf((WebView) find(d, "membership_webview")).getLastLoadedUrl());
        // No icon is set in this test, so this checks that np_icon still has a background.
        assertNotNull(find(d, "np_icon").getBackground());
        Button l = (Button) find(d, "np_l_button"), r = (Button) find(d, "np_r_button");
        assertEquals("Read", l.getText().toString());
        assertEquals("Join", r.getText().toString());
        l.performClick();
        // The negative button only calls its listener; the dialog has to stay open.
        assertTrue(d.isShowing());
        r.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive tap closes the dialog even though its listener only records the tap.
        assertFalse(d.isShowing());
        assertEquals(List.of("L", "R"), taps);
    }

    @Test
    public void iconAndListenersStayOverARotation() {
        ActivityController<Activity> ac = Robolectric.buildActivity(Activity.class).setup();
        BitmapDrawable icon = new BitmapDrawable(ac.get().getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        NPMembershipDialogFragment.newInstance().setIcon(icon).setPositiveButtonTxt("Join")
                .setPositiveButtonListener(v -> taps.add("R")).show(ac.get().getFragmentManager(), "m");
        shadowOf(Looper.getMainLooper()).idle();
        // Destroys and rebuilds the activity, so the fragment and its dialog come back from saved
        // state.
        ac.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ((NPMembershipDialogFragment) ac.get().getFragmentManager().findFragmentByTag("m")).getDialog();
        assertTrue(d.isShowing());
        // assertSame requires the very drawable object passed to setIcon, not an equal copy.
        assertSame(icon, find(d, "np_icon").getBackground());
        ((Button) find(d, "np_r_button")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        assertEquals(List.of("R"), taps);
    }

    private static android.view.View find(Dialog d, String name) {
        // Resolves the view id from its resource name at run time.
        return d.findViewById(NPUtil.getIDFromID(d.getContext(), name));
    }
}
