/*
 * Robolectric tests of NPPermissionDialog's button row across an activity recreation and a
 * simulated process death. The listeners are Tap objects, which are Parcelable so they can be kept
 * in saved state; each records its name in the static taps list. show sets the texts and listeners
 * and shows the fragment under tag p. buttons idles the looper, finds the fragment again by tag,
 * checks it and returns the button_layout children in order, so it works on whichever fragment
 * instance the current activity holds.
 */
package com.aldatia.auth.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NPPermissionDialogTest {
    /**
     * Static because a Tap rebuilt from a Parcel has no link to the test instance; clear empties
     * it before each test.
     */
    static final List<String> taps = new ArrayList<>();

    static class Tap implements NPPermissionDialog.onPositiveButtonListener, NPPermissionDialog.onNegativeButtonListener {
        final String name;
        Tap(String name) { this.name = name; }
        public void onClick(View v) { taps.add(name); }
        public int describeContents() { return 0; }
        /**
         * Only the name is written, and createFromParcel rebuilds a Tap from it, so a restored
         * listener records the same name.
         */
        public void writeToParcel(Parcel p, int flags) { p.writeString(name); }
        public static final Creator<Tap> CREATOR = new Creator<Tap>() {
            public Tap createFromParcel(Parcel p) { return new Tap(p.readString()); }
            public Tap[] newArray(int size) { return new Tap[size]; }
        };
    }

    /**
     * Reassigned in the process-death test, so show and buttons always use the current activity.
     */
    private ActivityController<Activity> ac = Robolectric.buildActivity(Activity.class).setup();

    @Before
    public void clear() {
        taps.clear();
    }

    private List<Button> show(NPPermissionDialog f) {
        f.setMessage("Needs the camera").setPositiveButtonTxt("Allow").setNegativeButtonTxt("Deny")
                .setPositiveButtonListener(new Tap("allow")).setNegativeButtonListener(new Tap("deny"));
        f.show(ac.get().getFragmentManager(), "p");
        return buttons();
    }

    private List<Button> buttons() {
        shadowOf(Looper.getMainLooper()).idle();
        NPPermissionDialog f = (NPPermissionDialog) ac.get().getFragmentManager().findFragmentByTag("p");
        assertFalse(f.isCancelable());
        View root = f.getDialog().findViewById(NPUtil.getIDFromID(ac.get(), "np_layout"));
        assertEquals("Needs the camera", ((TextView) root.findViewById(NPUtil.getIDFromID(ac.get(), "permission_content"))).getText().toString());
        LinearLayout row = root.findViewById(NPUtil.getIDFromID(ac.get(), "button_layout"));
        List<Button> list = new ArrayList<>();
        // Buttons are collected in layout order; the text asserts below expect the positive button
        // first and the negative one second.
        for (int i = 0; i < row.getChildCount(); i++) list.add((Button) row.getChildAt(i));
        return list;
    }

    private void tap(Button b) {
        b.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void twoButtonsKeepTextsAndListenersOverARecreation() {
        assertEquals(2, show(NPPermissionDialog.newInstance().setButtonCount(2)).size());
        ac.recreate();
        List<Button> b = buttons();
        assertEquals(2, b.size());
        assertEquals("Allow", b.get(0).getText().toString());
        assertEquals("Deny", b.get(1).getText().toString());
        tap(b.get(1));
        assertEquals(List.of("deny"), taps);
        ac.recreate();
        // Once the activity is recreated after the deny tap, the fragment is gone, so the negative
        // tap removed the dialog.
        assertNull(ac.get().getFragmentManager().findFragmentByTag("p"));
    }

    @Test
    public void textsHeightAndListenersComeBackThroughAParcelAfterTheProcessIsKilled() {
        show(NPPermissionDialog.newInstance().setButtonCount(2).setDpHeight(150));
        Bundle saved = new Bundle();
        // Pausing, saving and stopping mimic the activity going to the background before its
        // process is killed.
        ac.pause().saveInstanceState(saved).stop();
        Parcel parcel = Parcel.obtain();
        // Writing the Bundle to a Parcel and reading it back puts every saved value, the Tap
        // listeners included, through real parcelling rather than keeping in-memory references.
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ac = Robolectric.buildActivity(Activity.class).setup(parcel.readBundle(getClass().getClassLoader()));
        List<Button> b = buttons();
        assertEquals(2, b.size());
        // The button's parent is button_layout, and that view's parent is the dialog's root, whose
        // height is checked.
        View root = (View) b.get(0).getParent().getParent();
        // The expected pixels are 150 dp times the density, truncated; e.g. 150 at density 1 or
        // 300 at density 2.
        assertEquals((int) (150 * ac.get().getResources().getDisplayMetrics().density), root.getLayoutParams().height);
        tap(b.get(1));
        assertEquals(List.of("deny"), taps);
    }

    @Test
    public void oneButtonByDefault() {
        // setButtonCount is not called, so this checks that the default is one button.
        List<Button> b = show(NPPermissionDialog.newInstance());
        assertEquals(1, b.size());
        assertEquals("Allow", b.get(0).getText().toString());
        tap(b.get(0));
        assertEquals(List.of("allow"), taps);
        // Tapping the single button removes the fragment as well as calling the listener.
        assertNull(ac.get().getFragmentManager().findFragmentByTag("p"));
    }
}
