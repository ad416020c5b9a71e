package cn.lm.sdk.ui.fragment;

import android.app.Activity;
import android.app.Fragment;

import cn.lm.sdk.CallbackResultService;
import cn.lm.sdk.apiAndCallback.LoginCallback;
import cn.lm.sdk.db.UserDataBase;
import cn.lm.sdk.entry.Session;
import cn.lm.sdk.http.HttpRequestManager;
import cn.lm.sdk.http.ResponseErrorListener;
import cn.lm.sdk.http.ResponseListener;

import fusion.lm.communal.utils.various.CommonUtil;
import fusion.lm.communal.utils.various.LmGameLogger;
import fusion.lm.communal.utils.various.ManifestUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The login logic of the login screens: logs a third-party account in at the backend and reports
 * the result to the game's login callback.
 */
public class LoginPresenter implements LoginContract.Presenter {
    private static final String TAG = "LoginPresenter";
    private final LoginContract.View mView;
    private final Activity mActivity;

    public LoginPresenter(LoginContract.View view) {
        mView = view;
        // The views are the login screens, attached to their activity when they make a presenter.
        mActivity = ((Fragment) view).getActivity();
    }

    @Override
    public void start() {
        mView.setPresenter(this);
    }

    /**
     * Sends what the third-party sign-in reported (its map and status) to the backend. The account
     * it answers becomes the session, saved for autoLoadUser; a refusal is shown as a toast.
     */
    @Override
    public void otherLogin(int status, HashMap<String, String> map) {
        HashMap<String, String> params = new HashMap<>(map);
        params.put("status", String.valueOf(status));
        String url = ManifestUtil.getMetaString(mActivity, "fusion_lm_base_url") + "?ct=user&ac=other_login";
        HttpRequestManager.getInstance().submitStringHttpRequest(HttpRequestManager.EMETHOD.POST, url, params,
                new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject json;
                        try {
                            json = new JSONObject(response);
                        } catch (Exception e) {
                            mView.showToast("登录失败, 数据异常");
                            return;
                        }
                        JSONObject data = json.optJSONObject("data");
                        if (json.optInt("code", -1) != 0 || data == null) {
                            mView.showToast("登录失败, " + json.optString("msg"));
                            return;
                        }
                        Session session = new Session();
                        session.sessionId = data.optString("session_id");
                        session.userName = data.optString("user_name");
                        session.password = data.optString("password");
                        session.mobile = data.optString("mobile");
                        CallbackResultService.mSession = session;
                        CallbackResultService.isLogin = true;
                        UserDataBase.getInstance(mActivity).update(session);
                        // The flag is set only by the auto-login screen's delayed quick login.
                        if (AutoThirdlyFragment.autoLoginFlag) {
                            CommonUtil.setHasBeenAutoLogined(true);
                        }
                        LmGameLogger.d(TAG, "otherLogin success:" + session);
                        mView.showLoginSuccess();
                    }
                }, new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(Exception error) {
                        mView.showToast("登录失败, " + error.getMessage());
                    }
                });
    }

    /** A third-party sign-in that failed is shown as a toast, as a refusal is. */
    @Override
    public void otherLoginFailed(String msg) {
        mView.showToast("登录失败, " + msg);
    }

    /**
     * Code 0 with the session's id and user name as JSON when logged in, else code 1.
     */
    @Override
    public void callBackLoginResult() {
        LoginCallback callback = CallbackResultService.loginCallBack;
        if (callback == null) {
            return;
        }
        Session session = CallbackResultService.mSession;
        if (!CallbackResultService.isLogin || session == null) {
            callback.callback(1, "未登录");
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("session_id", session.sessionId);
            result.put("user_name", session.userName);
        } catch (Exception e) {
            LmGameLogger.e(TAG, e.getMessage());
        }
        callback.callback(0, result.toString());
    }
}
