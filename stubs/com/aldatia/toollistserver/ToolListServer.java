// Stand-in for the platform's tool-list server (a game's server, not rebuilt here): a small HTTP
// server on 127.0.0.1 at the address the app's setting toollist_server_url names. It answers the
// commands ToolListHttpClient POSTs (a form) to that address + the command's name, as JSON
// {"Code": 1 done / 0 refused, "Message", ...}. There is no SMS gateway: a verification code is
// "sent" by printing it, and kept in an outbox (GET <address>outbox?phone=...) that lastCodeFor
// reads. The pre-registration pages come from pre_dialog_data.json beside this file, one entry
// per app id; the banner image they name is served from here too (pre_banner.png).
package com.aldatia.toollistserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class ToolListServer {
    private static final String IDENTITY = "ToolListServer";
    private static final SecureRandom random = new SecureRandom();
    private static final Map<String, String> outbox = new ConcurrentHashMap<>();        // phone -> last code sent
    private static final Map<String, String> pendingCodes = new ConcurrentHashMap<>();  // phone -> code not used yet
    private static final Map<String, String> boundAccounts = new ConcurrentHashMap<>(); // appId/uid -> phone
    private static String serving = null;   // the address served (by this class or, in another class loader, by its copy)

    /**
     * Serves baseUrl (e.g. http://127.0.0.1:18471/toollist/). Calling it again is harmless, also
     * from another class loader's copy of this class while the first copy serves there.
     */
    public static synchronized void start(String baseUrl) {
        if (baseUrl.equals(serving))
            return;
        URI uri = URI.create(baseUrl);
        String path = uri.getPath().endsWith("/") ? uri.getPath() : uri.getPath() + "/";
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
            server.createContext(path, ToolListServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, IDENTITY);
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
            System.out.println("ToolListServer: serving " + baseUrl);
        } catch (BindException e) {
            if (!IDENTITY.equals(get(baseUrl).optString("Server")))
                throw new IllegalStateException("another program uses " + baseUrl, e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        serving = baseUrl;
    }

    /** The last verification code "sent" by SMS to this phone number (area code + number), or null. */
    public static String lastCodeFor(String phone) {
        return get(serving + "outbox?phone=" + URLEncoder.encode(phone, StandardCharsets.UTF_8)).optString("Code", null);
    }

    /** The phone-entry page (page type 0) of the pre-registration of this app id, or null. */
    public static String prePageData(String appId) {
        JSONObject app = data().optJSONObject(appId);
        return app == null ? null : app.optJSONObject("Page").toString();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + exchange.getHttpContext().getPath();
        String name = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length());
        try {
            if (exchange.getRequestMethod().equals("GET")) {
                if (name.equals("pre_banner.png")) {
                    send(exchange, 200, "image/png", resource(name));
                    return;
                }
                JSONObject reply = new JSONObject();
                if (name.isEmpty()) {
                    reply.put("Server", IDENTITY);
                } else if (name.equals("outbox")) {
                    String phone = form(exchange.getRequestURI().getRawQuery()).get("phone");
                    reply.put("Phone", phone).put("Code", phone == null ? null : outbox.get(phone));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                sendJson(exchange, reply);
                return;
            }
            Map<String, String> form = form(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8));
            sendJson(exchange, command(name, form, base));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JSONObject command(String name, Map<String, String> form, String base) throws Exception {
        String phone = value(form, "PhoneNumber");
        String account = value(form, "AppID") + "/" + value(form, "Uid");
        switch (name) {
            case "QRCodeLogin":
                if (value(form, "Content").isEmpty())
                    return reply(0, "QR Code 內容無效");
                System.out.println("ToolListServer: QR Code login of uid " + value(form, "Uid") + ": " + value(form, "Content"));
                return reply(1, "QR Code 登入成功");
            case "CheckVerifyCode":
                if (phone.isEmpty())
                    return reply(0, "請輸入手機號碼");
                String code = String.format("%06d", random.nextInt(1000000));
                outbox.put(phone, code);
                pendingCodes.put(phone, code);
                System.out.println("ToolListServer: SMS to " + phone + ": 您的驗證碼是 " + code);
                return reply(1, "驗證碼已發送");
            case "BindPhoneAccount":
                String sent = pendingCodes.get(phone);
                if (phone.isEmpty() || sent == null || !sent.equals(value(form, "VerifyCode")))
                    return reply(0, "驗證碼錯誤，請重新輸入");
                pendingCodes.remove(phone);  // a code binds once
                boundAccounts.put(account, phone);
                return reply(1, "手機綁定成功");
            case "PreLoginModal":
                if (!boundAccounts.containsKey(account))
                    return reply(0, "此帳號尚未綁定手機");
                return reply(1, "預註冊完成").put("PhoneNumber", boundAccounts.get(account));
            case "PreDialogData":
                JSONObject app = data().optJSONObject(value(form, "AppID"));
                if (app == null)
                    return reply(0, "查無此遊戲的預註冊資料");
                JSONArray pages = app.getJSONObject("Finish").getJSONArray("Data");
                for (int i = 0; i < pages.length(); i++) {
                    JSONObject page = pages.getJSONObject(i);
                    page.put("BannerURL", URI.create(base).resolve(page.getString("BannerURL")).toString());
                }
                return reply(1, "").put("Type", 1).put("Data", pages);
            default:
                return reply(0, "未知的指令 " + name);
        }
    }

    private static JSONObject reply(int code, String message) throws Exception {
        return new JSONObject().put("Code", code).put("Message", message);
    }

    private static String value(Map<String, String> form, String key) {
        String value = form.get(key);
        return value == null ? "" : value.trim();
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> form = new HashMap<>();
        if (encoded == null)
            return form;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    private static JSONObject data() {
        try {
            return new JSONObject(new String(resource("pre_dialog_data.json"), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("pre_dialog_data.json", e);
        }
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = ToolListServer.class.getResourceAsStream(name)) {
            return read(in);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1)
            out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange exchange, JSONObject reply) throws IOException {
        send(exchange, 200, "application/json; charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONObject get(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (InputStream in = connection.getInputStream()) {
                return new JSONObject(new String(read(in), StandardCharsets.UTF_8));
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
