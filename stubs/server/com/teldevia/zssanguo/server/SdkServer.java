/*
 * Stand-in for the SDK maker's sign-in and billing service (not rebuilt): a small HTTP server on
 * 127.0.0.1 with a free port, whose state lives in memory for one run. Every request is a form
 * POST signed as ParamsBuilder signs it (a bad sign is refused); the answer is
 * {"code":0,"msg":"ok","data":{…}}, or a code other than 0 with the reason. Each path is a route;
 * the areas of the SDK (accounts, orders, reports) register theirs from their own classes. It sends
 * no SMS or mail: a code it "sends" is kept and written to its log.
 */
package com.teldevia.zssanguo.server;

import com.dalterio.framework.http.ParamsBuilder;
import com.dalterio.framework.utils.CryptoUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class SdkServer {

    /**
     * Answers one request: the returned object is the reply's data.
     */
    public interface Route {
        JSONObject handle(Map<String, String> params) throws Exception;
    }

    /**
     * A refused request: its code and message go back to the app.
     */
    public static class Failure extends Exception {
        final int code;

        public Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** The app key of each app id, as the game's maker registered it. */
    public final Map<String, String> appKeys = new ConcurrentHashMap<>();
    /** The key that init gives and that encrypted fields are read with. */
    public final String encryptKey = UUID.randomUUID().toString();
    public String noticeText = "Server maintenance tonight";
    public String noticeUrl = "http://127.0.0.1/notice.html";
    /** Every request received: its path and parameters, oldest first. */
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    /** The role name last submitted for each device id. */
    public final Map<String, String> roleNames = new ConcurrentHashMap<>();
    /** The last online/offline state reported for each device id. */
    public final Map<String, String> roleStates = new ConcurrentHashMap<>();
    /** What the identity call gave for each user name: id, age. */
    public final Map<String, JSONObject> identities = new ConcurrentHashMap<>();
    /** Tracked event names, oldest first. */
    public final List<String> events = new CopyOnWriteArrayList<>();
    public SdkAccounts accounts;
    public SdkOrders orders;
    public SdkReports reports;

    public SdkServer(String appId, String appKey) throws Exception {
        appKeys.put(appId, appKey);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(null);
        route("/sdk/v1/Init/_do", p -> new JSONObject()
                .put("encrypt_key", encryptKey)
                .put("notice", new JSONObject().put("text", noticeText).put("url", noticeUrl)));
        route("/sdk/v2/Agreement", p -> new JSONObject()
                .put("user_agreement", url() + "/doc/user_agreement.html")
                .put("privacy_policy", url() + "/doc/privacy_policy.html"));
        route("/common/Agreement", p -> new JSONObject()
                .put("channel_agreement", url() + "/doc/channel_agreement.html"));
        route("/sdk/v1/Role/submit", p -> {
            require(p, "sid");
            roleNames.put(require(p, "device_id"), require(p, "role_name"));
            return new JSONObject();
        });
        route("/sdk/v1/Role/state", p -> {
            String state = require(p, "state");
            if (!state.equals("online") && !state.equals("offline")) {
                throw new Failure(1001, "unknown state " + state);
            }
            roleStates.put(require(p, "device_id"), state);
            return new JSONObject();
        });
        route("/sdk/v1/User/identity", p -> {
            require(p, "access_token");
            String text = CryptoUtils.decrypt(require(p, "u_info"), encryptKey);
            JSONObject info;
            try {
                info = new JSONObject(text);
            } catch (Exception e) {
                // an empty or garbled text: u_info was encrypted with another key
                throw new Failure(1003, "u_info can't be read");
            }
            if (info.optString("id_confirm").isEmpty() || info.optString("age").isEmpty()) {
                throw new Failure(1001, "id_confirm and age are required");
            }
            identities.put(info.optString("uname"), info);
            return new JSONObject();
        });
        route("/sdk/v1/Event/track", p -> {
            require(p, "device_id");
            events.add(require(p, "event"));
            return new JSONObject();
        });
        accounts = new SdkAccounts(this);
        orders = new SdkOrders(this);
        reports = new SdkReports(this);
        new SdkPasswords(this);
        http.start();
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * The parameter, or a failure naming it when it is missing or empty.
     */
    public static String require(Map<String, String> params, String name) throws Failure {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw new Failure(1001, name + " is required");
        }
        return value;
    }

    /**
     * The last request received on a path, or null.
     */
    public Map<String, String> lastRequest(String path) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (path.equals(requests.get(i).get("_path"))) {
                return requests.get(i);
            }
        }
        return null;
    }

    private void serve(HttpExchange exchange) {
        JSONObject reply = new JSONObject();
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = form(read(exchange.getRequestBody()));
            Map<String, String> logged = new LinkedHashMap<>(params);
            logged.put("_path", path);
            requests.add(Collections.unmodifiableMap(logged));
            try {
                Route route = routes.get(path);
                if (route == null) {
                    throw new Failure(404, "no such call: " + path);
                }
                String appKey = appKeys.get(params.get("app_id"));
                if (appKey == null || !ParamsBuilder.sign(params, appKey).equals(params.get("sign"))) {
                    throw new Failure(1002, "bad sign");
                }
                JSONObject data = route.handle(params);
                reply.put("code", 0).put("msg", "ok").put("data", data == null ? new JSONObject() : data);
            } catch (Failure f) {
                reply.put("code", f.code).put("msg", f.getMessage());
            } catch (Exception e) {
                reply.put("code", 500).put("msg", String.valueOf(e));
            }
            byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            System.err.println("SdkServer: " + e);
            exchange.close();
        }
    }

    static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    static Map<String, String> form(String body) throws Exception {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
