/*
 * Answers the fusion routes from in-memory state and returns null for other requests. Logins get
 * one user id per open id, drawn from a counter starting at 100001 that also numbers orders, whose
 * ids take an F prefix. Orders keep their form fields. The notify route marks an order paid on
 * payState 0, and check_order reports that status with total_price as amount and its whole
 * hundreds as money. Tlog reports are kept only when they carry the HMAC-SHA1 Authorization.
 */
package backend;

import android.app.ActivityThread;

import fusion.lm.communal.utils.various.ManifestUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Part of the backend stand-in (BackendServer): the fusion SDK's requests (PolymerChannelSdk, Yyb,
 * Tlog): the channel login (?ct=fusion&ac=login), order creation (?ct=fusion&ac=create_order),
 * ?ct=init&ac=refresh_token, the payment notice yaowanqq_notify.php, the order query
 * ?ct=order&ac=check_order, and Tlog's report at /tlog (where a run points Tlog.YYB_URL_FORMAL).
 */
public class FusionRoutes {
    /** The body of every Tlog report taken (signed with the `tlog` setting), oldest first. */
    public static final List<String> tlogReports = Collections.synchronizedList(new ArrayList<String>());

    private static final AtomicInteger nextId = new AtomicInteger(100001);
    /** open id -> user id */
    private static final Map<String, String> users = new ConcurrentHashMap<>();
    /** order id -> the order's params; "paid" is set by the notice */
    private static final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();

    static Object answer(BackendServer.Request request) {
        try {
            if (request.is("fusion", "login")) {
                return login(request);
            }
            if (request.is("fusion", "create_order")) {
                return createOrder(request);
            }
            if (request.is("init", "refresh_token")) {
                String openId = request.param("user_id");
                if (openId == null || openId.isEmpty() || request.param("data") == null) {
                    return answer(1, "user_id and data required", new JSONObject());
                }
                return answer(0, "ok", new JSONObject().put("user_id", openId).put("data", new JSONObject(request.param("data"))));
            }
            if (request.is("order", "check_order")) {
                return checkOrder(request);
            }
            if (request.path.endsWith("/yaowanqq_notify.php")) {
                return notifyPaid(request);
            }
            if (request.path.equals("/tlog")) {
                return tlog(request);
            }
        } catch (JSONException e) {
            throw new BackendServer.Refused(400, "bad JSON: " + e.getMessage());
        }
        return null;
    }

    /** A user id per open id, and a sign over the user id, time, guid and game id. */
    private static String login(BackendServer.Request request) throws JSONException {
        String openId = request.param("openid");
        if (openId == null || openId.isEmpty() || request.param("openkey") == null || request.param("openkey").isEmpty()) {
            return answer(1, "openid and openkey required", new JSONObject());
        }
        String userId = users.computeIfAbsent(openId, id -> String.valueOf(nextId.getAndIncrement()));
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String guid = UUID.randomUUID().toString();
        JSONObject data = new JSONObject()
                .put("user_id", userId)
                .put("time", time)
                .put("guid", guid)
                .put("new_sign", md5(userId + time + guid + request.param("game_id")))
                .put("cp_ext", request.param("login_type"))
                .put("age", "18")
                .put("realNameStatus", "1")
                .put("isVisitors", "0")
                .put("ext", new JSONObject());
        return answer(0, "ok", data);
    }

    private static String createOrder(BackendServer.Request request) throws JSONException {
        String cpOrderId = request.param("cp_order_id");
        String openId = request.param("openid");
        if (cpOrderId == null || cpOrderId.isEmpty() || openId == null || openId.isEmpty()) {
            return answer(1, "cp_order_id and openid required", new JSONObject());
        }
        String orderId = "F" + nextId.getAndIncrement();
        orders.put(orderId, new ConcurrentHashMap<>(request.form));
        return answer(0, "ok", new JSONObject().put("order_id", orderId));
    }

    /** Marks the order paid when the notice says payState 0. */
    private static String notifyPaid(BackendServer.Request request) throws JSONException {
        Map<String, String> order = orders.get(String.valueOf(request.param("order_id")));
        if (order == null) {
            return new JSONObject().put("ret", 1).put("msg", "no such order").toString();
        }
        if ("0".equals(request.param("payState"))) {
            order.put("paid", "1");
        }
        return new JSONObject().put("ret", 0).put("msg", "OK").toString();
    }

    /** Paid only once notified through yaowanqq_notify.php; also answers MonitorManageCheck's query. */
    static String checkOrder(BackendServer.Request request) {
        try {
            Map<String, String> order = orders.get(String.valueOf(request.param("order_id")));
            if (order == null || !String.valueOf(order.get("cp_order_id")).equals(request.param("cp_order_id"))) {
                return answer(1, "no such order", new JSONObject());
            }
            int fen = Integer.parseInt(order.getOrDefault("total_price", "0"));
            JSONObject data = new JSONObject()
                    .put("status", order.containsKey("paid"))
                    .put("amount", String.valueOf(fen))
                    .put("money", String.valueOf(fen / 100))
                    .put("type", order.get("login_type"));
            return answer(0, "ok", data);
        } catch (JSONException e) {
            throw new BackendServer.Refused(400, "bad JSON: " + e.getMessage());
        }
    }

    /** Takes the report only when Authorization is the HMAC-SHA1 of the body with the `tlog` setting. */
    private static String tlog(BackendServer.Request request) throws JSONException {
        String key = ManifestUtil.getMetaString(ActivityThread.currentApplication(), "tlog");
        if (key == null || !hmac(key, request.body).equals(request.headers.getFirst("Authorization"))) {
            throw new BackendServer.Refused(401, "bad signature");
        }
        tlogReports.add(request.body);
        return new JSONObject().put("ret", 0).put("msg", "ok").toString();
    }

    private static String answer(int code, String msg, JSONObject data) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg).put("data", data).toString();
    }

    private static String hmac(String key, String body) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(body.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
