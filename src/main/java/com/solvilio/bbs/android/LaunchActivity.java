/*
 * Bridges a Unity game to an account, billing, rating, VIP and analytics SDK, and runs a
 * runtime-permission chain at startup. Unity calls the public nsNewClient_* and MyCard methods,
 * and most of them first store a target game object and method name in shared fields. Results from
 * SDK listeners, dialogs and activity results are packed into a Hashtable, turned into JSON by
 * getCallbackJson, and sent by unityCallback to whichever target was stored last. Sign-in state
 * (uid, token, sign-in flag and token time) is filled only by the listener set in
 * initNPPlayGameSDK, and purchases, achievements and the support center require it. Init must run
 * before any other call because it creates the SDK reference, and onCreate does this; on the first
 * resume, permissions are checked one at a time in a fixed order.
 */
package com.solvilio.bbs.android;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;

import com.google.firebase.iid.FirebaseInstanceId;
import com.aldatia.authclient_three.NPCallBackKeys;
import com.aldatia.authclient_three.NPPlayGameKeys;
import com.aldatia.authclient_three.NPPlayGameSDK;
import com.aldatia.niceplayevent.AldaTiaEvent;
import com.aldatia.niceplayfivestarrate.NPRateBuilder;
import com.aldatia.niceplaygb.AldaTiaGBillingV3;
import com.aldatia.niceplaymycard.AldaTiaKeys;
import com.aldatia.niceplaymycard.AldaTiaMyCardActivity;
import com.aldatia.niceplaytoollist.NPToolList;
import com.aldatia.niceplaytoollist.AldaTiaToolKeys;
import com.aldatia.toollist_three.tool.OnToollistVIPListener;
import com.aldatia.vip_three.NPVIPDialog;
import com.unity3d.player.UnityPlayer;

import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

public class LaunchActivity extends com.unity3d.player.UnityPlayerNativeActivity {
    /**
     * Set in Init to the most recently created activity; nsNewClient_BuyProduct uses it as the
     * context of the billing intent.
     */
    public static LaunchActivity instance = null;
    public static final String TAG = "AldaTiaUnitySDK";
    private boolean mIsWaiting;
    private Activity mActivity;
    /**
     * Target method and game object for unityCallback. Most Unity-facing entry points overwrite
     * both, so a reply goes to whichever caller set them last, even when it answers an earlier
     * request.
     */
    private String mObserverUnityFuncName;
    private String mObserverUnityGameObjectName;

    /**
     * Account id and token from the latest sign-in, binding, switch or transfer callback; both are
     * empty strings until one arrives. The uid also tags analytics events and is the user id sent
     * to Play billing.
     */
    private String mNPGameUid = "";
    private String mNPToken = "";
    /**
     * mAppid holds the string resource named aldatia_app_name and mAppKey holds the one named
     * aldatia_app_id; Init reads both.
     */
    private String mAppid = "";
    private String mAppKey = "";
    /**
     * Language code chosen by the last nsNewClient_Auth (0, 1 or 2), passed to the
     * customer-service screen; stays 0 if Auth never ran.
     */
    private int mLanguage = 0;

    /**
     * Display name and icon URL from GooglePlaySignInSuccess, echoed in auth replies; empty
     * strings until that event arrives.
     */
    private String mGooglePlayPicUrl = "";
    private String mGooglePlayName = "";
    /**
     * True only after NPSignInSuccess. It is cleared by initNPPlayGameSDK, by
     * nsNewClient_RefreshToken and by a PermissionsDenied during a refresh, and it gates
     * purchases, achievements and the support center.
     */
    private boolean mIsSignIn;
    private NPPlayGameSDK npPlayGameSDK;

    private AldaTiaEvent nicePlaylogger;
    /**
     * Set by nsNewClient_Auth when it starts a refresh; it tells the listener that the next
     * NPSignInSuccess or PermissionsDenied must be answered to Unity, and the listener then clears
     * it.
     */
    private boolean mShouldRefresh;
    /**
     * Time of the last successful sign-in, or of Init before any sign-in; nsNewClient_Auth
     * measures its three-minute window from here.
     */
    private Timestamp mTokenTime;
    /**
     * Starts true so the first onResume runs the permission chain. onResume sets it false, and
     * only the settings button of ShowAppSetting sets it true again, so returning from settings
     * re-runs the chain.
     */
    private boolean checkpermission = true;

    /**
     * Activity request codes share onActivityResult with AldaTiaGBillingV3.GBilling_REQUEST and
     * must stay distinct from it and from each other.
     */
    private static final int GAME_SERVICE_REQUEST_CODE = 54768;
    /**
     * Permission request codes; onRequestPermissionsResult uses them to pick which permission's
     * check to repeat, so each must be unique.
     */
    private static final int REQUEST_READ_PHONE_STATE = 1;
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 2;
    private static final int REQUEST_READ_EXTERNAL_STORAGE = 3;
    private static final int REQUEST_GET_ACCOUNTS = 4;
    private static final int REQUEST_CAMERA = 5;
    private static final int REQUEST_START_BUY_CP_MYCARD = 610;
    private static final String str_gotosetting = "您尚未授予遊戲執行所需之必要權限，請按下【設置】前往設定。";
    private static final String str_hint = "您必須同意授予遊戲執行所需之權限，才能繼續進行遊戲。";
    private static final String PACKAGE_URL_SCHEME = "package:";
    /**
     * Explanation texts shown before each first permission request; both storage permissions use
     * str_external.
     */
    private String str_phone = "手機狀態權限：\n避免在使用者通話中音頻受遊戲音頻影響。";
    private String str_external = "外部儲存權限：\n避免使用者手機內建容量不足。";
    private String str_accounts = "手機帳號權限：\n避免遊戲資料遺失我們遊戲需要您手機中的帳號關連避免。";
    private String str_camera = "相機拍照權限：\n因為網頁資訊查詢，需要您手機的相機功能。";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "LaunchActivity onCreate()");
        // Init must come before the listener registration below, since Init is what assigns
        // npPlayGameSDK.
        Init();


        npPlayGameSDK.setToollistVIPListener(new OnToollistVIPListener() {
            @Override
            public void onEvent(int Code, String Info) {
                // The shared Unity target is overwritten for every event code, not only 1, so
                // later replies from paths that do not reset the target, such as a direct
                // nsNewClient_RefreshToken, also go to NsSDKCallBackReward.
                mObserverUnityGameObjectName = "_AldaTiaRuntime";
                mObserverUnityFuncName = "NsSDKCallBackReward";
                // Only code 1 is forwarded, always with reward_id 9; other codes are dropped
                // silently.
                if (Code == 1) {
                    Hashtable retHashAuth = new Hashtable();
                    retHashAuth.put("code", Code);
                    retHashAuth.put("Info", Info);
                    retHashAuth.put("reward_id", 9);
                    JSONObject retAuth = getCallbackJson(retHashAuth);
                    unityCallback(retAuth);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches by request code to Play billing, to the SDK sign-in flow (the code handed to
        // the SDK in Init), or to the card purchase activity; any other code only reaches the
        // superclass.
        if (requestCode == AldaTiaGBillingV3.GBilling_REQUEST) {
            BuyProductResultProc(data);
        } else if (requestCode == GAME_SERVICE_REQUEST_CODE) {
            npPlayGameSDK.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == REQUEST_START_BUY_CP_MYCARD) {
            BuyMyCardResultProc(data);
        }

    }

    private void Init() {
        // The instance is set before initNPPlayGameSDK runs, so everything after this line can
        // rely on it.
        instance = this;
        instance.initNPPlayGameSDK();
        mActivity = this;

        // getIdentifier returns 0 when no such string resource exists, and getString(0) then
        // throws Resources.NotFoundException, so both resources must be present for the activity
        // to start.
        int temp = mActivity.getResources().getIdentifier(
                "aldatia_app_name", "string",
                mActivity.getPackageName());
        mAppid = mActivity.getResources().getString(temp);

        temp = mActivity.getResources().getIdentifier("aldatia_app_id",
                "string", mActivity.getPackageName());
        mAppKey = mActivity.getResources().getString(temp);

        mIsWaiting = false;
        // Starts nsNewClient_Auth's window at launch. An Auth call less than three minutes after
        // start, before any sign-in, therefore answers from cached state (code -1) without
        // refreshing.
        mTokenTime = new Timestamp(System.currentTimeMillis());

        // AldaTiaLogger
        nicePlaylogger = new AldaTiaEvent(mActivity);

        // Gives the SDK the request code for its sign-in activity, so onActivityResult can hand
        // GAME_SERVICE_REQUEST_CODE results back to it.
        npPlayGameSDK.setLoginRequestCode(GAME_SERVICE_REQUEST_CODE);
    }

    public static String GetFirebaseToken() {
        // Static, so it needs no instance. FirebaseInstanceId.getToken returns null while no token
        // has been generated yet.
        return FirebaseInstanceId.getInstance().getToken();
    }

    // AldaTia 認証
    public void nsNewClient_Auth(String cbn, String fn, String lang) {
        mObserverUnityGameObjectName = cbn;
        mObserverUnityFuncName = fn;

        // Compared in lower case: "chs" gives 2, "cht" or "CHT" gives 1, and everything else,
        // including "eng", "kr" and "jp", gives 0.
        int language = 0;
        if (lang.toLowerCase().equals("chs")) {
            language = 2;
        } else if (lang.toLowerCase().equals("cht")) {
            language = 1;
        } else if (lang.toLowerCase().equals("eng")) {
            language = 0;
        } else if (lang.toLowerCase().equals("kr")) {
            language = 0;
        } else if (lang.toLowerCase().equals("jp")) {
            language = 0;
        } else {
            language = 0;
        }
        mLanguage = language;
        npPlayGameSDK.settingLanguage(language);

        Timestamp temp = new Timestamp(System.currentTimeMillis());
        // Integer division of elapsed milliseconds by 60000. For example, 179999 ms gives 2, so
        // cached state is reused, while 180000 ms gives 3, so a refresh starts.
        boolean shouldRefresh = (temp.getTime() - mTokenTime.getTime()) / 60000 >= 3;
        if (shouldRefresh == false) {
            if (mIsSignIn) {
                // Cached success reply. Unlike the reply sent after a refresh, it has no binding
                // key.
                Hashtable retHashAuth = new Hashtable();
                retHashAuth.put("code", 1);
                retHashAuth.put("uid", mNPGameUid);
                retHashAuth.put("token", mNPToken);
                retHashAuth.put("name", mGooglePlayName);
                retHashAuth.put("photo", mGooglePlayPicUrl);
                JSONObject retAuth = getCallbackJson(retHashAuth);
                unityCallback(retAuth);
            } else {
                Hashtable retHashAuth = new Hashtable();
                retHashAuth.put("code", -1);
                retHashAuth.put("info", "Login Error");
                JSONObject retAuth = getCallbackJson(retHashAuth);
                unityCallback(retAuth);
            }
        } else {
            // On this path the reply comes later from the listener, on NPSignInSuccess or
            // PermissionsDenied. mShouldRefresh must be set before the refresh starts so the
            // listener knows to answer.
            mShouldRefresh = true;
            nsNewClient_RefreshToken();
        }
    }

    //AldaTia WebLogin
    public void nsNewClient_WebLogin(String gameObjectName,String funcName)
    {
        mObserverUnityGameObjectName = gameObjectName;
        mObserverUnityFuncName = funcName;

        // The SDK screen is built on the Android UI thread; its outcome reaches the listener below
        // and goes to the target stored above.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run()
            {
                NPToolList toolList = new NPToolList();
                toolList.getWebAccountLogin(mActivity, mAppid, mAppKey, new NPToolList.onToolListListener() {
                    @Override
                    public void onEvent(int code, String msg, Bundle bundle) {
                        // Code 1 forwards the account and password from the bundle. Codes -1 and
                        // -11 get fixed texts, and any other code gets "Error" with the code kept.
                        switch (code)
                        {
                            case 1: {
                                String Account = bundle.getString(AldaTiaToolKeys.Account.toString());
                                String Password = bundle.getString(AldaTiaToolKeys.Password.toString());
                                Hashtable getWebLoginCode = new Hashtable();
                                getWebLoginCode.put("code", code);
                                getWebLoginCode.put("account", Account);
                                getWebLoginCode.put("password", Password);
                                JSONObject getWebLoginInfo = getCallbackJson(getWebLoginCode);
                                unityCallback(getWebLoginInfo);
                                break;
                            }
                            case -1:
                            {
                                Hashtable getWebLoginFailCode = new Hashtable();
                                getWebLoginFailCode.put("code", code);
                                getWebLoginFailCode.put("info", "獲取失敗");
                                JSONObject getWebLoginFailInfo = getCallbackJson(getWebLoginFailCode);
                                unityCallback(getWebLoginFailInfo);
                                break;
                            }
                            case -11:
                            {
                                Hashtable getWebLoginNoGoogleCode = new Hashtable();
                                getWebLoginNoGoogleCode.put("code", code);
                                getWebLoginNoGoogleCode.put("info", "尚未綁定GOOGLE，請至設定綁定GOOGLE");
                                JSONObject getWebLoginNoGoogleInfo = getCallbackJson(getWebLoginNoGoogleCode);
                                unityCallback(getWebLoginNoGoogleInfo);
                                break;
                            }
                            default: {
                                Hashtable getWebLoginFail = new Hashtable();
                                getWebLoginFail.put("code", code);
                                getWebLoginFail.put("info", "Error");
                                JSONObject getWebLoginFailObject = getCallbackJson(getWebLoginFail);
                                unityCallback(getWebLoginFailObject);
                            }
                        }
                    }
                });
            }
        });
    }

    //AldaTia 切換/綁定帳號
    public void nsNewClient_switchAndBindAcc(String GO, String FuncName)
    {
        mObserverUnityGameObjectName = GO;
        mObserverUnityFuncName = FuncName;

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run()
            {
                // The outcome arrives through the listener set in initNPPlayGameSDK:
                // BindindSuccess or SwitchAccountSuccess (code 1 with a type), SwitchAccountError
                // (-1) or SwitchBindDialogClose (0).
                npPlayGameSDK.showSwitchAndBindDialog();
            }
        });
    }

    //AldaTia 轉移帳號
    public void nsNewClient_TransferAccount(String GO, String FuncName,String NPGameUid, String NPToken)
    {
        mObserverUnityGameObjectName = GO;
        mObserverUnityFuncName = FuncName;

        UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
            public void run() {
                // Uses the caller's uid and token rather than the stored ones. The outcome arrives
                // as AccountTransferSuccess (1, with new uid and token) or
                // AccountTransferDialogClose (0).
                npPlayGameSDK.showTransferCustomDialog(NPGameUid, NPToken);
            }
        });
    }

    // AldaTia 重新啟動APP
    public void nsNewClient_RestartSelfApp() {
        // Finishes the activity and then ends the process; nothing here starts the app again.
        mActivity.finish();
        System.exit(0);
    }

    // AldaTia Event Log
    public void nsNewClient_AldaTiaEventLog(String type, String[] data) {
        /**
         *    AldaTiaEvent 參數對照表
         *    [新增角色] nsNewClient_AldaTiaEventLog("ROLE_CREATE", String[] {Type});
         *    [註冊] nsNewClient_AldaTiaEventLog("REGISTRATION", String[] {Registrationway});
         *    [接任務] nsNewClient_AldaTiaEventLog("MISSION", String[] {Type, Status, MID});
         *    [玩家等級提升] nsNewClient_AldaTiaEventLog("GET_LEVEL", String[] {Type, Amount});
         *    [首儲]  nsNewClient_AldaTiaEventLog("FIRST_PAY", String[] {Currency, Amount, Sale});
         *    [一般儲值] nsNewClient_AldaTiaEventLog("STORE_COIN", String[] {Type, Amount, Currency, Sale});
         *    [遊戲獲得貨幣] nsNewClient_AldaTiaEventLog("GAME_COIN", String[] {Type, Amount});
         *    [消耗道具] nsNewClient_AldaTiaEventLog("USE_ITEM", String[] {ItemID, Amount});
         *    [購買道具] nsNewClient_AldaTiaEventLog("PURCHASE_ITEM", String[] {Type, Amount, ItemID});
         */

        // 以下為需要自定義標籤之事件，其參數列表下：
        if (data.length > 0) {
            // Every type, including GAME_START, GAME_QUIT and GAME_RESUME, which read no data, is
            // logged only when data has at least one element. An unknown type builds params and
            // logs nothing.
            Bundle params = new Bundle();
            params.putString("UID", mNPGameUid);
            if ( type.equals("GAME_START") ) {               // 進入遊戲
                // GAME_START always sends ServerID "0" rather than a caller value.
                params.putString("ServerID", "0");
                nicePlaylogger.logEvent("EventGameStart", params);

            }else if ( type.equals("ROLE_CREATE") ) {        // 新增角色
                String role_typ = data[0];                   // Type
                params.putString("Type", role_typ);
                nicePlaylogger.logEvent("EventRoleCreate", params);

            }else if( type.equals("MISSION") ){              // 任務
                // MISSION and PURCHASE_ITEM need at least three elements, and GET_LEVEL, GAME_COIN
                // and USE_ITEM need two; a shorter array throws ArrayIndexOutOfBoundsException out
                // of this method.
                String mission_typ = data[0];                // Type
                String mission_status = data[1];             // Status
                String mission_id = data[2];                 // Mission ID
                params.putString("Type", mission_typ);
                params.putString("Status", mission_status);
                params.putString("MID", mission_id);
                nicePlaylogger.logEvent("EventMission", params);

            }else if( type.equals("GET_LEVEL") ){            // 遊戲獲得等級
                String lv_typ = data[0];                     // Type
                String lv_amount = data[1];                  // level amount
                params.putString("Type", lv_typ);
                params.putString("Amount", lv_amount);
                nicePlaylogger.logEvent("EventGetLevel", params);

            }else if( type.equals("STORE_COIN") ){           // 商城儲值
                String coin_typ = data[0];                   // StoreCoin Type
                String coin_amount = data[1];                // StoreCoin amount
                params.putString("Type", coin_typ);
                params.putString("Amount", coin_amount);

                // Type "3" is logged as TWD with value 0.0 whatever else is passed. Other types
                // need more than three elements or nothing is logged: {"1","100"} logs nothing,
                // while {"1","100","USD","4.99"} logs 4.99 in USD.
                if( coin_typ.compareTo("3") == 0 ) // Currency=TWD
                {
                    params.putString("Currency", "TWD");
                    nicePlaylogger.logEvent("EventGetStoreCoin", 0.0, params);
                }
                else /*** STORE_COIN event   ****/
                {
                    if( data.length > 3 )
                    {
                        String coin_currency = data[2];          // Currency
                        // A price that is not a number makes parseDouble throw
                        // NumberFormatException, which propagates to the caller before anything is
                        // logged.
                        Double coin_sale = Double.parseDouble(data[3]);        // Price
                        params.putString("Currency", coin_currency);
                        nicePlaylogger.logEvent("EventGetStoreCoin", coin_sale, params);
                    }
                }
            }else if( type.equals("GAME_COIN") ){            // 遊戲獲得貨幣
                String gamecoin_typ = data[0];               // GameCoin Type
                String gamecoin_amount = data[1];            // GameCoin amount
                params.putString("Type", gamecoin_typ);
                params.putString("Amount", gamecoin_amount);
                nicePlaylogger.logEvent("EventGetGameCoin", params);
            }else if( type.equals("PURCHASE_ITEM")) {        // 購買道具
                String buyitem_typ = data[0];                // Type
                String buyitem_amount = data[1];             // item amount
                String buyitem_id = data[2];                 // item id
                params.putString("Type", buyitem_typ);
                params.putString("Amount", buyitem_amount);
                params.putString("ItemID", buyitem_id);
                nicePlaylogger.logEvent("EventItemPurchase", params);
            }else if(type.equals("USE_ITEM")) {              // 使用道具
                String useitem_id = data[0];                 // item id
                String useitem_amount = data[1];             // item amount
                params.putString("ItemID", useitem_id);
                params.putString("Amount", useitem_amount);
                nicePlaylogger.logEvent("EventItemUse", params);
            } else if( type.equals("GAME_QUIT") ){           // 離開遊戲
                // GAME_QUIT and GAME_RESUME log without params, so the uid put into params above
                // is not attached.
                nicePlaylogger.logEvent("EventGameQuit");
            }else if ( type.equals("GAME_RESUME") ) {        // 進入遊戲
                nicePlaylogger.logEvent("EventGameResume");
            }else if( type.equals("REGISTRATION") ){         // 註冊
                String user_uid = data[0];                   // registration way
                // The first element is sent under the Registrationway key.
                params.putString("Registrationway", user_uid);
                nicePlaylogger.logEvent("EventRegistration", params);
            }else if( type.equals("FIRST_PAY") ){            // 首儲
                String coin_currency = data[0];              // Currency
                String coin_amount = data[1];                // StoreCoin amount
                // The order is currency, amount, price, unlike STORE_COIN's type, amount,
                // currency, price; the parsed price becomes the event value.
                Double coin_sale = Double.parseDouble(data[2]);    // Price
                params.putString("Currency", coin_currency);
                params.putString("Amount", coin_amount);
                nicePlaylogger.logEvent("EventFirstPay", coin_sale, params);
            }
        }
    }

    // AldaTia 成就
    public void nsNewClient_AchievementUnlock(String theId, int amount) {
        // Requires sign-in; otherwise the call is only logged, and Unity gets no reply in either
        // case because this method takes no callback target.
        if (mIsSignIn) {
            // An amount of -1 or less unlocks outright. Zero or more increments by that amount, so
            // 0 still takes the increment path.
            if (amount <= -1) {
                npPlayGameSDK.unlockAccomplishments(theId);
            } else {
                npPlayGameSDK.incrementAccomplishments(theId, amount);
            }
        } else {
            Log.d(TAG, "unlock Achievement fail. not sign in");
        }
    }

    // AldaTia 客服中心
    public void nsNewClient_StartSupportCenter(String serverid, String roleid) {
        Log.d(TAG, String.format("StartSupportCenter, serverid=%s, roleid=%s", serverid, roleid));
        if (mIsSignIn) {
            // The role id is what the support screen receives as the user id. The language is
            // mLanguage from the last Auth, and no Unity reply is sent.
            final String userid = roleid;
            Log.d(TAG, String.format("StartSupportCenter, userid=%s", userid));
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                public void run() {
                    npPlayGameSDK.showCustomerService(mAppid, serverid, userid, mLanguage);
                }
            });
        } else {
            Log.d(TAG, "StartSupportCenter, not sign in.");
        }
    }

    // google pay 付費產品
    private void BuyProductResultProc(Intent data) {
        // A null intent is reported as -99 to the current target.
        if (data == null) {
            Hashtable retHashSwitch = new Hashtable();
            retHashSwitch.put("code", -99);
            retHashSwitch.put("info", "BuyProductResultProc Intent is null");
            JSONObject retSwitch = getCallbackJson(retHashSwitch);
            unityCallback(retSwitch);
        } else {
            // Code 1 forwards the trade and order ids, -11 sends a fixed text, and any other code
            // forwards the SDK's message.
            int code = data.getExtras().getInt(AldaTiaGBillingV3.code);
            String info = data.getExtras().getString(AldaTiaGBillingV3.message);
            if (code == 1) {
                String tradeid = data.getExtras().getString(AldaTiaGBillingV3.Tradeid);
                String orderid = data.getExtras().getString(AldaTiaGBillingV3.Order);
                Hashtable retHashSwitch = new Hashtable();
                retHashSwitch.put("code", code);
                retHashSwitch.put("tradeid", tradeid);
                retHashSwitch.put("orderid", orderid);
                JSONObject retSwitch = getCallbackJson(retHashSwitch);
                unityCallback(retSwitch);
            } else if (code == -11) {
                Hashtable retHashSwitch = new Hashtable();
                retHashSwitch.put("code", code);
                retHashSwitch.put("info", "尚未綁定Google，請至設定綁定Google");
                JSONObject retSwitch = getCallbackJson(retHashSwitch);
                unityCallback(retSwitch);
            } else {
                Hashtable retHashSwitch = new Hashtable();
                retHashSwitch.put("code", code);
                retHashSwitch.put("info", info);
                JSONObject retSwitch = getCallbackJson(retHashSwitch);
                unityCallback(retSwitch);
            }
        }
    }

    // google pay 付費產品
    public void nsNewClient_BuyProduct(String cbn, String fn, String signid, String ordid, String serverid, String roleid, String base64EncodedPublicKey) {
        mObserverUnityGameObjectName = cbn;
        mObserverUnityFuncName = fn;
        // When not signed in, code 0 is sent right away and billing never starts.
        if (mIsSignIn) {
            String SKU_GAS = signid;
            String Order_id = ordid;
            // The stored uid is sent as the billing user id. DebugMode is always true here.
            String UserId = mNPGameUid;
            String serverId = serverid;
            String RoleId = roleid;
            Intent intent = new Intent(instance, AldaTiaGBillingV3.class);
            Bundle bundle = new Bundle();
            bundle.putString(AldaTiaGBillingV3.base64EncodedPublicKey, base64EncodedPublicKey);
            bundle.putString(AldaTiaGBillingV3.ItemID, SKU_GAS);
            bundle.putString(AldaTiaGBillingV3.User_ID_9s, UserId);
            bundle.putBoolean(AldaTiaGBillingV3.DebugMode, true);
            bundle.putString(AldaTiaGBillingV3.APPID, mAppid);
            bundle.putString(AldaTiaGBillingV3.Server, serverId);
            bundle.putString(AldaTiaGBillingV3.Role, RoleId);
            bundle.putString(AldaTiaGBillingV3.Order, Order_id);
            intent.putExtras(bundle);
            // The intent is built on the calling thread and started from the UI thread. Its result
            // returns through onActivityResult with GBilling_REQUEST into BuyProductResultProc,
            // which replies to the target stored above.
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                public void run() {
                    mActivity.startActivityForResult(intent,
                            AldaTiaGBillingV3.GBilling_REQUEST);
                }
            });
        } else {
            Hashtable retHashSwitch = new Hashtable();
            retHashSwitch.put("code", 0);
            retHashSwitch.put("info", "尚未登入");
            JSONObject retSwitch = getCallbackJson(retHashSwitch);
            unityCallback(retSwitch);
        }
    }

    // AldaTia 重新產生token
    public void nsNewClient_RefreshToken() {
        // The flag is cleared first, so gated calls refuse until NPSignInSuccess sets it again.
        // Called directly, with mShouldRefresh false, a successful refresh updates uid, token and
        // time but sends nothing to Unity.
        mIsSignIn = false;
        npPlayGameSDK.refreshToken();
    }

    // 星星評分
    private int resourcesID(String file_name, String type) {
        // getIdentifier returns 0 when no resource with that name and type exists in this package.
        return getResources().getIdentifier(file_name, type, getPackageName());
    }

    public int getIDFromDrawable(String file_name) {
        // An empty name gives -1 without a lookup, and a name with no matching drawable gives 0.
        // For example, "" gives -1 while "missing_icon" gives 0.
        if (file_name.isEmpty()) return -1;
        return resourcesID(file_name, "drawable");
    }

    public void nsNewClient_NewStarRating(String cbn, String fn, int orientation,
                                          String serverID, String roleID) {
        mObserverUnityGameObjectName = cbn;
        mObserverUnityFuncName = fn;

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                NPRateBuilder builder = new NPRateBuilder(mActivity, orientation, mAppid, serverID, roleID);
                builder.setFiveStarDialogListener(new NPRateBuilder.OnFiveStarDialogListener() {

                    @Override
                    public void onEvent(int theCode, int select, String message) {

                        // Each dialog event forwards the SDK's code, selection and message
                        // unchanged.
                        Hashtable retHashSwitch = new Hashtable();

                        retHashSwitch.put("code", theCode);
                        retHashSwitch.put("selection", select);
                        retHashSwitch.put("message", message);
                        JSONObject retSwitch = getCallbackJson(retHashSwitch);
                        unityCallback(retSwitch);

                    }
                }).create().show();
            }
        });
    }

    //****設定遊戲的serverID跟roleID
    public void nsNewClient_SetToolListInfo(String roleID, String serverID) {
        // Takes role before server, the reverse order of the other methods here, and passes both
        // through unchanged.
        npPlayGameSDK.setToolListInfo(roleID, serverID);
    }

    // 星星評分
    public void nsNewClient_StarRating(String cbn, String fn, int orientation,
                                       String serverID, String roleID, Map<String, String> args)
    {
        mObserverUnityGameObjectName = cbn;
        mObserverUnityFuncName = fn;

        // A missing key becomes "", which getIDFromDrawable turns into -1.
        int theRatingImageID = getIDFromDrawable(
                args.containsKey("ratingImageID") ? args
                        .get("ratingImageID").toString() : "");

        int theServiceImageID = getIDFromDrawable(
                args.containsKey("serviceImageID") ? args
                        .get("serviceImageID").toString() : "");

        int theCancelImageID = getIDFromDrawable(
                args.containsKey("cancelImageID") ? args
                        .get("cancelImageID").toString() : "");

        int theBannerImageID = getIDFromDrawable(
                args.containsKey("bannerImageID") ? args
                        .get("bannerImageID").toString() : "");

        int theDialogImageID = getIDFromDrawable(
                args.containsKey("dialogImageID") ? args
                        .get("dialogImageID").toString() : "");

        final String theCancelButtonTxt = args.containsKey("cancelButtonTxt") ? args
                .get("cancelButtonTxt").toString() : "";
        final String theServiceButtonTxt = args.containsKey("serviceButtonTxt") ? args
                .get("serviceButtonTxt").toString() : "";
        final String theRatingButtonTxt = args.containsKey("ratingButtonTxt") ? args
                .get("ratingButtonTxt").toString() : "";
        // The default " " has length 1, so it is not parsed and the color stays -1. Any longer
        // value must be accepted by Color.parseColor, for example "#FF0000" gives 0xFFFF0000,
        // which is -65536; otherwise IllegalArgumentException is thrown before the dialog is
        // built.
        final String theColor = args.containsKey("color") ? args.get("color").toString() : " ";

        int temp = -1;
        if (theColor.length() > 1)
            temp = Color.parseColor(theColor);
        final int color = temp;

        // An absent size gives -1. A present size must be an integer string, or Integer.valueOf
        // throws NumberFormatException here, on the calling thread.
        final int theSize = args.containsKey("size") ? Integer
                .valueOf(args.get("size")) : -1;

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                NPToolList.RateBuilder builder = new NPToolList.RateBuilder(
                        mActivity, orientation, mAppid, serverID, roleID);

                builder.setRatingButtonImage(theRatingImageID)
                        .setServiceButtonImage(theServiceImageID)
                        .setCancelButtonImage(theCancelImageID)
                        .setBannerImage(theBannerImageID)
                        .setDialogBackgroundImage(theDialogImageID)
                        .setCancelButtonTxt(theCancelButtonTxt)
                        .setRatingButtonTxt(theRatingButtonTxt)
                        .setServiceButtonTxt(theServiceButtonTxt)
                        .setButtonTextColor(color).setButtonTextSize(theSize)
                        .setCustomDialogListener(new NPToolList.onCustomDialogListener() {

                            @Override
                            public void onDialogClick(NPToolList.CustomDialogCode code) {
                                // Maps a click to code and info: Rating gives 1 and 1, Service
                                // gives 1 and 2, Cancel gives 0 and 0, and any other value gives 0
                                // and -1.
                                switch (code) {
                                    case Rating: {
                                        Hashtable retHashSwitch = new Hashtable();

                                        retHashSwitch.put("code", 1);
                                        retHashSwitch.put("info", 1);

                                        JSONObject retSwitch = getCallbackJson(retHashSwitch);
                                        unityCallback(retSwitch);
                                    }
                                    break;
                                    case Service: {
                                        Hashtable retHashSwitch = new Hashtable();

                                        retHashSwitch.put("code", 1);
                                        retHashSwitch.put("info", 2);

                                        JSONObject retSwitch = getCallbackJson(retHashSwitch);
                                        unityCallback(retSwitch);
                                    }
                                    break;
                                    case Cancel: {
                                        Hashtable retHashSwitch = new Hashtable();

                                        retHashSwitch.put("code", 0);
                                        retHashSwitch.put("info", 0);

                                        JSONObject retSwitch = getCallbackJson(retHashSwitch);
                                        unityCallback(retSwitch);
                                    }
                                    break;
                                    default: {
                                        Hashtable retHashSwitch = new Hashtable();

                                        retHashSwitch.put("code", 0);
                                        retHashSwitch.put("info", -1);

                                        JSONObject retSwitch = getCallbackJson(retHashSwitch);
                                        unityCallback(retSwitch);
                                    }
                                }
                            }
                        }).create().show();
            }
        });
    }

    // 小天使VIP綁定
    public void nsNewClient_VIPDialog(String cbn, String fn, int or) {
        mObserverUnityGameObjectName = cbn;
        mObserverUnityFuncName = fn;
        final int orientation = or;

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                npPlayGameSDK.showVIPDialog(mActivity, orientation,
                        new NPVIPDialog.OnVIPBindingListener() {
                            @Override
                            public void onEvent(int theCode, String message) {
                                // Forwards the SDK's binding code and message unchanged to the
                                // target stored above.
                                Hashtable retHashSwitch = new Hashtable();
                                retHashSwitch.put("code", theCode);
                                retHashSwitch.put("info", message);
                                JSONObject retSwitch = getCallbackJson(retHashSwitch);
                                unityCallback(retSwitch);
                            }
                        });
            }
        });
    }

    private JSONObject getCallbackJson(Hashtable retCallback) {
        Enumeration callbackKeys;
        String tempKey;
        Object tempValue;
        JSONObject retJson = null;

        // Copies every key and value into a JSONObject; key order follows the Hashtable's
        // enumeration, not insertion order.
        try {
            retJson = new JSONObject();
            for (callbackKeys = retCallback.keys(); callbackKeys.hasMoreElements(); ) {
                tempKey = callbackKeys.nextElement().toString();
                tempValue = retCallback.get(tempKey);
                retJson.put(tempKey, tempValue);
            }
        } catch (Exception e) {
            // A null result is still passed on by callers, and unityCallback turns it into its
            // fallback message.
            return null;
        }
        return retJson;
    }

    private void unityCallback(JSONObject retCallback) {
        // With a null argument, toString throws NullPointerException, which the catch handles, so
        // Unity still receives the fallback with code -99.
        try {
            UnityPlayer.UnitySendMessage(mObserverUnityGameObjectName,
                    mObserverUnityFuncName, retCallback.toString());
        } catch (Exception e2) {
            UnityPlayer.UnitySendMessage(mObserverUnityGameObjectName,
                    mObserverUnityFuncName, "{code:-99, info:\"\"}");
        }
    }

    private void initNPPlayGameSDK() {
        // Runs from Init before any Unity call. The SDK language is 1 until nsNewClient_Auth sets
        // another.
        mIsSignIn = false;
        npPlayGameSDK = NPPlayGameSDK.getInstance();
        npPlayGameSDK.settingLanguage(1);
        npPlayGameSDK.setPlayGameServiceListener(new NPPlayGameSDK.onNPServiceListener() {
            @Override
            public void event(String apiKey, int theCode, String message, Bundle extras) {
                Log.d(TAG, "callback event code:" + String.valueOf(theCode));
                Log.d(TAG, "callback event message:" + message);

                // Each case below that replies sends its message to the current shared target, not
                // to the caller that started the flow.
                switch (NPCallBackKeys.valueOf(theCode)) {
                    case NPSignInSuccess: { // 登入成功
                        // Stores the new uid and token, marks the session signed in, and restarts
                        // the three-minute window that nsNewClient_Auth checks.
                        mNPGameUid = extras.getString(NPPlayGameKeys.NPGameUid.toString());
                        mNPToken = extras.getString(NPPlayGameKeys.TOKEN.toString());
                        mIsSignIn = true;
                        mTokenTime = new Timestamp(System.currentTimeMillis());
                        boolean isBinding = extras.getBoolean(NPPlayGameKeys.IsGooglePlayBinding.toString());
                        // mIsSignIn was just set, so mShouldRefresh alone decides whether Unity is
                        // told. A sign-in not started by nsNewClient_Auth only updates state.
                        if (mIsSignIn && mShouldRefresh) {
                            mShouldRefresh = false;
                            Hashtable retHashAuth = new Hashtable();
                            retHashAuth.put("code", 1);
                            retHashAuth.put("uid", mNPGameUid);
                            retHashAuth.put("token", mNPToken);
                            retHashAuth.put("name", mGooglePlayName);
                            retHashAuth.put("photo", mGooglePlayPicUrl);
                            retHashAuth.put("binding", isBinding);
                            JSONObject retAuth = getCallbackJson(retHashAuth);
                            unityCallback(retAuth);
                        }
                    }
                    break;

                    case GooglePlaySignInSuccess: // Google play登入成功
                        // Stored for later auth replies only; no Unity message is sent here.
                        mGooglePlayPicUrl = extras.getString(NPPlayGameKeys.ICONIMAGEURL.toString());
                        mGooglePlayName = extras.getString(NPPlayGameKeys.DISPLAYNAME.toString());
                        break;

                    case BindindSuccess: {// 綁定成功
                        // Binding, switch and transfer update uid and token but leave mIsSignIn
                        // and mTokenTime unchanged.
                        mNPGameUid = extras.getString(NPPlayGameKeys.NPGameUid.toString());
                        mNPToken = extras.getString(NPPlayGameKeys.TOKEN.toString());
                        boolean isBinding = extras.getBoolean(NPPlayGameKeys.IsGooglePlayBinding.toString());
                        Hashtable retHashSwitch = new Hashtable();
                        retHashSwitch.put("code", 1);
                        retHashSwitch.put("type", "Binding");
                        retHashSwitch.put("uid", mNPGameUid);
                        retHashSwitch.put("token", mNPToken);
                        retHashSwitch.put("binding", isBinding);
                        JSONObject retSwitch = getCallbackJson(retHashSwitch);
                        unityCallback(retSwitch);
                    }
                    break;

                    case SwitchAccountSuccess: {// 切換帳號成功
                        mNPGameUid = extras.getString(NPPlayGameKeys.NPGameUid.toString());
                        mNPToken = extras.getString(NPPlayGameKeys.TOKEN.toString());
                        boolean isBinding = extras.getBoolean(NPPlayGameKeys.IsGooglePlayBinding.toString());
                        Hashtable retHashSwitch = new Hashtable();
                        retHashSwitch.put("code", 1);
                        retHashSwitch.put("type", "Switch");
                        retHashSwitch.put("uid", mNPGameUid);
                        retHashSwitch.put("token", mNPToken);
                        retHashSwitch.put("binding", isBinding);
                        JSONObject retSwitch = getCallbackJson(retHashSwitch);
                        unityCallback(retSwitch);
                    }
                    break;

                    case SwitchAccountError: {//進行切換帳號時發生錯誤
                        Hashtable retHashSwitch = new Hashtable();
                        retHashSwitch.put("code", -1);
                        retHashSwitch.put("info", "Switch error");
                        JSONObject retSwitch = getCallbackJson(retHashSwitch);
                        unityCallback(retSwitch);
                    }
                    break;

                    case SwitchBindDialogClose: {//切換綁定關閉
                        Hashtable retHashSwitch = new Hashtable();
                        retHashSwitch.put("code", 0);
                        retHashSwitch.put("info", "Switch Failed");
                        JSONObject retSwitch = getCallbackJson(retHashSwitch);
                        unityCallback(retSwitch);
                    }
                    break;

                    case AccountTransferSuccess: {//轉移成功
                        mNPGameUid = extras.getString(NPPlayGameKeys.NPGameUid.toString());
                        mNPToken = extras.getString(NPPlayGameKeys.TOKEN.toString());
                        boolean isBinding = extras.getBoolean(NPPlayGameKeys.IsGooglePlayBinding.toString());
                        Hashtable retHashSwitch = new Hashtable();
                        retHashSwitch.put("code", 1);
                        retHashSwitch.put("info", "Transfer Success");
                        retHashSwitch.put("uid", mNPGameUid);
                        retHashSwitch.put("token", mNPToken);
                        retHashSwitch.put("binding", isBinding);
                        JSONObject retSwitch = getCallbackJson(retHashSwitch);
                        unityCallback(retSwitch);
                    }
                    break;

                    case AccountTransferDialogClose: {//轉移關閉
                        Hashtable retHashSwitch = new Hashtable();
                        retHashSwitch.put("code", 0);
                        retHashSwitch.put("info", "Transfer Failed");//失敗
                        JSONObject retSwitch = getCallbackJson(retHashSwitch);
                        unityCallback(retSwitch);
                    }
                    break;

                    case PermissionsDenied:
                        // Answered only while a refresh started by nsNewClient_Auth is pending; it
                        // then clears sign-in and reports -1. Otherwise the event is ignored.
                        if (mShouldRefresh) {
                            mShouldRefresh = false;
                            mIsSignIn = false;
                            Hashtable retHashAuth = new Hashtable();
                            retHashAuth.put("code", -1);
                            retHashAuth.put("info", "Login Error");
                            JSONObject retAuth = getCallbackJson(retHashAuth);
                            unityCallback(retAuth);
                        }
                        break;

                    default:
                        break;
                }
            }
        });
    }

    protected void onResume()
    {
        Log.d(TAG,"onResume");
        super.onResume();
        // The chain runs once per reset of the flag, not on every resume.
        if(checkpermission)
        {
            checkpermission = false;
            CheckReadPhonePermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG,"onRequestPermissionsResult requestCode = " + requestCode);
        // Empty arrays, which Android delivers when a request is interrupted, restart the chain
        // from the phone permission.
        if(permissions.length == 0 || grantResults.length == 0)
        {
            Log.d(TAG, "permissions == null || grantResults == null");
            CheckReadPhonePermission();
            return;
        }

        Log.d(TAG, "requestCode = " + requestCode + " permissions[0] = " + permissions[0] + " grantResults = " + grantResults[0]);

        switch (requestCode) {
            case REQUEST_READ_PHONE_STATE:
                // If granted, calling the same check again now finds it granted and moves to the
                // next permission. If denied and no rationale should be shown (the user chose not
                // to be asked again), the settings dialog opens; otherwise the hint re-requests
                // the same permission.
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    CheckReadPhonePermission();
                else
                {
                    if(!ActivityCompat.shouldShowRequestPermissionRationale(mActivity,Manifest.permission.READ_PHONE_STATE))
                        ShowAppSetting();
                    else
                        ShowHint(Manifest.permission.READ_PHONE_STATE,REQUEST_READ_PHONE_STATE);
                }
                break;
            case REQUEST_WRITE_EXTERNAL_STORAGE:
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    CheckWriteStoragePermission();
                else
                {
                    if(!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        ShowAppSetting();
                    else
                        ShowHint(Manifest.permission.WRITE_EXTERNAL_STORAGE,REQUEST_WRITE_EXTERNAL_STORAGE);
                }
                break;
            case REQUEST_READ_EXTERNAL_STORAGE:
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    CheckReadStoragePermission();
                else
                {
                    if(!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE))
                        ShowAppSetting();
                    else
                        ShowHint(Manifest.permission.READ_EXTERNAL_STORAGE,REQUEST_READ_EXTERNAL_STORAGE);
                }
                break;
            case REQUEST_GET_ACCOUNTS:
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    CheckGetAccountPermission();
                else
                {
                    if(!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.GET_ACCOUNTS))
                        ShowAppSetting();
                    else
                        ShowHint(Manifest.permission.GET_ACCOUNTS,REQUEST_GET_ACCOUNTS);
                }
                break;
            case REQUEST_CAMERA:
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    CheckCameraPermission();
                else
                {
                    if(!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.CAMERA))
                        ShowAppSetting();
                    else
                        ShowHint(Manifest.permission.CAMERA,REQUEST_CAMERA);
                }
                break;
        }
    }

    private void ShowAppSetting()
    {
        Log.d(TAG, "ShowAppSetting");
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                // The left button ends the process. The right button sets checkpermission so the
                // next onResume, on return from settings, restarts the chain from the phone
                // permission.
                final NewCustomDialog mCustomDialog = new NewCustomDialog(mActivity,300, 200,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                mCustomDialog.setWidthHeight(300, 200)
                        .setDialogContentView(10)
                        .setTitle("設置權限")
                        .setContent(str_gotosetting)
                        .setLeftButtonTxt("離開遊戲",0)
                        .setRightButtonTxt("設置",0)
                        .setLeftListener(new NewCustomDialog.onLeftListener() {
                            @Override
                            public void onClick(View v) {
                                mCustomDialog.dismiss();
                                System.exit(0);
                            }
                        })
                        .setRightListener(new NewCustomDialog.onRightListener() {
                            @Override
                            public void onClick(View v) {
                                checkpermission = true;
                                startAppSettings();
                                mCustomDialog.dismiss();
                            }
                        })
                ;
                mCustomDialog.show();
            }
        });
    }

    private void ShowHint(final String str_permission,final int request)
    {
        Log.d(TAG, "ShowHint");
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                final NewCustomDialog mCustomDialog = new NewCustomDialog(mActivity, 300, 200, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                mCustomDialog.setWidthHeight(300, 200)
                        .setDialogContentView(9)
                        .setTitle("設置權限")
                        .setContent(str_hint)
                        .setCenterButtonTxt("確定", 0)
                        .setCenterListener(new NewCustomDialog.onCenterListener() {
                            @Override
                            public void onClick(View v) {
                                // Re-requests the same permission with the same code, so the
                                // answer returns to the same case in onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(mActivity, new String[]{str_permission}, request);
                                mCustomDialog.dismiss();
                            }
                        })
                ;
                mCustomDialog.show();
            }
        });
    }

    /**
     * Shown before a permission's first request; its button sends the system request, whose answer
     * arrives in onRequestPermissionsResult.
     */
    private void ShowPermissionDialog(final String str_explain, final String str_permission,final int request) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                final NewCustomDialog mCustomDialog = new NewCustomDialog(mActivity, 300, 200, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                mCustomDialog.setWidthHeight(300, 200)
                        .setDialogContentView(9)
                        .setTitle("設置權限說明")
                        .setContent(str_explain)
                        .setCenterButtonTxt("下一步", 0)
                        .setCenterListener(new NewCustomDialog.onCenterListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityCompat.requestPermissions(mActivity, new String[]{str_permission}, request);
                                mCustomDialog.dismiss();
                            }
                        })
                ;
                mCustomDialog.show();
            }
        });
    }

    private void startAppSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package: URI with this app's package name opens its details page in system settings.
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
        startActivity(intent);
    }

    /**
     * Head of the chain: phone, write storage, read storage, accounts, camera. Each granted step
     * calls the next, and a denied step shows its explanation and stops until the result comes
     * back.
     */
    public void CheckReadPhonePermission()
    {
        int checknum = ContextCompat.checkSelfPermission(mActivity,Manifest.permission.READ_PHONE_STATE);
        if (checknum != PackageManager.PERMISSION_GRANTED)
        {
            Log.d(TAG,"permission READ_PHONE_STATE : DENIED");
            ShowPermissionDialog(str_phone,Manifest.permission.READ_PHONE_STATE,REQUEST_READ_PHONE_STATE);
        }
        else
        {
            // Notifies the fixed AldatiaManager object, independent of the shared target. Only the
            // phone and write-storage steps send such a message.
            UnityPlayer.UnitySendMessage("AldatiaManager", "CheckReadPhonePermissionOK", "");
            Log.d(TAG,"permission READ_PHONE_STATE : GRANTED");
            CheckWriteStoragePermission();
        }
    }

    public void CheckWriteStoragePermission()
    {
        int checknum = ContextCompat.checkSelfPermission(mActivity,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (checknum != PackageManager.PERMISSION_GRANTED)
        {
            Log.d(TAG,"permission WRITE_EXTERNAL_STORAGE : DENIED");
            ShowPermissionDialog(str_external, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_WRITE_EXTERNAL_STORAGE);
        }
        else
        {
            UnityPlayer.UnitySendMessage("AldatiaManager", "CheckWriteStoragePermissionOK", "");
            Log.d(TAG,"permission WRITE_EXTERNAL_STORAGE : GRANTED");
            CheckReadStoragePermission();
        }
    }

    public void CheckReadStoragePermission()
    {
        int checknum = ContextCompat.checkSelfPermission(mActivity,Manifest.permission.READ_EXTERNAL_STORAGE);
        if(checknum != PackageManager.PERMISSION_GRANTED)
        {
            Log.d(TAG,"permission READ_EXTERNAL_STORAGE : DENIED");
            // Reuses the external-storage text of the write step.
            ShowPermissionDialog(str_external,Manifest.permission.READ_EXTERNAL_STORAGE,REQUEST_READ_EXTERNAL_STORAGE);
        }
        else
        {
            Log.d(TAG,"permission READ_EXTERNAL_STORAGE : GRANTED");
            CheckGetAccountPermission();
        }
    }

    public void CheckGetAccountPermission()
    {
        int checknum = ContextCompat.checkSelfPermission(mActivity,Manifest.permission.GET_ACCOUNTS);
        if (checknum != PackageManager.PERMISSION_GRANTED)
        {
            Log.d(TAG,"permission GET_ACCOUNTS : DENIED");
            ShowPermissionDialog(str_accounts,Manifest.permission.GET_ACCOUNTS,REQUEST_GET_ACCOUNTS);
        }
        else
        {
            Log.d(TAG,"permission GET_ACCOUNTS : GRANTED");
            CheckCameraPermission();
        }
    }

    public void CheckCameraPermission()
    {
        int checknum = ContextCompat.checkSelfPermission(mActivity,Manifest.permission.CAMERA);
        if (checknum != PackageManager.PERMISSION_GRANTED)
        {
            Log.d(TAG,"permission CAMERA : DENIED");
            ShowPermissionDialog(str_camera,Manifest.permission.CAMERA,REQUEST_CAMERA);
        }
        else
        {
            // Camera is the last step; nothing follows a grant here.
            Log.d(TAG,"permission CAMERA : GRANTED");
        }
    }

    /*********************************************************************************************************/
    // MyCard 點數卡兌換

    public void PurchaseMyCard_SmallPay(String uid,String serverid,String gameObjectName,String funcName)
    {
        // The two entry points differ only in the type string passed to the card activity.
        this.PurchaseMyCard("type_small_payment",uid,serverid,gameObjectName,funcName);
    }

    public void PurchaseMyCard_SerialNumber(String uid,String serverid,String gameObjectName,String funcName)
    {
        this.PurchaseMyCard("type_serial_number",uid,serverid,gameObjectName,funcName);
    }

    private void PurchaseMyCard(String type,String uid,String serverid,String gameObjectName,String funcName)
    {
        mObserverUnityGameObjectName = gameObjectName;
        mObserverUnityFuncName = funcName;

        // Uses the caller's uid rather than the stored one and does not check sign-in. The result
        // is routed through REQUEST_START_BUY_CP_MYCARD into BuyMyCardResultProc.
        final Intent intent = new Intent(this, AldaTiaMyCardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(AldaTiaKeys.ApiKey.toString(), mAppKey);
        bundle.putString(AldaTiaKeys.AppID.toString(), mAppid);
        bundle.putString(AldaTiaKeys.Country.toString(), AldaTiaMyCardActivity.TW);
        bundle.putString("type", type);
        bundle.putString("uid", uid);
        intent.putExtras(bundle);

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {

                mActivity.startActivityForResult(intent,REQUEST_START_BUY_CP_MYCARD);
            }
        });
    }

    private void BuyMyCardResultProc(Intent data)
    {
        // A null intent or null extras is reported as -99, with the same info text as the Play
        // billing path.
        if(data == null||data.getExtras() == null)
        {
            Hashtable retHashSwitch = new Hashtable();
            retHashSwitch.put("code", -99);
            retHashSwitch.put("info", "BuyProductResultProc Intent is null");
            JSONObject retSwitch = getCallbackJson(retHashSwitch);
            unityCallback(retSwitch);
        }
        else
        {
            int code = data.getExtras().getInt(AldaTiaMyCardActivity.code);
            String info = data.getExtras().getString(AldaTiaMyCardActivity.message);
            // The SDK message is logged but not sent; Unity receives only the code, whatever it is.
            if (code == -11) {
                Log.d(TAG,info);
            }
            Hashtable retHashSwitch = new Hashtable();
            retHashSwitch.put("code", code);
            JSONObject retSwitch = getCallbackJson(retHashSwitch);
            unityCallback(retSwitch);
        }
    }
}
