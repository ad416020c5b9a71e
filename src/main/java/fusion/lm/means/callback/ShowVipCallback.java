package fusion.lm.means.callback;

/**
 * Outcome of the VIP window request; data holds the window's config.
 */
public interface ShowVipCallback {
    void onSuccess(int code, String msg, String data);

    void onFailed(int code, String msg, String data);
}
