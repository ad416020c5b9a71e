package cn.lm.sdk.apiAndCallback;

/**
 * Told the result of a general SDK call.
 */
public interface CommonCallBack {
    void callback(int code, String msg);
}
