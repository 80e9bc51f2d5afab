/*
 * Builds form requests, queues them on one static daemon thread shared by every instance, and
 * routes the replies to listeners. toolListHttpConnection and queryPREDialogData fill an ordered
 * form. send runs post on the worker and parses Code, Message and, for queryPREDialogData, Type.
 * deliver then posts the result to the main looper. The listener is chosen by command name only at
 * delivery time, so a listener set or replaced after a request but before its reply still receives
 * it, and a reply whose listener is null is dropped.
 */
package com.aldatia.toollist_three.tool;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The tool list's requests to the platform's server (the address is the string resource
 * toollist_server_url). Each command is POSTed as a form to the server address + the command's
 * name, off the main thread; the reply {"Code", "Message", ...} reaches the command's listener on
 * the main thread, with the whole reply as jsonData. A connection that fails reaches the listener
 * as code -1 with a message.
 */
public class ToolListHttpClient {
    private static final String TAG = "ToolListHttpClient";
    private static final String PRE_DIALOG_DATA = "PreDialogData";  // 取得綁定完成畫面資料
    /**
     * Milliseconds, used for both the connect timeout and the read timeout, so a slow server turns
     * into code -1 rather than a worker blocked forever.
     */
    private static final int TIMEOUT = 15000;

    // 請求依呼叫的順序一個一個送出
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        // Every request from every instance runs on this one thread, so a slow request delays all
        // the requests queued after it.
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ToolListHttpClient");
            // A daemon thread does not keep the VM running on its own.
            thread.setDaemon(true);
            return thread;
        }
    });

    private final String serverUrl;
    /**
     * Bound to the main looper, so listeners run on the UI thread whichever thread made the
     * request.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnQRCodeLoginListener qrCodeLoginListener = null;
    private OnPREHttpListener preHttpListener = null;
    private OnPreLoginListener preLoginListener = null;

    public ToolListHttpClient(Context context) {
        // Read once here. Each command name is appended with no separator added, e.g. a resource
        // ending in /api/ plus QRCodeLogin gives /api/QRCodeLogin.
        serverUrl = NPToolUtils.getStringFromXml(context, "toollist_server_url");
    }

    public void setQRCodeLoginHttpListener(OnQRCodeLoginListener listener) {
        qrCodeLoginListener = listener;
    }

    // CheckVerifyCode, BindPhoneAccount, PreLoginModal
    public void setPREHttpListener(OnPREHttpListener listener) {
        preHttpListener = listener;
    }

    // queryPREDialogData
    public void setPreLoginListener(OnPreLoginListener listener) {
        preLoginListener = listener;
    }

    /**
     * values: QRCodeLogin takes the scanned content alone; the others take app id, phone number,
     * verification code, bind type and language, by position.
     */
    public void toolListHttpConnection(Activity activity, final ToolListCommandType type, int uid, String... values) {
        // LinkedHashMap keeps insertion order, so the posted body lists the fields in the order
        // they are put here, starting with Uid.
        Map<String, String> form = new LinkedHashMap<>();
        form.put("Uid", String.valueOf(uid));
        if (type == ToolListCommandType.QRCodeLogin) {
            // Example: uid 7 and values {"abc"} post Uid=7&Content=abc.
            form.put("Content", valueAt(values, 0));
        } else {
            // A missing or null position is posted as an empty field; e.g. with three values,
            // BindType and Language go out empty.
            form.put("AppID", valueAt(values, 0));
            form.put("PhoneNumber", valueAt(values, 1));
            form.put("VerifyCode", valueAt(values, 2));
            form.put("BindType", valueAt(values, 3));
            form.put("Language", valueAt(values, 4));
        }
        // The enum name becomes the path appended to the server address, and its int value becomes
        // the type reported back to the listener.
        send(type.name(), form, type.getIntValue());
    }

    /**
     * Asks for the finished page of the pre-registration; its reply carries the page type (1).
     */
    public void queryPREDialogData(String preAppId) {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("AppID", preAppId == null ? "" : preAppId);
        // -1 marks a request with no fixed type, so send takes the type from the reply's Type
        // field instead.
        send(PRE_DIALOG_DATA, form, -1);
    }

    private static String valueAt(String[] values, int index) {
        // Returns an empty string for a null array, an index past the end or a null entry, so
        // every form value is a real string.
        return values != null && index < values.length && values[index] != null ? values[index] : "";
    }

    private void send(final String command, final Map<String, String> form, final int commandType) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                int code;
                String message;
                String jsonData = "";
                // Starts as the command's own type; only the -1 case is replaced from the reply.
                int type = commandType;
                try {
                    // jsonData keeps the raw reply even if the parsing below fails, so a non-JSON
                    // body reaches the listener as jsonData with code -1.
                    jsonData = post(serverUrl + command, form);
                    JSONObject reply = new JSONObject(jsonData);
                    // A reply without Code is reported as -1, the same code a failed connection
                    // gets.
                    code = reply.optInt("Code", -1);
                    message = reply.optString("Message", "");
                    if (commandType == -1)
                        type = reply.optInt("Type", -1);
                } catch (Exception e) {
                    Log.e(TAG, command + " failed: " + e);
                    // Connection errors, a non-200 status and JSON errors all end here; type keeps
                    // its starting value, so a failed queryPREDialogData reports type -1.
                    code = -1;
                    message = "連線失敗 (" + e.getMessage() + ")";
                }
                // Reached after both success and a caught exception, so the listener also hears
                // about failures.
                deliver(command, code, message, jsonData, type);
            }
        });
    }

    private static String post(String url, Map<String, String> form) throws Exception {
        // Keys and values are UTF-8 encoded and joined with &, e.g. an AppID of a&b is posted as
        // AppID=a%26b.
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            if (body.length() > 0)
                body.append('&');
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            // Needed before getOutputStream can carry the request body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            int status = connection.getResponseCode();
            // Only status 200 is read. Any other status, e.g. 500, throws with the message HTTP
            // 500, which send passes on inside the failure message.
            if (status != HttpURLConnection.HTTP_OK)
                throw new java.io.IOException("HTTP " + status);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies the body in 4 KB chunks and decodes all the bytes as UTF-8 in one step, so a
            // multi-byte character split across chunks still decodes correctly.
            while ((n = in.read(buffer)) != -1)
                reply.write(buffer, 0, n);
            in.close();
            return reply.toString("UTF-8");
        } finally {
            // Runs whether the request succeeded or threw.
            connection.disconnect();
        }
    }

    private void deliver(final String command, final int code, final String message, final String jsonData, final int type) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // PreDialogData and QRCodeLogin each have their own listener; CheckVerifyCode,
                // BindPhoneAccount and PreLoginModal all fall through to the PRE listener.
                if (command.equals(PRE_DIALOG_DATA)) {
                    if (preLoginListener != null)
                        preLoginListener.onEvent(code, message, jsonData, type);
                } else if (command.equals(ToolListCommandType.QRCodeLogin.name())) {
                    if (qrCodeLoginListener != null)
                        qrCodeLoginListener.onEvent(code, message, jsonData, type);
                } else if (preHttpListener != null) {
                    preHttpListener.onEvent(code, message, jsonData, type);
                }
            }
        });
    }

    /**
     * type is QRCodeLogin's value, 11, on success and on failure alike.
     */
    public interface OnQRCodeLoginListener {
        void onEvent(int Code, String Message, String jsonData, int type);
    }

    /**
     * Shared by three commands; type tells them apart as 12, 13 or 14.
     */
    public interface OnPREHttpListener {
        void onEvent(int Code, String Message, String jsonData, int type);
    }

    /**
     * type is the reply's Type field, or -1 when the field is absent or the request failed.
     */
    public interface OnPreLoginListener {
        void onEvent(int Code, String Message, String jsonData, int type);
    }
}
