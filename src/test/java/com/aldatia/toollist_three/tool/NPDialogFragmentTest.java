/*
 * Tests the three-button alert fragment. The dialog's texts come from the arguments Bundle under
 * content, leftbtn, rightbtn and canterbtn. The positive listener maps to the left text, the
 * negative to the right, and the centre listener to the neutral button. The show helper builds an
 * Activity, shows the fragment and idles the looper so that the AlertDialog and its buttons exist
 * before they are read.
 */
package com.aldatia.toollist_three.tool;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NPDialogFragmentTest {
    private final List<String> taps = new ArrayList<>();

    private AlertDialog show(NPDialogFragment f) {
        Bundle a = new Bundle();
        a.putString("content", "Log in?");
        a.putString("leftbtn", "OK");
        a.putString("rightbtn", "Cancel");
        a.putString("canterbtn", "Later");
        f.setArguments(a);
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        f.show(act.getFragmentManager(), "TAG");
        shadowOf(Looper.getMainLooper()).idle();
        // getDialog is cast to AlertDialog, so the fragment must build an AlertDialog for these
        // tests to run.
        return (AlertDialog) f.getDialog();
    }

    private void tap(AlertDialog d, int which) {
        d.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void allThreeButtonsShowTheirTextsAndReachTheirListeners() {
        AlertDialog d = show(new NPDialogFragment()
                .setPositiveButtonListener((dlg, id) -> taps.add("left " + id))
                .setNegativeButtonListener((dlg, id) -> taps.add("right " + id))
                .setCenterButtonListener((dlg, id) -> taps.add("centre " + id)));
        assertEquals("Log in?", shadowOf(d).getMessage().toString());
        assertEquals("OK", d.getButton(BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", d.getButton(BUTTON_NEGATIVE).getText().toString());
        assertEquals("Later", d.getButton(BUTTON_NEUTRAL).getText().toString());
        // Each tap dismisses the dialog, so the test shows it again before pressing the next
        // button. Each listener receives the constant of the button it is bound to.
        tap(d, BUTTON_NEUTRAL);
        assertFalse(d.isShowing());
        d.show();
        tap(d, BUTTON_POSITIVE);
        d.show();
        tap(d, BUTTON_NEGATIVE);
        assertEquals(List.of("centre " + BUTTON_NEUTRAL, "left " + BUTTON_POSITIVE, "right " + BUTTON_NEGATIVE), taps);
    }

    @Test
    public void onlyButtonsWithListenersAppear() {
        // Only the negative listener is set, so the other two buttons are GONE and not merely
        // inactive.
        AlertDialog d = show(new NPDialogFragment().setNegativeButtonListener((dlg, id) -> taps.add("right")));
        assertEquals(View.VISIBLE, d.getButton(BUTTON_NEGATIVE).getVisibility());
        assertEquals(View.GONE, d.getButton(BUTTON_POSITIVE).getVisibility());
        assertEquals(View.GONE, d.getButton(BUTTON_NEUTRAL).getVisibility());
    }
}
