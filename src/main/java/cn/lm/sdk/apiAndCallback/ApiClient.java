/*
 * Builds every request URL from the manifest base URL plus ct and ac query values, and sends it as
 * a POST through HttpRequestManager. The notice log is a post whose failure is only logged, and
 * redDotUpdate parses its answer into the callback. The add methods queue log records per kind in
 * pendingLogs. The send methods take the whole queue for a kind out, post it as one JSON array,
 * and put it back ahead of newer records if the post fails. init only builds a signed URL and
 * sends nothing itself.
 */
package cn.lm.sdk.apiAndCallback;

import android.content.Context;
import android.util.Log;

import cn.lm.sdk.CallbackResultService;
import cn.lm.sdk.http.HttpRequestManager;
import cn.lm.sdk.http.ResponseErrorListener;
import cn.lm.sdk.http.ResponseListener;

import fusion.lm.communal.utils.various.ManifestUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The LM SDK's requests to its backend (the manifest's fusion_lm_base_url), and the log records
 * kept until the logger task sends them.
 */
public class ApiClient {
    private static final String TAG = "lmsdk_ApiClient";
    private static final String LOG_FLOAT_VIEW = "float_view";
    private static final String LOG_LOGIN_REGISTER = "login_register";
    private static final String LOG_MENU = "menu";

    private static ApiClient instance;
    private final Context appContext;
    /**
     * Keyed by log kind; record, sendLogs and the failure handler all touch it only under its own
     * lock.
     */
    private final Map<String, List<JSONObject>> pendingLogs = new HashMap<>();

    private ApiClient(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * A new application (a new process) gets a new client.
     */
    public static synchronized ApiClient getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Compared with the stored application context, so a different application gets a fresh
        // client with an empty log queue.
        if (instance == null || instance.appContext != appContext) {
            instance = new ApiClient(appContext);
        }
        return instance;
    }

    private String url(String ct, String ac) {
        return ManifestUtil.getMetaString(appContext, "fusion_lm_base_url") + "?ct=" + ct + "&ac=" + ac;
    }

    /**
     * The init request's URL, signed with the app's key.
     */
    public String init(String appId, String key) {
        // Seconds since the epoch; the same value goes into the time param and into the signed
        // text.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        // sign is the lowercase hex MD5 of appId, time and key joined, e.g. app "12", time "100",
        // key "k" signs "12100k".
        return url("sdk", "init") + "&app_id=" + appId + "&sdk_version=" + Constants.SDK_VERSION
                + "&time=" + time + "&sign=" + md5(appId + time + key);
    }

    /**
     * Type 0 when the notice is shown, 1 when its link is followed.
     */
    public void sendNoticeLog(int type, String noticeId, String from) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("notice_id", noticeId);
        params.put("from", from);
        // No listener, so the answer is ignored and a failure is only logged.
        post(url("log", "notice"), params, null);
    }

    /**
     * Asks the backend whether the floating ball shows its red dot and its hand mark.
     */
    public void redDotUpdate(Context context, final RedDotUpdateCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Without a session an empty user name is sent rather than failing.
        params.put("user_name", CallbackResultService.mSession == null ? "" : CallbackResultService.mSession.userName);
        post(url("sdk", "red_dot"), params, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject data = new JSONObject(response).getJSONObject("data");
                    // A flag is true only for the value 1, and a missing flag reads as 0. An
                    // unreadable answer or a failed request never calls the callback.
                    callback.onFinish(data.optInt("dot") == 1, data.optInt("show_hand") == 1);
                } catch (Exception e) {
                    Log.e(TAG, "red dot answer unreadable: " + response);
                }
            }
        });
    }

    /**
     * Records a tap on the floating ball.
     */
    public void addFloatViewLog(String action) {
        record(LOG_FLOAT_VIEW, "action", action);
    }

    /**
     * Records a login/register step by its type (1: an account switch).
     */
    public void addLoginRegisterLog(int type) {
        record(LOG_LOGIN_REGISTER, "type", String.valueOf(type));
    }

    public void sendFloatViewLog() {
        sendLogs(LOG_FLOAT_VIEW);
    }

    public void sendLoginRegisterLog() {
        sendLogs(LOG_LOGIN_REGISTER);
    }

    public void sendMenuLog() {
        sendLogs(LOG_MENU);
    }

    private void record(String kind, String key, String value) {
        try {
            JSONObject log = new JSONObject();
            log.put(key, value);
            log.put("user_name", CallbackResultService.mSession == null ? "" : CallbackResultService.mSession.userName);
            // Time in seconds, as in init.
            log.put("time", System.currentTimeMillis() / 1000);
            synchronized (pendingLogs) {
                // The list for a kind is created by its first record.
                List<JSONObject> logs = pendingLogs.get(kind);
                if (logs == null) {
                    logs = new ArrayList<>();
                    pendingLogs.put(kind, logs);
                }
                logs.add(log);
            }
        } catch (Exception e) {
            Log.e(TAG, "log not recorded: " + e.getMessage());
        }
    }

    /**
     * Posts the records kept for that kind; they are kept again when the post fails. Nothing
     * recorded means no request.
     */
    private void sendLogs(final String kind) {
        final List<JSONObject> logs;
        synchronized (pendingLogs) {
            // Removing the list empties the queue for this kind, so records added while the post
            // is in flight start a new list.
            logs = pendingLogs.remove(kind);
        }
        if (logs == null || logs.isEmpty()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("logs", new JSONArray(logs).toString());
        HttpRequestManager.getInstance().submitStringHttpRequest(HttpRequestManager.EMETHOD.POST,
                url("log", kind), params, null, new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(Exception error) {
                        Log.e(TAG, kind + " logs not sent: " + error.getMessage());
                        synchronized (pendingLogs) {
                            List<JSONObject> kept = pendingLogs.get(kind);
                            if (kept != null) {
                                // The failed batch goes first and the records queued meanwhile
                                // follow it, e.g. batch [a,b] fails while [c] was queued, leaving
                                // [a,b,c].
                                logs.addAll(kept);
                            }
                            pendingLogs.put(kind, logs);
                        }
                    }
                });
    }

    private void post(final String url, Map<String, String> params, ResponseListener<String> listener) {
        HttpRequestManager.getInstance().submitStringHttpRequest(HttpRequestManager.EMETHOD.POST, url, params,
                listener, new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(Exception error) {
                        Log.e(TAG, url + " failed: " + error.getMessage());
                    }
                });
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // %032x pads to 32 hex digits, so a digest with leading zero bytes keeps its full
            // length.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // Java requires every platform to provide MD5, so this is not expected to be reached.
            throw new IllegalStateException(e);
        }
    }
}
