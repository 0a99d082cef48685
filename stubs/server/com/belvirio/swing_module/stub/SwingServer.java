package com.belvirio.swing_module.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the maker's servers (not to be had): the context server (use-period check, version check) and the
 * API server (app data, users, route log, device keys, notifications), in memory on one port of this machine.
 * The use-period check always refuses. Every answer is a JSON object, errors too.
 */
public class SwingServer {

    /** the menus app-init-data answers with, and the latest version version-check answers with (none: an error). **/
    public final List<JSONObject> menus = new CopyOnWriteArrayList<>();
    public volatile JSONObject latestVersion;

    /** what the app sent: users by string id, route logs and device keys (with the user agent), notifications. **/
    public final Map<String, JSONObject> users = new HashMap<>();
    public final List<Map<String, String>> routeLogs = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> deviceKeys = new CopyOnWriteArrayList<>();
    public final List<JSONObject> notifications = new CopyOnWriteArrayList<>();

    private final HttpServer server;

    public SwingServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** host:port, as SwingVariable.MOBILE_CONTEXT_SERVER_URL takes it. **/
    public String getAddress() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** stores a push notification for a user (null: everyone), as send-push does. **/
    public synchronized void addNotification(String userDbId, String content, String linkUrl, String imageUrl) throws JSONException {
        JSONObject messageMeta = new JSONObject().putOpt("linkUrl", linkUrl).putOpt("imageUrl", imageUrl);
        notifications.add(new JSONObject().put("id", notifications.size() + 1).putOpt("userDbId", userDbId)
                .put("readDatetime", JSONObject.NULL).put("regiDatetime", System.currentTimeMillis())
                .put("messageModel", new JSONObject().put("messageContent", content).put("objectType", "PUSH")
                        .put("objectId", JSONObject.NULL).put("messageMeta", messageMeta.toString())));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        readParams(exchange.getRequestURI().getRawQuery(), params);
        readParams(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        params.put("User-Agent", exchange.getRequestHeaders().getFirst("User-Agent"));

        int status = 200;
        JSONObject answer;
        try {
            answer = answer(exchange.getRequestURI().getPath(), params);
            if (answer == null) {
                status = 404;
                answer = new JSONObject().put("error", "not found");
            }
        } catch (RuntimeException | JSONException e) {
            status = 400;
            answer = new JSONObject(Map.of("error", String.valueOf(e)));
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void readParams(String encoded, Map<String, String> params) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            String[] keyValue = pair.split("=", 2);
            params.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                    keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
    }

    private synchronized JSONObject answer(String path, Map<String, String> params) throws JSONException {
        switch (path) {
            case "/mobile/mobile_context_path":
                return new JSONObject().put("use_valid", "0");
            case "/mobile/version-check":
                return latestVersion == null ? null : new JSONObject().put("version", latestVersion);
            case "/common/app-init-data":
                return new JSONObject().put("list_menu", new JSONArray(menus));
            case "/user/join-client-user": {
                String userId = params.get("user_string_id");
                if (users.containsKey(userId)) {
                    return new JSONObject().put("success", false).put("errorCode", "EXIST_USER_ID");
                }
                users.put(userId, new JSONObject().put("userDbId", users.size() + 1).put("userStringId", userId)
                        .put("userName", params.get("user_name")).put("password", params.get("password")));
                return new JSONObject().put("success", true);
            }
            case "/user/login-client-user": {
                JSONObject user = users.get(params.get("user_string_id"));
                if (user == null || !user.getString("password").equals(params.get("password"))) {
                    return new JSONObject().put("success", false);
                }
                JSONObject userInfo = new JSONObject(user.toString());
                userInfo.remove("password");
                return new JSONObject().put("success", true).put("user_info", userInfo);
            }
            case "/commondata/add-route-log":
                routeLogs.add(params);
                return new JSONObject().put("success", true);
            case "/common/update-device-key":
                deviceKeys.add(params);
                return new JSONObject().put("success", true);
            case "/notify/send-push":
                addNotification(params.get("user_db_id"), params.get("content"), params.get("push_link"), params.get("push_image_url"));
                return new JSONObject().put("success", true);
            case "/notify/notify-unread-count": {
                long since = Long.parseLong(params.getOrDefault("app_install_datetime", "0"));
                int count = 0;
                for (JSONObject notification : notifications) {
                    if (notification.isNull("readDatetime") && notification.getLong("regiDatetime") >= since) {
                        count++;
                    }
                }
                return new JSONObject().put("count", count);
            }
            case "/notify/notify-receive-list": {
                int pageSize = Integer.parseInt(params.get("pageSize"));
                int skip = (Integer.parseInt(params.get("page")) - 1) * pageSize;
                JSONArray page = new JSONArray();
                for (JSONObject notification : notifications) {
                    if (params.containsKey("userDbId") && !params.get("userDbId").equals(notification.optString("userDbId"))) {
                        continue;
                    }
                    if (skip-- <= 0 && page.length() < pageSize) {
                        page.put(notification);
                    }
                }
                return new JSONObject().put("data", page);
            }
            case "/notify/update-receive-view":
                notifications.get(Integer.parseInt(params.get("id")) - 1).put("readDatetime", System.currentTimeMillis());
                return new JSONObject().put("success", true);
            default:
                return null;
        }
    }
}
