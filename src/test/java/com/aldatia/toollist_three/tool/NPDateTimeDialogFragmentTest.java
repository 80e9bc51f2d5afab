/*
 * Robolectric tests of the two-step date and time dialog. The same title and button views are
 * relabelled between steps, and the picker container swaps the DatePicker for the TimePicker.
 * Before each test the fragment gets its texts from a Bundle and is shown in a plain Activity. Its
 * listener records each report as a status followed by the year, month, day, hour and minute.
 */
package com.aldatia.toollist_three.tool;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NPDateTimeDialogFragmentTest {
    private final List<String> events = new ArrayList<>();
    private NPDateTimeDialogFragment f;

    @Before
    public void show() {
        Bundle texts = new Bundle();
        texts.putString("selectDateTitle", "Date");
        texts.putString("selectDateBtn1", "Next");
        texts.putString("selectTimeTitle", "Time");
        texts.putString("selectDateBtn2", "Done");
        // The later setDialogBundle(null) leaves the first texts in place, since the title still
        // reads Date. The setters return the fragment, so the calls chain.
        f = NPDateTimeDialogFragment.newInstance().setDialogBundle(texts).setDialogBundle(null)
                .setDateTimePickerListener((status, b) -> events.add(status + " " + b.getInt("year") + "-"
                        + b.getInt("month") + "-" + b.getInt("day") + " " + b.getInt("hour") + ":" + b.getInt("minute")));
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        f.show(act.getFragmentManager(), "dt");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(android.view.View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void datePageThenTimePageReportTheChoiceOnce() {
        assertTrue(f.getDialog().isShowing());
        assertEquals("Date", f.titleTxt.getText().toString());
        assertEquals("Next", f.detailsTxt.getText().toString());
        assertSame(f.datePicker, f.datePickerLayout.getChildAt(0));
        // DatePicker months start at 0, so this is January 31. The report below carries month 1,
        // so the fragment adds one before handing the month on.
        f.datePicker.updateDate(2024, 0, 31);
        tap(f.detailsTxt);
        assertEquals("Time", f.titleTxt.getText().toString());
        assertEquals("Done", f.detailsTxt.getText().toString());
        // The container holds exactly one child, so the date picker was removed rather than left
        // beside the time picker.
        assertEquals(1, f.datePickerLayout.getChildCount());
        assertSame(f.timePicker, f.datePickerLayout.getChildAt(0));
        assertTrue(events.isEmpty());
        f.timePicker.setHour(21);
        f.timePicker.setMinute(5);
        tap(f.detailsTxt);
        // Only the second tap reports, once, with status 1. The null FragmentManager shows that
        // the fragment was dismissed.
        assertEquals(List.of("1 2024-1-31 21:5"), events);
        assertNull(f.getFragmentManager());
    }

    @Test
    public void closeReportsNothing() {
        f.datePicker.updateDate(2024, 11, 1);
        tap(f.detailsTxt);
        // Closing from the time page dismisses the fragment without any report, even though a date
        // was already chosen.
        tap(f.closeBtn);
        assertTrue(events.isEmpty());
        assertNull(f.getFragmentManager());
    }
}
