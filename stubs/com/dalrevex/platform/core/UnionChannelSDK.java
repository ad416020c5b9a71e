package com.dalrevex.platform.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import com.dalrevex.platform.core.itf.UnionSDKInitCallback;
import com.dalrevex.platform.core.plugin.analytics.UnionAnalyticsParams;
import com.dalrevex.platform.core.plugin.purchase.UnionPurchaseOrderCallback;
import com.dalrevex.platform.core.plugin.purchase.UnionPurchaseParams;
import com.dalrevex.platform.core.plugin.user.UnionUserPlugin;
import com.dalrevex.platform.crash.crashutils.GsonUtil;
import com.dalrevex.platform.log.UnionLog;
import com.dalrevex.platform.model.UnionChannelVerModule;
import com.dalrevex.platform.net.http.callback.JsonCallback;
import com.dalrevex.platform.net.http.callback.StringCallback;
import com.dalrevex.platform.verify.UnionToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/**
 * Stand-in for the game's union platform (which can't be had here), the host that loads the
 * channel's user plugin. The game hands it its activity and the plugin with start(); the game's
 * calls (login, submitRoleData, ...) go to the plugin, and what the plugin reports back
 * (onInitSuccess, channelLoginUnion, onResult, ...) is logged and handed to the game's
 * ResultListener. It also stands in for the union server: user verification, orders, the dynamic
 * config and role reports are answered here, computed from what it is sent.
 */
public class UnionChannelSDK {

    /** What the game hears back: the event's name, onResult's code (else 0) and its data. */
    public interface ResultListener {
        void onUnionResult(String event, int code, String data);
    }

    private static UnionChannelSDK instance;
    private static UnionSDKInitCallback initCallback;
    private static boolean supportedRequestOAID;

    private Activity activity;
    private UnionUserPlugin userPlugin;
    private ActivityProxyImlp activityProxy;
    private UnionToken unionToken;
    private ResultListener listener;
    private final List<UnionAnalyticsParams> reports = new ArrayList<>();
    private int orderCount;
    private boolean refuseNextUser;

    public static UnionChannelSDK getInstance() {
        if (instance == null) {
            instance = new UnionChannelSDK();
        }
        return instance;
    }

    public static void setUnionInitCallback(UnionSDKInitCallback callback) {
        initCallback = callback;
    }

    public static void setSupportedRequestOAID(boolean supported) {
        supportedRequestOAID = supported;
    }

    /** Test-only: the union server refuses the next channel user it verifies (status 0). */
    public void refuseNextUser() {
        refuseNextUser = true;
    }

    // ---- the game's calls ----

    public void setResultListener(ResultListener listener) {
        this.listener = listener;
    }

    /** The game's start: keeps its activity, inits the plugin, then tells it the platform is ready. */
    public void start(Activity activity, UnionUserPlugin plugin) {
        this.activity = activity;
        this.userPlugin = plugin;
        this.unionToken = null;
        initCallback = null;
        UnionLog.d("start, OAID requested: " + supportedRequestOAID);
        plugin.init();
        if (initCallback != null) {
            initCallback.initSuc();
        }
    }

    public void login() {
        userPlugin.login();
    }

    public void logout() {
        userPlugin.logout();
    }

    public void exit() {
        userPlugin.exit();
    }

    public void submitRoleData(UnionAnalyticsParams params) {
        userPlugin.report(params);
    }

    public void getDynamicConfig(String jsonData) {
        userPlugin.getDynamicConfig(jsonData);
    }

    public void purchase(UnionPurchaseParams params) {
        userPlugin.purchase(params);
    }

    public void showDynamicFunction(UnionAnalyticsParams params) {
        userPlugin.showDynamicFunction(params);
    }

    public void switchLogin() {
        userPlugin.switchLogin();
    }

    public void onStart() {
        if (activityProxy != null) {
            activityProxy.onStart();
        }
    }

    public void onResume() {
        if (activityProxy != null) {
            activityProxy.onResume();
        }
    }

    public void onPause() {
        if (activityProxy != null) {
            activityProxy.onPause();
        }
    }

    public void onStop() {
        if (activityProxy != null) {
            activityProxy.onStop();
        }
    }

    public void onDestroy() {
        if (activityProxy != null) {
            activityProxy.onDestroy();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityProxy != null) {
            activityProxy.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        if (activityProxy != null) {
            activityProxy.onNewIntent(intent);
        }
    }

    public void onRestart() {
        if (activityProxy != null) {
            activityProxy.onRestart();
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (activityProxy != null) {
            activityProxy.onWindowFocusChanged(hasFocus);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityProxy != null) {
            activityProxy.onConfigurationChanged(newConfig);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (activityProxy != null) {
            activityProxy.onSaveInstanceState(outState);
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (activityProxy != null) {
            activityProxy.onRestoreInstanceState(savedInstanceState);
        }
    }

    public void onBackPressed() {
        if (activityProxy != null) {
            activityProxy.onBackPressed();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityProxy != null) {
            activityProxy.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    // ---- the plugin's calls ----

    public Activity getActivity() {
        return activity;
    }

    public void registerActivity(ActivityProxyImlp proxy) {
        this.activityProxy = proxy;
    }

    public void onInitSuccess() {
        deliver("onInitSuccess", 0, "");
    }

    public void onInitFai() {
        deliver("onInitFai", 0, "");
    }

    public void onLoginFai() {
        deliver("onLoginFai", 0, "");
    }

    public void onLogout() {
        unionToken = null;
        deliver("onLogout", 0, "");
    }

    public void onPaySuccess() {
        deliver("onPaySuccess", 0, "");
    }

    public void onPayFai() {
        deliver("onPayFai", 0, "");
    }

    public void onResult(int code, String data) {
        deliver("onResult", code, data);
    }

    public void toExit() {
        deliver("toExit", 0, "");
    }

    /** The union login: keeps the token getUnionTK returns. */
    public void channelLoginUnion(UnionToken token) {
        unionToken = token;
        deliver("channelLoginUnion", 0, GsonUtil.GsonString(token));
    }

    public UnionToken getUnionTK() {
        return unionToken;
    }

    /**
     * The union server's check of a channel login: status 1, the channel user id as open id and a
     * sign over the creq's fields when its userId, sign and time are present; else onFailure. A
     * user refused by refuseNextUser() gets status 0.
     */
    public void verifyChannelUser(Map<String, Object> channel, JsonCallback<UnionChannelVerModule> callback) {
        Object creq = channel.get("creq");
        UnionLog.d("verifyChannelUser " + creq);
        Map<?, ?> fields = creq instanceof Map ? (Map<?, ?>) creq : null;
        if (fields == null || isEmpty(fields.get("userId")) || isEmpty(fields.get("sign")) || isEmpty(fields.get("time"))) {
            callback.onFailure(new IllegalArgumentException("creq lacks userId, sign or time: " + creq));
            return;
        }
        UnionChannelVerModule module = new UnionChannelVerModule();
        UnionChannelVerModule.Cres cres = module.getData().getCres();
        cres.setStatus(refuseNextUser ? 0 : 1);
        refuseNextUser = false;
        cres.setChannelOpenId(String.valueOf(fields.get("userId")));
        cres.setSign(md5(fields.get("userId") + "|" + fields.get("time") + "|" + fields.get("sign") + "|" + fields.get("guid")));
        callback.onSuccess(module);
    }

    /** The union server's order: fills the order code, notify URL, product code and price, then calls order. */
    public void onPayOrder(UnionPurchaseParams params, Map<String, Object> creq, UnionPurchaseOrderCallback callback) {
        orderCount++;
        UnionLog.d("onPayOrder " + creq);
        params.setChannelResOrderCode("U" + System.currentTimeMillis() + "-" + orderCount + "-" + params.getRoleId());
        params.setcResNotifyUrl(BackendServer.BASE_URL + "?ct=union&ac=notify");
        params.setCResChannelProductCode(params.getGameProductId());
        params.setcResChannelProductPrice(String.valueOf(params.getPrice()));
        callback.order(params);
    }

    /**
     * The union server's dynamic config for the game's request (a JSON object): data.app with the
     * comment and vip entries still off, for the channel to fill; a request that is not JSON fails.
     */
    public void commConfig(String jsonData, StringCallback callback) {
        try {
            JSONObject request = new JSONObject(jsonData);
            JSONObject app = new JSONObject()
                    .put("comment", entry())
                    .put("vip", entry());
            JSONObject answer = new JSONObject().put("code", 0)
                    .put("data", new JSONObject().put("app", app).put("request", request));
            callback.onSuccess(answer.toString());
        } catch (JSONException e) {
            callback.onFailure(e);
        }
    }

    /** The union server's role report: recorded. */
    public void report(UnionAnalyticsParams params) {
        reports.add(params);
        UnionLog.d("report type " + params.getType() + " role " + params.getRoleId());
    }

    public List<UnionAnalyticsParams> getReports() {
        return reports;
    }

    public void openExternalBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    private void deliver(String event, int code, String data) {
        UnionLog.d(event + (code != 0 ? " " + code : "") + ": " + data);
        if (listener != null) {
            listener.onUnionResult(event, code, data);
        }
    }

    private static JSONObject entry() throws JSONException {
        return new JSONObject().put("openStatus", 0).put("showType", 0).put("showData", "").put("jumpData", "");
    }

    private static boolean isEmpty(Object value) {
        return value == null || String.valueOf(value).isEmpty();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
