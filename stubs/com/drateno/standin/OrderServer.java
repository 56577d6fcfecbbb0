/*
 * Stand-in for the game's order server: a small HTTP server on 127.0.0.1:18321 (JDK
 * com.sun.net.httpserver) that checks each request's sign, keeps orders and users in memory and
 * serves the online config and user consent of server_data.json. Every answer is JSON with
 * "error_code" (0 ok, 1 bad request, 2 bad sign, 3 refused, 20 unknown order) and "error_msg";
 * an unknown address answers HTTP 404.
 */
package com.drateno.standin;

import com.drateno.sdk.kit.MD5EncodeUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class OrderServer {
    public static final int PORT = 18321;
    /** Order status of an order whose goods the game reported delivered (query maps 3 to "synchro"). */
    public static final int DELIVERED = 3;

    private static HttpServer server;
    // Guards the data below; start/stop lock the class, as stop waits for a running handler.
    private static final Object lock = new Object();
    private static JSONObject data;
    private static final Map<String, Integer> orders = new HashMap<>();
    private static final Map<String, JSONObject> users = new HashMap<>();    // device id -> user
    private static final Map<String, String> accounts = new HashMap<>();     // account -> device id
    private static int counter;

    private OrderServer() {
    }

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (IOException e) {
            throw new IllegalStateException("port " + PORT + " is taken", e);
        }
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                JSONObject out;
                try (InputStream in = ex.getRequestBody()) {
                    String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    synchronized (lock) {
                        out = answer(ex.getRequestURI().getPath(), query(ex.getRequestURI().getRawQuery()),
                                body.isEmpty() ? new JSONObject() : new JSONObject(body));
                    }
                } catch (Exception e) {
                    out = reply(1, "bad request: " + e.getMessage());
                }
                byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
                ex.sendResponseHeaders(out.optInt("error_code") == 404 ? 404 : 200, bytes.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(bytes);
                }
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The live online config (string values); tests may change it. */
    public static JSONObject onlineConfig() {
        synchronized (lock) {
            return data().optJSONObject("online_config");
        }
    }

    /** The live user consent; tests may change it. */
    public static JSONObject consent() {
        synchronized (lock) {
            return data().optJSONObject("consent");
        }
    }

    public static void setOrderStatus(String orderId, int status) {
        synchronized (lock) {
            orders.put(orderId, status);
        }
    }

    /** The status held for orderId, -1 when the order is unknown. */
    public static int orderStatus(String orderId) {
        synchronized (lock) {
            Integer status = orders.get(orderId);
            return status == null ? -1 : status;
        }
    }

    private static JSONObject data() {
        if (data == null) {
            try (InputStream in = OrderServer.class.getResourceAsStream("server_data.json")) {
                data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new IllegalStateException("server_data.json can't be read", e);
            }
        }
        return data;
    }

    private static JSONObject answer(String path, Map<String, String> q, JSONObject body) throws Exception {
        JSONObject d = body.optJSONObject("data");
        if (d == null) {
            d = new JSONObject();
        }
        String sign = body.has("sign") ? body.optString("sign") : q.get("sign");
        String ts = d.optString("timestamp");
        switch (path) {
            case "/payment/order/create": {
                String id = d.optString("orderId");
                if (!signed("payment" + id, sign)) return badSign();
                if (orders.containsKey(id)) return reply(3, "order " + id + " exists");
                orders.put(id, 0);
                return reply(0, "created").put("orderId", id);
            }
            case "/payment/order/query": {
                String id = d.optString("orderid");
                if (!signed("payment" + id, sign)) return badSign();
                return orders.containsKey(id) ? reply(0, "ok").put("status", orders.get(id)) : unknown(id);
            }
            case "/payment/order/submit": {
                String id = q.get("orderid");
                if (!signed("drateno" + id, sign)) return badSign();
                if (!orders.containsKey(id)) return unknown(id);
                orders.put(id, 1);
                return reply(0, "paid");
            }
            case "/payment/order/sendgoods": {
                String ids = q.get("orderids");
                if (!signed("drateno" + ids, sign)) return badSign();
                for (String id : ids.split(",")) {
                    if (!orders.containsKey(id)) return unknown(id);
                }
                for (String id : ids.split(",")) {
                    orders.put(id, DELIVERED);
                }
                return reply(0, "delivered");
            }
            case "/payment/order/report": {
                String id = d.optString("orderId");
                if (!signed("payment" + id, sign)) return badSign();
                return orders.containsKey(id) ? reply(0, "reported") : unknown(id);
            }
            case "/payment/order/generate": {
                if (!signed("payment" + ts, sign)) return badSign();
                String id = "order" + (++counter) + "_" + ts;
                orders.put(id, 0);
                return reply(0, "generated").put("orderId", id);
            }
            case "/config/online":
            case "/config/consent": {
                String key = q.get("game_appkey");
                if (!signed("drateno" + key, sign)) return badSign();
                return reply(0, "ok").put("data", path.endsWith("online") ? onlineConfig() : consent());
            }
            case "/account/login": {
                String device = q.get("device_id");
                if (!signed("drateno" + device, sign)) return badSign();
                return reply(0, "ok").put("data", user(device));
            }
            case "/account/nameverify":
                if (!signed("payment" + ts, sign)) return badSign();
                if (d.optString("real_name").isEmpty() || !d.optString("id_number").matches("\\d{17}[\\dX]")) {
                    return reply(3, "name or id number refused");
                }
                return reply(0, "verified");
            case "/account/convert": {
                if (!signed("payment" + ts, sign)) return badSign();
                String device = d.optString("device_id");
                String account = d.optString("account");
                String owner = accounts.get(account);
                if (account.isEmpty() || d.optString("password").isEmpty() || (owner != null && !owner.equals(device))) {
                    return reply(3, "account refused");
                }
                accounts.put(account, device);
                return reply(0, "converted").put("data", user(device).put("nick_name", account));
            }
            default:
                return reply(404, "no such address: " + path);
        }
    }

    private static JSONObject user(String device) throws Exception {
        JSONObject user = users.get(device);
        if (user == null) {
            int n = ++counter;
            user = new JSONObject().put("player_id", "player" + n).put("ops_uid", "uid" + n).put("nick_name", "guest" + n);
            users.put(device, user);
        }
        return user;
    }

    private static boolean signed(String text, String sign) {
        return MD5EncodeUtil.MD5Encode(text).equals(sign);
    }

    private static JSONObject badSign() {
        return reply(2, "bad sign");
    }

    private static JSONObject unknown(String id) {
        return reply(20, "unknown order: " + id);
    }

    private static JSONObject reply(int code, String msg) {
        try {
            return new JSONObject().put("error_code", code).put("error_msg", msg);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(String raw) throws Exception {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return q;
    }
}
