package fusion.lm.means.callback;

/**
 * Handed to the subscription history query; this channel calls nothing on it.
 */
public interface SubscribeHistoryCallback {
}
