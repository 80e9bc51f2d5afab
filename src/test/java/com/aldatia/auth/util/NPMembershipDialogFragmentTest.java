package com.aldatia.auth.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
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

@RunWith(RobolectricTestRunner.class)
public class NPMembershipDialogFragmentTest {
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
        assertNotNull(find(d, "np_icon").getBackground());
        Button l = (Button) find(d, "np_l_button"), r = (Button) find(d, "np_r_button");
        assertEquals("Read", l.getText().toString());
        assertEquals("Join", r.getText().toString());
        l.performClick();
        assertTrue(d.isShowing());
        r.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        assertEquals(List.of("L", "R"), taps);
    }

    private static android.view.View find(Dialog d, String name) {
        return d.findViewById(NPUtil.getIDFromID(d.getContext(), name));
    }
}
