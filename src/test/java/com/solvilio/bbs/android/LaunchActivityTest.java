/*
 * Robolectric tests of the LaunchActivity entry points that Unity calls. They cover the startup
 * permission chain, sign-in and auth caching, switching, binding and transfer of accounts, event
 * logging, achievements, the support centre, Google and MyCard purchases, activity result routing,
 * rating dialogs and the VIP dialog. Answers go out as UnityPlayer messages of the form "target
 * json" and are read through last. Dialogs are driven by finding a view by its text, hint or
 * content description in the latest dialog. Time moves by idling the main looper, and the
 * activity's currentTimeMillis follows that clock.
 */
package com.solvilio.bbs.android;

import static android.Manifest.permission.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.aldatia.authclient_three.NPPlayGameSDK;
import com.aldatia.niceplaygb.AldaTiaGBillingV3;
import com.aldatia.niceplaymycard.AldaTiaMyCardActivity;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.*;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

// The app's package is instrumented so that its System.currentTimeMillis follows Robolectric's clock.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.solvilio.bbs.android")
public class LaunchActivityTest {
    private ActivityController<LaunchActivity> ctl;
    private LaunchActivity act;

    @Before
    public void clear() {
        // UnityPlayer.messages is static and shared by all tests, so it is emptied before each
        // one.
        UnityPlayer.messages.clear();
    }

    /**
     * Permissions are granted before the activity is built, because the permission chain starts
     * during setup and checks them then.
     */
    private void start(String... granted) {
        grant(granted);
        ctl = Robolectric.buildActivity(LaunchActivity.class).setup();
        act = ctl.get();
    }

    private void grant(String... p) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(p);
    }

    /**
     * The tests treat a refresh token call with GET_ACCOUNTS granted as signing in.
     */
    private void signIn() {
        grant(GET_ACCOUNTS);
        act.nsNewClient_RefreshToken();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The newest message must be the target, for example "GO Fn", followed by a space and a JSON
     * object. The text after that space is parsed as JSON.
     */
    private JSONObject last(String target) throws Exception {
        String m = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
        assertTrue(m, m.startsWith(target + " {"));
        return new JSONObject(m.substring(target.length() + 1));
    }

    private JSONObject auth(String lang) throws Exception {
        act.nsNewClient_Auth("GO", "Fn", lang);
        return last("GO Fn");
    }

    private static View find(View v, String s) {
        // The "" + prefix turns a null text, hint or description into the string "null" rather
        // than throwing. The search is depth first and the first match wins.
        if (v instanceof TextView && (s.equals("" + ((TextView) v).getText()) || s.equals("" + ((TextView) v).getHint()))
                || s.equals("" + v.getContentDescription())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), s);
            if (f != null) return f;
        }
        return null;
    }

    private static View v(String s) {
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), s);
    }

    private static void click(String s) {
        v(s).performClick();
        idle(0);
    }

    /**
     * Feeds a one-permission result. A grant of 0 is PERMISSION_GRANTED and -1 is
     * PERMISSION_DENIED.
     */
    private void result(int code, String p, int grant) {
        act.onRequestPermissionsResult(code, new String[]{p}, new int[]{grant});
    }

    private void requested(String p, int code) {
        ShadowActivity.PermissionsRequest r = shadowOf(act).getLastRequestedPermission();
        assertEquals(code, r.requestCode);
        assertArrayEquals(new String[]{p}, r.requestedPermissions);
    }

    private List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    // Runs the screen that act started for a result and hands its answer back.
    private void answer(Class<? extends Activity> c) {
        ShadowActivity.IntentForResult r = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(c.getName(), r.intent.getComponent().getClassName());
        // Only create runs, so the result code and intent must be set in onCreate. receiveResult
        // then calls act's onActivityResult under the request code of the matching start.
        Activity a = Robolectric.buildActivity(c, r.intent).create().get();
        shadowOf(act).receiveResult(r.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
    }

    @Test
    public void startWalksThePermissionChain() {
        start(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE);
        // With phone state and write storage granted, both checks report OK at once. Each later
        // next-step tap asks for one permission in turn: read storage with code 3, accounts with
        // code 4 and camera with code 5.
        assertEquals(asList("AldatiaManager CheckReadPhonePermissionOK ", "AldatiaManager CheckWriteStoragePermissionOK "),
                UnityPlayer.messages);
        click("下一步");
        requested(READ_EXTERNAL_STORAGE, 3);
        grant(READ_EXTERNAL_STORAGE);
        result(3, READ_EXTERNAL_STORAGE, 0);
        click("下一步");
        requested(GET_ACCOUNTS, 4);
        grant(GET_ACCOUNTS);
        result(4, GET_ACCOUNTS, 0);
        // Once accounts are granted, the state of the camera permission is logged as DENIED before
        // it is requested.
        assertTrue(logs("AldaTiaUnitySDK").contains("permission CAMERA : DENIED"));
        click("下一步");
        requested(CAMERA, 5);
    }

    @Test
    public void deniedPermissionHintsOrOpensSettingsAndEmptyResultRestarts() {
        start();
        // With the rationale flag set, a denial of code 3 shows a hint whose confirm button asks
        // again with code 3. A denial of code 4 without the rationale flag offers a settings
        // button that opens this app's details screen.
        shadowOf(act.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
        result(3, READ_EXTERNAL_STORAGE, -1);
        click("確定");
        requested(READ_EXTERNAL_STORAGE, 3);
        result(4, GET_ACCOUNTS, -1);
        click("設置");
        Intent i = shadowOf(act).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
        assertEquals("package:com.solvilio.bbs.android", i.getDataString());
        grant(READ_PHONE_STATE);
        ctl.pause().resume();
        // An empty result for code 1 restarts the chain. Phone state is now granted, so it reports
        // OK a second time, which makes two equal messages.
        act.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals(Collections.nCopies(2, "AldatiaManager CheckReadPhonePermissionOK "), UnityPlayer.messages);
    }

    @Test
    public void authAnswersFromCacheForThreeMinutesThenRefreshes() throws Exception {
        start(GET_ACCOUNTS);
        act.nsNewClient_RefreshToken(); // the sign-in starts the window now
        JSONObject a = auth("cht");
        assertEquals(1, a.getInt("code"));
        assertFalse(a.has("binding"));
        // The cached answer lasts 180 000 ms, which is three minutes. At 179 999 ms after sign-in
        // the token is unchanged. One more millisecond brings a new token for the same uid, now
        // with binding set to false.
        idle(179_999);
        assertEquals(a.getString("token"), auth("cht").getString("token"));
        idle(1);
        JSONObject b = auth("cht");
        assertEquals(a.getString("uid"), b.getString("uid"));
        assertNotEquals(a.getString("token"), b.getString("token"));
        assertFalse(b.getBoolean("binding"));
    }

    @Test
    public void languageCodes() throws Exception {
        start();
        // The language is 1 before any auth. Each auth then sets it from its code: CHS gives 2,
        // Cht gives 1, and eng, kr, jp and de all give 0.
        assertEquals(1, NPPlayGameSDK.getInstance().getLanguage());
        String[] codes = {"CHS", "Cht", "eng", "kr", "jp", "de"};
        int[] want = {2, 1, 0, 0, 0, 0};
        for (int i = 0; i < codes.length; i++) {
            auth(codes[i]);
            assertEquals(want[i], NPPlayGameSDK.getInstance().getLanguage());
        }
    }

    @Test
    public void permissionsDeniedAnswersOnlyAWaitingAuth() throws Exception {
        start();
        assertTrue(UnityPlayer.messages.isEmpty());
        // Without permissions the auth waiting at startup fails with Login Error. A later auth,
        // even after 180 000 ms, answers code -1, and a refresh sends nothing, so the count stays
        // at two.
        assertEquals("Login Error", auth("eng").getString("info"));
        idle(180_000);
        assertEquals(-1, auth("eng").getInt("code"));
        assertEquals(2, UnityPlayer.messages.size());
        act.nsNewClient_RefreshToken();
        assertEquals(2, UnityPlayer.messages.size());
    }

    @Test
    public void refreshTokenSignsInAnewSilently() throws Exception {
        start(GET_ACCOUNTS);
        JSONObject a = auth("eng");
        // The refresh sends no message of its own, yet the next auth returns a new token for the
        // same uid.
        act.nsNewClient_RefreshToken();
        assertEquals(1, UnityPlayer.messages.size());
        JSONObject b = auth("eng");
        assertEquals(a.getString("uid"), b.getString("uid"));
        assertNotEquals(a.getString("token"), b.getString("token"));
    }

    @Test
    public void webLoginNeedsSignInAndGoogle() throws Exception {
        start();
        // Before sign-in web login answers -1. After sign-in it reports that the account is not
        // bound to Google. After Bind in the switch dialog it answers code 1 with the account "np"
        // plus the uid and a non-empty password.
        act.nsNewClient_WebLogin("GO", "Fn");
        assertEquals(-1, last("GO Fn").getInt("code"));
        signIn();
        act.nsNewClient_WebLogin("GO", "Fn");
        assertEquals("尚未綁定GOOGLE，請至設定綁定GOOGLE", last("GO Fn").getString("info"));
        act.nsNewClient_switchAndBindAcc("GO", "Fn");
        click("Bind");
        act.nsNewClient_WebLogin("GO", "Fn");
        JSONObject w = last("GO Fn");
        assertEquals(1, w.getInt("code"));
        assertEquals("np" + auth("eng").getString("uid"), w.getString("account"));
        assertFalse(w.getString("password").isEmpty());
    }

    @Test
    public void switchAndBind() throws Exception {
        start();
        act.nsNewClient_switchAndBindAcc("GO", "Fn");
        // Switch before sign-in reports Switch error. After sign-in, Bind reports type Binding
        // with the same uid and binding true. After a refresh the name is filled. Switch then
        // moves to a different uid, and Close answers code 0.
        click("Switch");
        assertEquals("Switch error", last("GO Fn").getString("info"));
        signIn();
        String uid = auth("eng").getString("uid");
        act.nsNewClient_switchAndBindAcc("GO", "Fn");
        click("Bind");
        JSONObject b = last("GO Fn");
        assertEquals("Binding", b.getString("type"));
        assertEquals(uid, b.getString("uid"));
        assertTrue(b.getBoolean("binding"));
        act.nsNewClient_RefreshToken();
        assertFalse(auth("eng").getString("name").isEmpty());
        act.nsNewClient_switchAndBindAcc("GO", "Fn");
        click("Switch");
        JSONObject s = last("GO Fn");
        assertEquals("Switch", s.getString("type"));
        assertNotEquals(uid, s.getString("uid"));
        act.nsNewClient_switchAndBindAcc("GO", "Fn");
        click("Close");
        assertEquals(0, last("GO Fn").getInt("code"));
    }

    @Test
    public void transferAccount() throws Exception {
        start(GET_ACCOUNTS);
        // Confirm reports Transfer Success and echoes the uid and token that were passed in. Close
        // on the same dialog reports Transfer Failed.
        act.nsNewClient_TransferAccount("GO", "Fn", "12345678", "tok");
        click("Confirm");
        JSONObject t = last("GO Fn");
        assertEquals("Transfer Success", t.getString("info"));
        assertEquals("12345678", t.getString("uid"));
        assertEquals("tok", t.getString("token"));
        act.nsNewClient_TransferAccount("GO", "Fn", "12345678", "tok");
        click("Close");
        assertEquals("Transfer Failed", last("GO Fn").getString("info"));
    }

    @Test
    public void eventLogOfEveryType() {
        start();
        // Each row is an event type followed by its arguments. STORE_COIN of type 3 logs TWD at
        // price 0.0, while type 1 needs both a currency and a price to log. GAME_START with no
        // arguments logs nothing either, so 15 calls give 13 lines. FIRST_PAY logs 30.0 as the
        // price with amount 100.
        String[][] calls = {{"GAME_START", "x"}, {"ROLE_CREATE", "w"}, {"MISSION", "t", "s", "m"}, {"GET_LEVEL", "t", "5"},
                {"STORE_COIN", "3", "100"}, {"STORE_COIN", "1", "100", "USD", "2.5"}, {"STORE_COIN", "1", "100", "USD"},
                {"GAME_COIN", "t", "7"}, {"PURCHASE_ITEM", "t", "1", "i"}, {"USE_ITEM", "i", "1"}, {"GAME_QUIT", "x"},
                {"GAME_RESUME", "x"}, {"REGISTRATION", "g"}, {"FIRST_PAY", "TWD", "100", "30"}, {"GAME_START"}};
        for (String[] c : calls) act.nsNewClient_AldaTiaEventLog(c[0], Arrays.copyOfRange(c, 1, c.length));
        assertEquals(asList("EventGameStart {ServerID=0, UID=}", "EventRoleCreate {Type=w, UID=}",
                "EventMission {MID=m, Status=s, Type=t, UID=}", "EventGetLevel {Amount=5, Type=t, UID=}",
                "EventGetStoreCoin 0.0 {Amount=100, Currency=TWD, Type=3, UID=}",
                "EventGetStoreCoin 2.5 {Amount=100, Currency=USD, Type=1, UID=}", "EventGetGameCoin {Amount=7, Type=t, UID=}",
                "EventItemPurchase {Amount=1, ItemID=i, Type=t, UID=}", "EventItemUse {Amount=1, ItemID=i, UID=}",
                "EventGameQuit", "EventGameResume", "EventRegistration {Registrationway=g, UID=}",
                "EventFirstPay 30.0 {Amount=100, Currency=TWD, UID=}"), logs("AldaTiaEvent"));
    }

    @Test
    public void achievementsNeedSignIn() {
        start();
        // The unlock before sign-in logs nothing. A step count of -1 unlocks outright. Steps add
        // up, so 2 and then 3 log a total of 5.
        act.nsNewClient_AchievementUnlock("a", -1);
        signIn();
        act.nsNewClient_AchievementUnlock("a", -1);
        act.nsNewClient_AchievementUnlock("b", 2);
        act.nsNewClient_AchievementUnlock("b", 3);
        assertEquals(asList("accomplishment a unlocked", "accomplishment b steps 2", "accomplishment b steps 5"),
                logs("NPPlayGameSDK"));
    }

    @Test
    public void supportCenterOpensForSignedInRole() {
        start();
        // Before sign-in no activity starts. After sign-in the started URI carries appid bbs and
        // the server and role ids passed in.
        act.nsNewClient_StartSupportCenter("s1", "r1");
        assertNull(shadowOf(act).getNextStartedActivity());
        signIn();
        act.nsNewClient_StartSupportCenter("s1", "r1");
        Uri u = shadowOf(act).getNextStartedActivity().getData();
        assertEquals(asList("bbs", "s1", "r1"),
                asList(u.getQueryParameter("appid"), u.getQueryParameter("serverid"), u.getQueryParameter("userid")));
    }

    @Test
    public void buyProduct() throws Exception {
        start();
        // Before sign-in a purchase answers code 0 without starting billing. A billing result with
        // no paid answer queued gives -1. After answerNextPaid("T9") the result is code 1 with
        // trade id T9 and the caller's order id o1.
        act.nsNewClient_BuyProduct("GO", "Fn", "sku", "o1", "s1", "r1", "key");
        assertEquals(0, last("GO Fn").getInt("code"));
        signIn();
        act.nsNewClient_BuyProduct("GO", "Fn", "sku", "o1", "s1", "r1", "key");
        answer(AldaTiaGBillingV3.class);
        assertEquals(-1, last("GO Fn").getInt("code"));
        AldaTiaGBillingV3.answerNextPaid("T9");
        act.nsNewClient_BuyProduct("GO", "Fn", "sku", "o1", "s1", "r1", "key");
        answer(AldaTiaGBillingV3.class);
        JSONObject p = last("GO Fn");
        assertEquals(asList(1, "T9", "o1"), asList(p.getInt("code"), p.getString("tradeid"), p.getString("orderid")));
    }

    @Test
    public void myCardPurchases() throws Exception {
        start();
        // The two MyCard calls differ only in the type extra. Unpaid answers give code -11 each,
        // and after answerNextPaid the small payment answers 1.
        act.PurchaseMyCard_SerialNumber("u1", "s1", "GO", "Fn");
        assertEquals("type_serial_number", shadowOf(act).peekNextStartedActivityForResult().intent.getStringExtra("type"));
        answer(AldaTiaMyCardActivity.class);
        act.PurchaseMyCard_SmallPay("u1", "s1", "GO", "Fn");
        assertEquals("type_small_payment", shadowOf(act).peekNextStartedActivityForResult().intent.getStringExtra("type"));
        answer(AldaTiaMyCardActivity.class);
        assertEquals(Collections.nCopies(2, "GO Fn {\"code\":-11}"), UnityPlayer.messages);
        AldaTiaMyCardActivity.answerNextPaid();
        act.PurchaseMyCard_SmallPay("u1", "s1", "GO", "Fn");
        answer(AldaTiaMyCardActivity.class);
        assertEquals(1, last("GO Fn").getInt("code"));
    }

    @Test
    public void resultsRoutedByRequestCodeAndNullAnswersMinus99() throws Exception {
        start();
        // The VIP dialog call sets GO Fn as the answer target without sending anything, as the
        // final count of 2 shows. GBilling_REQUEST with null data and 610 with an empty intent
        // both answer -99. Codes 54768 and 7 with null data send nothing.
        act.nsNewClient_VIPDialog("GO", "Fn", 0);
        act.onActivityResult(AldaTiaGBillingV3.GBilling_REQUEST, 0, null);
        assertEquals(-99, last("GO Fn").getInt("code"));
        act.onActivityResult(610, 0, new Intent());
        assertEquals(-99, last("GO Fn").getInt("code"));
        act.onActivityResult(54768, 0, null);
        act.onActivityResult(7, 0, null);
        assertEquals(2, UnityPlayer.messages.size());
    }

    @Test
    public void newStarRating() throws Exception {
        start();
        act.nsNewClient_NewStarRating("GO", "Fn", 1, "s", "r");
        // The star labelled 4 is tapped before Submit, which reports code 1, selection 4 and the
        // typed message. Close reports 0, 0 and an empty message.
        click("4");
        ((EditText) v("Message")).setText("good");
        click("Submit");
        JSONObject r = last("GO Fn");
        assertEquals(asList(1, 4, "good"), asList(r.getInt("code"), r.getInt("selection"), r.getString("message")));
        act.nsNewClient_NewStarRating("GO", "Fn", 1, "s", "r");
        click("Close");
        r = last("GO Fn");
        assertEquals(asList(0, 0, ""), asList(r.getInt("code"), r.getInt("selection"), r.getString("message")));
    }

    @Test
    public void starRatingButtonsFromMap() throws Exception {
        start();
        Map<String, String> args = new HashMap<>();
        args.put("ratingButtonTxt", "R");
        args.put("serviceButtonTxt", "S");
        args.put("cancelButtonTxt", "C");
        args.put("color", "#FF0000");
        // Each row holds a button text, the expected code and the expected info, both read back as
        // strings. The colour from the map, #FF0000, equals Color.RED and is applied to each
        // button's text.
        String[][] taps = {{"R", "1", "1"}, {"S", "1", "2"}, {"C", "0", "0"}};
        for (String[] t : taps) {
            act.nsNewClient_StarRating("GO", "Fn", 1, "s", "r", args);
            assertEquals(Color.RED, ((TextView) v(t[0])).getCurrentTextColor());
            click(t[0]);
            JSONObject r = last("GO Fn");
            assertEquals(asList(t[1], t[2]), asList(r.getString("code"), r.getString("info")));
        }
    }

    @Test
    public void vipDialogRewardsWithToolListInfo() throws Exception {
        start(GET_ACCOUNTS);
        act.nsNewClient_SetToolListInfo("role1", "srv1");
        act.nsNewClient_VIPDialog("GO", "Fn", 1);
        // Bind sends two messages: the answer to GO Fn first, then a reward to NsSDKCallBackReward
        // with code 1 and reward id 9. The reward's Info is a JSON string with the role and server
        // ids from SetToolListInfo. Cancel answers code 0.
        click("Bind");
        assertEquals(2, UnityPlayer.messages.size());
        assertTrue(UnityPlayer.messages.get(0).startsWith("GO Fn {"));
        JSONObject r = last("_AldaTiaRuntime NsSDKCallBackReward");
        assertEquals(asList(1, 9), asList(r.getInt("code"), r.getInt("reward_id")));
        JSONObject info = new JSONObject(r.getString("Info"));
        assertEquals(asList("role1", "srv1"), asList(info.getString("roleId"), info.getString("serverId")));
        act.nsNewClient_VIPDialog("GO", "Fn", 1);
        click("Cancel");
        assertEquals(0, last("GO Fn").getInt("code"));
    }

    @Test
    public void firebaseTokenIsKept() {
        start();
        // The Firebase token is non-null and stays the same on a second call.
        String t = LaunchActivity.GetFirebaseToken();
        assertNotNull(t);
        assertEquals(t, LaunchActivity.GetFirebaseToken());
    }
}
