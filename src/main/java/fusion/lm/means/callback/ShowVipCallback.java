package fusion.lm.means.callback;

/**
 * Outcome of the VIP window request; data holds the window's config.
 */
public interface ShowVipCallback extends DialogMsgCallback {
}
