package cn.lm.sdk.apiAndCallback;

/**
 * Told the result of the SDK's init: code 0 success, 1 failure.
 */
public interface InitCallback {
    void callback(int code, String msg);
}
