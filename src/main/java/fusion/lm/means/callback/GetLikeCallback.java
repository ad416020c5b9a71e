package fusion.lm.means.callback;

/**
 * Outcome of the like (review) window request; data holds the window's config.
 */
public interface GetLikeCallback {
    void onSuccess(int code, String msg, String data);

    void onFailed(int code, String msg, String data);
}
