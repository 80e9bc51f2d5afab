/*
 * Robolectric tests for the QR code login helper: the intent that opens the scanner, parsing of
 * the scanner's activity result, and the flow from scan to a confirmation dialog to a login that
 * ends in a toast. Before each test a ToolListServer is started at the URL held in the app's
 * resources, so the confirmed login has a server to answer it.
 */
package com.aldatia.auth.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.aldatia.toollistserver.ToolListServer;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.solvilio.bbs.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NPQRCodeToolTest {
    private Activity act;

    @Before
    public void setUp() {
        act = Robolectric.buildActivity(Activity.class).setup().get();
        ToolListServer.start(act.getString(R.string.toollist_server_url));
    }

    /**
     * Builds a reply shaped like the scanner's result, with the scanned text under SCAN_RESULT and
     * the format QR_CODE, so parseActivityResult can be fed without a real scan.
     */
    private static Intent scan(String contents) {
        return new Intent().putExtra("SCAN_RESULT", contents).putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
    }

    @Test
    public void scanIntentAndResults() {
        Intent i = NPQRCodeTool.createScanIntent(act);
        assertEquals(CaptureActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("com.google.zxing.client.android.SCAN", i.getAction());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET, i.getFlags());

        // 1334763 is the request code the tool accepts. A canceled result with null data still
        // gives a result object whose contents are null, but any other request code, such as 1,
        // gives null itself.
        assertEquals("tok", NPQRCodeTool.parseActivityResult(1334763, Activity.RESULT_OK, scan("tok")).getContents());
        assertNull(NPQRCodeTool.parseActivityResult(1334763, Activity.RESULT_CANCELED, null).getContents());
        assertNull(NPQRCodeTool.parseActivityResult(1, Activity.RESULT_OK, scan("tok")));
    }

    /**
     * Parses and processes one scan, checks the confirmation message, and presses the positive
     * button. The login answer arrives off the main thread, so the loop polls up to 400 rounds of
     * idle plus 20 ms sleep, about 8 seconds, until the expected toast text is the latest one.
     */
    private void confirmAndAwait(String contents, String toast) throws Exception {
        NPQRCodeTool.prcessScanningResult(act, NPQRCodeTool.parseActivityResult(1334763, Activity.RESULT_OK, scan(contents)));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否使用此 QR Code 登入？", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int n = 0; n < 400 && !toast.equals(ShadowToast.getTextOfLatestToast()); n++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmedScanLogsInAndEmptyContentIsRefused() throws Exception {
        // The login client is created first, before any confirmed scan is processed.
        NPQRCodeTool.createQRCodeLoginHttpClient(act);
        confirmAndAwait("login-token-1", "Success");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Empty contents are refused with only an error toast. assertSame shows that no new
        // confirmation dialog was opened, because the latest dialog is still the one from the
        // earlier scan.
        NPQRCodeTool.prcessScanningResult(act, NPQRCodeTool.parseActivityResult(1334763, Activity.RESULT_OK, scan("")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("scan qrcode err", ShadowToast.getTextOfLatestToast());
        assertSame(confirm, ShadowAlertDialog.getLatestAlertDialog());
    }
}
