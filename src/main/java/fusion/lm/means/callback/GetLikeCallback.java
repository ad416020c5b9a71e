package fusion.lm.means.callback;

/**
 * Outcome of the like (review) window request; data holds the window's config.
 */
public interface GetLikeCallback extends DialogMsgCallback {
}
