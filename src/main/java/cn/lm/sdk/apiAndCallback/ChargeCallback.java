package cn.lm.sdk.apiAndCallback;

/**
 * Told the result of a charge: code 0 with the order's JSON when paid, 1 when not.
 */
public interface ChargeCallback {
    void callback(int code, String msg);
}
