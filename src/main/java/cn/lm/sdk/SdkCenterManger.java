/*
 * Both public calls go through one POST routine that differs only in the ac action name. The game
 * id from the manifest and the role fields of FusionUserExtraData are sent as form params to the
 * base URL with ct=sdk_center. HttpRequestManager delivers the answer to the callback on the main
 * thread. Success passes the data object's JSON as the third argument, and every failure passes an
 * empty string there. The singleton keeps no request state.
 */
package cn.lm.sdk;

import android.app.Activity;
import android.util.Log;

import cn.lm.sdk.http.HttpRequestManager;
import cn.lm.sdk.http.ResponseErrorListener;
import cn.lm.sdk.http.ResponseListener;

import fusion.lm.communal.utils.various.ManifestUtil;
import fusion.lm.means.callback.DialogMsgCallback;
import fusion.lm.means.callback.GetLikeCallback;
import fusion.lm.means.callback.ShowVipCallback;
import fusion.lm.means.proxy.FusionUserExtraData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Asks the backend for the role's VIP window (qr_code, text, ext) and review window (link, text,
 * background_url) and answers the callback with that JSON on the main thread, or onFailed.
 */
public class SdkCenterManger {
    private static final String TAG = "SdkCenterManger";
    private static SdkCenterManger instance;

    public static SdkCenterManger getInstance() {
        // Created lazily on first use.
        if (instance == null) {
            synchronized (SdkCenterManger.class) {
                if (instance == null) {
                    instance = new SdkCenterManger();
                }
            }
        }
        return instance;
    }

    public void fusionShowVip(Activity activity, FusionUserExtraData data, ShowVipCallback callback) {
        request(activity, "show_vip", data, callback);
    }

    public void fusionGetLike(Activity activity, FusionUserExtraData data, GetLikeCallback callback) {
        request(activity, "get_like", data, callback);
    }

    /**
     * Posts the role to ?ct=sdk_center&ac=action; an answer with code 0 and a data object is a
     * success with that object's JSON, anything else a failure.
     */
    private void request(Activity activity, String action, FusionUserExtraData data, final DialogMsgCallback callback) {
        // e.g. action get_like gives <base url>?ct=sdk_center&ac=get_like.
        String url = ManifestUtil.getMetaString(activity, "fusion_lm_base_url") + "?ct=sdk_center&ac=" + action;
        Map<String, String> params = new HashMap<>();
        params.put("game_id", ManifestUtil.getMetaString(activity, "fusion_lm_gameid"));
        params.put("server_id", data.getServerId());
        params.put("role_id", data.getRoleId());
        params.put("role_name", data.getRoleName());
        // Level and vip are turned into text with String.valueOf, whatever their types.
        params.put("role_level", String.valueOf(data.getRoleLevel()));
        params.put("vip", String.valueOf(data.getVip()));
        HttpRequestManager.getInstance().submitStringHttpRequest(HttpRequestManager.EMETHOD.POST, url, params,
                new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, action + " 返回: " + response);
                        JSONObject answer;
                        try {
                            answer = new JSONObject(response);
                        } catch (Exception e) {
                            // A body that is not JSON is reported as code -1, with the raw body in
                            // the message.
                            callback.onFailed(-1, "解析失败: " + response, "");
                            return;
                        }
                        // A missing code counts as -1, so such an answer fails. An answer like
                        // {"code":0,"msg":"ok"} with no data object also fails, with code 0.
                        int code = answer.optInt("code", -1);
                        JSONObject json = answer.optJSONObject("data");
                        if (code == 0 && json != null) {
                            callback.onSuccess(code, answer.optString("msg"), json.toString());
                        } else {
                            callback.onFailed(code, answer.optString("msg"), "");
                        }
                    }
                }, new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(Exception error) {
                        Log.e(TAG, action + " 请求失败", error);
                        // Transport failures also use -1; String.valueOf turns a null message into
                        // "null".
                        callback.onFailed(-1, String.valueOf(error.getMessage()), "");
                    }
                });
    }
}
