/*
 * Robolectric tests of the pre-registration page. Type 0 is a form where the user picks an area
 * code, asks for an SMS code, accepts the privacy box and binds. Type 1 is a finished page built
 * from JSON, with two link buttons that can each be hidden. A ToolListServer started at the
 * configured URL serves the page data, records each code it sends and answers the bind. Helpers
 * walk the content view breadth first to find views by class or by exact text, and await idles the
 * main looper until a condition holds.
 */
package com.aldatia.toollist_three.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.aldatia.toollistserver.ToolListServer;
import com.solvilio.bbs.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class NPPreRegistrationPageTest {
    private static final String APP = "bbs-android";
    private Activity act;
    private NPPreRegistrationPage page;

    @Before
    public void setUp() {
        act = Robolectric.buildActivity(Activity.class).setup().get();
        ToolListServer.start(act.getString(R.string.toollist_server_url));
        page = new NPPreRegistrationPage(act, 1, 550, 980, null, null);
    }

    private void show(int type, String data) {
        // Each call replaces the activity's content with a newly built view of the given type and
        // idles so that layout and any posted work run.
        act.setContentView(page.createBindingView(type, data, APP));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> List<T> all(Class<T> c) {
        List<T> found = new ArrayList<>();
        // Breadth first from the content root, so lists keep layout order. Index 0 of EditText is
        // the field sendCode fills and index 1 the field bind fills.
        List<View> todo = new ArrayList<>(List.of(act.findViewById(android.R.id.content)));
        while (!todo.isEmpty()) {
            View v = todo.remove(0);
            if (c.isInstance(v)) found.add(c.cast(v));
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) todo.add(((ViewGroup) v).getChildAt(i));
        }
        return found;
    }

    private TextView text(String s) {
        // Returns the first TextView whose text matches exactly, or null. Buttons are TextViews,
        // so this also finds buttons by their label.
        for (TextView t : all(TextView.class)) if (t.getText().toString().equals(s)) return t;
        return null;
    }

    private void await(BooleanSupplier done) throws Exception {
        // Polls up to 400 rounds of idle plus a 20 ms sleep, about 8 seconds, because server
        // answers arrive off the main thread. It then asserts the condition once more.
        for (int n = 0; n < 400 && !done.getAsBoolean(); n++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private void awaitToast(String s) throws Exception {
        await(() -> s.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void sendCode(String number) {
        all(EditText.class).get(0).setText(number);
        text("發送").performClick();
    }

    private void bind(String code) {
        all(EditText.class).get(1).setText(code);
        text("綁定").performClick();
    }

    private void assertLinks(String... urls) {
        List<Button> links = all(Button.class);
        for (int i = 0; i < urls.length; i++) {
            // Links are the Buttons in traversal order. Each click must start one ACTION_VIEW
            // activity whose data is the matching URL.
            links.get(i).performClick();
            Intent view = shadowOf(act).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(urls[i], view.getDataString());
        }
    }

    @Test
    public void formSendsCodeBindsAndShowsFinishedPage() throws Exception {
        show(0, ToolListServer.prePageData(APP));
        for (String s : new String[]{"手機預註冊", "國碼/行動電話", "簡訊驗證碼"}) assertNotNull(s, text(s));
        Spinner areas = all(Spinner.class).get(0);
        assertEquals(3, areas.getAdapter().getCount());
        // The spinner has three area entries, and index 1 is the +852 one. The code is later
        // looked up under 852 joined to the local number, which gives 85251234567.
        areas.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("香港 +852", areas.getSelectedItem());
        sendCode("51234567");
        awaitToast("驗證碼已發送");
        all(CheckBox.class).get(0).setChecked(true);
        // lastCodeFor returns the code the server recorded for the full number, so the bind uses
        // the code that was actually sent.
        bind(ToolListServer.lastCodeFor("85251234567"));
        // The finished page also loads a banner image into the first ImageView, so the wait covers
        // both the title and the drawable.
        await(() -> text("預註冊完成") != null && all(ImageView.class).get(0).getDrawable() != null);
        assertNotNull(text("感謝您的預約！遊戲上市時將以簡訊通知您領取好禮。"));
        assertNull(text("綁定"));
        // The progress dialog shown while binding is closed once the finished page is up.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertLinks("https://play.google.com/store/apps/details?id=com.solvilio.bbs.android", "https://line.me/R/ti/p/%40bbs");
    }

    @Test
    public void bindWaitsForPrivacyAndSentCodeAndRefusalsChangeNothing() throws Exception {
        show(0, ToolListServer.prePageData(APP));
        // With the privacy box unchecked, bind only shows the np_provicy_check toast.
        text("綁定").performClick();
        assertEquals(act.getString(R.string.np_provicy_check), ShadowToast.getTextOfLatestToast());
        all(CheckBox.class).get(0).setChecked(true);
        // An empty number is refused with a toast. A bind afterwards, with no code sent, opens no
        // dialog at all.
        sendCode("");
        awaitToast("請輸入手機號碼");
        bind("123456");
        assertNull(ShadowDialog.getLatestDialog());

        sendCode("987654321");
        awaitToast("驗證碼已發送");
        // A wrong code shows a progress dialog while the server answers. The error toast then
        // closes the dialog and leaves the form as it was.
        bind("x");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        awaitToast("驗證碼錯誤，請重新輸入");
        assertFalse(progress.isShowing());
        assertNotNull(text("手機預註冊"));
        assertNotNull(text("綁定"));
    }

    @Test
    public void finishedPageFromData() {
        // BtnStatus_A 0 hides the first link and BtnStatus_C 1 shows the second one, which opens
        // BtnUrl_C.
        show(1, "{\"Data\":[{\"Title\":\"完成\",\"Language\":\"en_US\",\"BtnStatus_A\":0,\"BtnStatus_C\":1,"
                + "\"BtnContent_C\":\"FB\",\"BannerURL\":\"\",\"ModalContent\":\"M\",\"BtnUrl_A\":\"a\",\"BtnUrl_C\":\"c\"}]}");
        assertNotNull(text("完成"));
        assertNotNull(text("M"));
        List<Button> links = all(Button.class);
        assertEquals(View.GONE, links.get(0).getVisibility());
        assertEquals(View.VISIBLE, links.get(1).getVisibility());
        links.get(1).performClick();
        assertEquals("c", shadowOf(act).getNextStartedActivity().getDataString());
    }

    @Test
    public void finishedPageRebuildsAndALinkNoAppOpensIsOnlyLogged() {
        show(1, "{\"Data\":[{\"Title\":\"完成\",\"Language\":\"en_US\",\"BtnStatus_A\":1,\"BtnStatus_C\":0,"
                + "\"BtnContent_C\":\"FB\",\"BannerURL\":\"\",\"ModalContent\":\"M\",\"BtnUrl_A\":\"\",\"BtnUrl_C\":\"c\"}]}");
        // The no-argument createBindingView rebuilds the last page. The title is counted once, so
        // the rebuilt view replaces the old one.
        act.setContentView(page.createBindingView());
        assertEquals(1, all(TextView.class).stream().filter(t -> t.getText().toString().equals("完成")).count());
        // checkActivities(true) makes an activity start that nothing resolves throw. The click on
        // a link with an empty BtnUrl_A starts nothing and the test does not fail, so the page
        // absorbs that failure.
        shadowOf(act.getApplication()).checkActivities(true);
        all(Button.class).get(0).performClick();
        assertNull(shadowOf(act).getNextStartedActivity());
    }
}
