package cn.lm.sdk.apiAndCallback;

/**
 * Told the result of a login.
 */
public interface LoginCallback {
    void callback(int code, String msg);
}
